/*
 * Carries one CurrencyLogFlow as type 1. writeBody serializes it whole, and the decode constructor
 * reads back exactly that one object.
 */
package com.sq.whcl.transport.message;

import com.sq.whcl.transport.model.CurrencyLogFlow;
import com.xuanzhi.tools.transport.RequestMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class CURRENCY_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;
	//货币日志
	private CurrencyLogFlow currencyLogFlow;

	public CURRENCY_LOG_REQ(long sequnceNum, CurrencyLogFlow currencyLogFlow) {
		super(1L, sequnceNum);
		this.currencyLogFlow = currencyLogFlow;
	}

	/**
	 * readBody must get the body only, because it opens an object stream at offset, and that
	 * stream reads a serialization header first.
	 */
	public CURRENCY_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, (CurrencyLogFlow) readBody(content, offset, size).readObject());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeObject(currencyLogFlow);
	}

	public CurrencyLogFlow getCurrencyLogFlow() {
		return currencyLogFlow;
	}
}
