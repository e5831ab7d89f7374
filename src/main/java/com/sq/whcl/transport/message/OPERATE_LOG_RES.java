/*
 * Empty reply to an operate request, built with type 9; content is ignored and may be null.
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.ResponseMessage;

public class OPERATE_LOG_RES extends LogMessage implements ResponseMessage {
	private static final long serialVersionUID = 1L;

	public OPERATE_LOG_RES(long sequnceNum, byte[] content, int offset, int size) {
		super(9L, sequnceNum);
	}
}
