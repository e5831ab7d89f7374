// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers.
package com.xuanzhi.tools.transport;

public class ConnectionException extends Exception {

	public ConnectionException(String message) {
		super(message);
	}
}
