// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers.
package com.xuanzhi.tools.transport2;

import java.io.IOException;

/** Told of each connection a selector opens, before it starts reading. */
public interface ConnectionCreatedHandler2 {

	void created(Connection2 conn, String key) throws IOException;
}
