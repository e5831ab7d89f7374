/*
 * Type 19 request with no body; the decode constructor ignores content and size and builds the
 * same message.
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.RequestMessage;

public class CHAT_CLOSE_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;

	public CHAT_CLOSE_LOG_REQ(long sequnceNum) {
		super(19L, sequnceNum);
	}

	public CHAT_CLOSE_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) {
		this(sequnceNum);
	}
}
