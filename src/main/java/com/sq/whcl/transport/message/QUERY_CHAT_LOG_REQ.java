/*
 * Type 18 request for at most num chat lines of one server and channel. Its body is two serialized
 * strings followed by an int.
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.RequestMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QUERY_CHAT_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;
	//频道
	private String channel;
	//服务器名
	private String serverName;
	//最多取几条
	private int num;

	/**
	 * channel comes before serverName here, while WebClient.queryChat in the tests takes the
	 * server first. Both are Strings, so swapping them still compiles and asks for the wrong pair.
	 */
	public QUERY_CHAT_LOG_REQ(long sequnceNum, String channel, String serverName, int num) {
		super(18L, sequnceNum);
		this.channel = channel;
		this.serverName = serverName;
		this.num = num;
	}

	public QUERY_CHAT_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, readBody(content, offset, size));
	}

	private QUERY_CHAT_LOG_REQ(long sequnceNum, ObjectInputStream in) throws Exception {
		// Left-to-right argument evaluation reads channel, serverName and then num, the order
		// writeBody writes them.
		this(sequnceNum, (String) in.readObject(), (String) in.readObject(), in.readInt());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeObject(channel);
		out.writeObject(serverName);
		out.writeInt(num);
	}

	public String getChannel() {
		return channel;
	}

	public String getServerName() {
		return serverName;
	}

	public int getNum() {
		return num;
	}
}
