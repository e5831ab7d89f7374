/*
 * Empty reply to a currency log request; content is ignored, so callers may pass null.
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.ResponseMessage;

public class CURRENCY_LOG_RES extends LogMessage implements ResponseMessage {
	private static final long serialVersionUID = 1L;

	public CURRENCY_LOG_RES(long sequnceNum, byte[] content, int offset, int size) {
		super(2147483649L, sequnceNum);
	}
}
