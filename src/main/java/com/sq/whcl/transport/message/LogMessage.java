package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * The header that every log message writes: [length][type][sequence number], then a body in Java
 * serialization, so flows travel as serialized objects.
 */
public abstract class LogMessage implements Message, Serializable {
	private static final long serialVersionUID = 1L;
	//消息类型
	private long type;
	//消息流水号
	private long sequnceNum;

	protected LogMessage(long type, long sequnceNum) {
		this.type = type;
		this.sequnceNum = sequnceNum;
	}

	public long getType() {
		return type;
	}

	public String getTypeDescription() {
		return getClass().getSimpleName();
	}

	public long getSequnceNum() {
		return sequnceNum;
	}

	/**
	 * Serializes the whole message on every call. Returns 0 if serializing fails.
	 */
	public int getLength() {
		try {
			return toByteArray().length;
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * A frame is 4 bytes of length, 4 of type, 4 of sequence number, then the body.
	 */
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(body);
		writeBody(out);
		out.close();
		// The length counts the 12 header bytes too. A message with no fields still carries the
		// 4-byte serialization header, so QUERY_LOG_REQ is 16 bytes.
		int length = 12 + body.size();
		// type and sequnceNum are written as int. Types from 2147483648 up appear negative on the
		// wire, and only the low 32 bits of the sequence number survive.
		return ByteBuffer.allocate(length).putInt(length).putInt((int) type).putInt((int) sequnceNum)
				.put(body.toByteArray()).array();
	}

	/** Messages with fields write them here, in the order their decode constructor reads them. */
	protected void writeBody(ObjectOutputStream out) throws IOException {
	}

	/**
	 * Opening the stream reads the serialization header at offset, so size must cover the body
	 * from there.
	 */
	protected static ObjectInputStream readBody(byte[] content, int offset, int size) throws IOException {
		return new ObjectInputStream(new ByteArrayInputStream(content, offset, size));
	}
}
