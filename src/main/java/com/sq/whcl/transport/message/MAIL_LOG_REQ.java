/*
 * Carries one MailLogFlow as type 20. writeBody serializes it whole, and the decode constructor
 * reads it back as the single object in the body, so every field of the flow travels, attachment
 * included.
 */
package com.sq.whcl.transport.message;

import com.sq.whcl.transport.model.MailLogFlow;
import com.xuanzhi.tools.transport.RequestMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class MAIL_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;
	//邮件日志
	private MailLogFlow mailLogFlow;

	public MAIL_LOG_REQ(long sequnceNum, MailLogFlow mailLogFlow) {
		super(20L, sequnceNum);
		this.mailLogFlow = mailLogFlow;
	}

	public MAIL_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, (MailLogFlow) readBody(content, offset, size).readObject());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeObject(mailLogFlow);
	}

	public MailLogFlow getMailLogFlow() {
		return mailLogFlow;
	}
}
