/*
 * Type 3 request that opens or closes reception of one log kind; its two bytes are written raw
 * after the object stream header.
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.RequestMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OPERATE_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;
	//日志种类 0物品 1货币 2邮件
	private byte proName;
	//操作 0关闭 1打开
	private byte operateType;

	public OPERATE_LOG_REQ(long sequnceNum, byte proName, byte operateType) {
		super(3L, sequnceNum);
		this.proName = proName;
		this.operateType = operateType;
	}

	/**
	 * Goes through the private constructor so that one stream is read in order. Java evaluates
	 * arguments left to right, so proName is read before operateType, as writeBody writes them;
	 * the round trip of 2 and 1 in the tests checks this.
	 */
	public OPERATE_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, readBody(content, offset, size));
	}

	private OPERATE_LOG_REQ(long sequnceNum, ObjectInputStream in) throws IOException {
		this(sequnceNum, in.readByte(), in.readByte());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeByte(proName);
		out.writeByte(operateType);
	}

	public byte getProName() {
		return proName;
	}

	public byte getOperateType() {
		return operateType;
	}
}
