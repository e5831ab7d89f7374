// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers.
package com.xuanzhi.tools.transport;

public abstract class AbstractMessageFactory implements MessageFactory {

	/** Reads numBytes bytes from offset as a big-endian unsigned number. */
	public long byteArrayToNumber(byte[] bytes, int offset, int numBytes) {
		long n = 0;
		for (int i = 0; i < numBytes; i++) {
			n = (n << 8) | (bytes[offset + i] & 0xff);
		}
		return n;
	}

	public int getNumOfByteForMessageLength() {
		return 4;
	}
}
