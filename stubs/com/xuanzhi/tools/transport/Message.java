// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers.
package com.xuanzhi.tools.transport;

public interface Message {

	long getType();

	String getTypeDescription();

	long getSequnceNum();

	int getLength();

	/** The whole frame: [length][type][sequence number][body]. */
	byte[] toByteArray() throws Exception;
}
