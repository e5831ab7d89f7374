/*
 * Type 2147483666 reply holding a result byte, written raw, and the chat lines found, serialized
 * after it as one array object.
 */
package com.sq.whcl.transport.message;

import com.sq.whcl.transport.model.ChatLogFlow;
import com.xuanzhi.tools.transport.ResponseMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QUERY_CHAT_LOG_RES extends LogMessage implements ResponseMessage {
	private static final long serialVersionUID = 1L;
	//结果
	private byte result;
	//聊天记录
	private ChatLogFlow[] chatLogFlows;

	public QUERY_CHAT_LOG_RES(long sequnceNum, byte result, ChatLogFlow[] chatLogFlows) {
		super(2147483666L, sequnceNum);
		this.result = result;
		this.chatLogFlows = chatLogFlows;
	}

	public QUERY_CHAT_LOG_RES(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, readBody(content, offset, size));
	}

	private QUERY_CHAT_LOG_RES(long sequnceNum, ObjectInputStream in) throws Exception {
		// The byte is read before the array, as writeBody writes them. The array arrives as a new
		// array of deserialized copies in the sender's order, so element 0 is the first line in
		// it.
		this(sequnceNum, in.readByte(), (ChatLogFlow[]) in.readObject());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeByte(result);
		out.writeObject(chatLogFlows);
	}

	public byte getResult() {
		return result;
	}

	public ChatLogFlow[] getChatLogFlows() {
		return chatLogFlows;
	}
}
