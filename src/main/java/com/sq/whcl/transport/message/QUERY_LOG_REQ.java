/*
 * Type 2 request with no body that asks for queue sizes and memory; the decode constructor ignores
 * content.
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.RequestMessage;

public class QUERY_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;

	public QUERY_LOG_REQ(long sequnceNum) {
		super(2L, sequnceNum);
	}

	public QUERY_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) {
		this(sequnceNum);
	}
}
