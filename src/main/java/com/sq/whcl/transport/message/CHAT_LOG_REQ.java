/*
 * Carries one ChatLogFlow as type 17, written with writeObject and read back with readObject from
 * the given slice of the frame.
 */
package com.sq.whcl.transport.message;

import com.sq.whcl.transport.model.ChatLogFlow;
import com.xuanzhi.tools.transport.RequestMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class CHAT_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;
	//聊天日志
	private ChatLogFlow chatLogFlow;

	public CHAT_LOG_REQ(long sequnceNum, ChatLogFlow chatLogFlow) {
		super(17L, sequnceNum);
		this.chatLogFlow = chatLogFlow;
	}

	/**
	 * The cast throws ClassCastException if the body holds another type, and readObject fails if
	 * ChatLogFlow's serialVersionUID differs between sender and receiver.
	 */
	public CHAT_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, (ChatLogFlow) readBody(content, offset, size).readObject());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeObject(chatLogFlow);
	}

	public ChatLogFlow getChatLogFlow() {
		return chatLogFlow;
	}
}
