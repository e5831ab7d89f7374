// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers.
package com.xuanzhi.tools.transport2;

import java.io.IOException;

/** Told of each connection a listening selector accepts, before it starts reading. */
public interface ConnectionConnectedHandler2 {

	void connected(Connection2 conn) throws IOException;
}
