// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers.
package com.xuanzhi.tools.transport;

public class MessageFormatErrorException extends Exception {

	public MessageFormatErrorException(String message) {
		super(message);
	}
}
