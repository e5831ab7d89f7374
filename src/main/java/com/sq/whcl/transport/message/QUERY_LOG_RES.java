/*
 * Type 8 reply to a status query. It holds a result byte, the item and currency queue sizes and a
 * memory string; writeBody writes them in that order and the private constructor reads them back
 * in the same order.
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.ResponseMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QUERY_LOG_RES extends LogMessage implements ResponseMessage {
	private static final long serialVersionUID = 1L;
	//结果
	private byte result;
	//物品队列大小
	private long articleQueueSize;
	//货币队列大小
	private long currencyQueueSize;
	//内存 空闲/最大
	private String memory;

	public QUERY_LOG_RES(long sequnceNum, byte result, long articleQueueSize, long currencyQueueSize, String memory) {
		super(8L, sequnceNum);
		this.result = result;
		this.articleQueueSize = articleQueueSize;
		this.currencyQueueSize = currencyQueueSize;
		this.memory = memory;
	}

	public QUERY_LOG_RES(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, readBody(content, offset, size));
	}

	private QUERY_LOG_RES(long sequnceNum, ObjectInputStream in) throws Exception {
		// Reading a long where a byte was written would shift every later field, so any new field
		// goes at the same place here and in writeBody. The tests expect 1, 3, 4 and 1M/2M back.
		this(sequnceNum, in.readByte(), in.readLong(), in.readLong(), (String) in.readObject());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeByte(result);
		out.writeLong(articleQueueSize);
		out.writeLong(currencyQueueSize);
		out.writeObject(memory);
	}

	public byte getResult() {
		return result;
	}

	/**
	 * This is the only setter; the other fields are fixed once the message is built.
	 */
	public void setResult(byte result) {
		this.result = result;
	}

	public long getArticleQueueSize() {
		return articleQueueSize;
	}

	public long getCurrencyQueueSize() {
		return currencyQueueSize;
	}

	public String getMemory() {
		return memory;
	}
}
