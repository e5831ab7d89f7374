/*
 * Carries one ArticleLogFlow as type 0. writeBody serializes the flow whole, and the decode
 * constructor reads that single object back from the body slice it is given, so the flow class
 * must be Serializable on both ends.
 */
package com.sq.whcl.transport.message;

import com.sq.whcl.transport.model.ArticleLogFlow;
import com.xuanzhi.tools.transport.RequestMessage;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class ARTICLE_LOG_REQ extends LogMessage implements RequestMessage {
	private static final long serialVersionUID = 1L;
	//物品日志
	private ArticleLogFlow articleLogFlow;

	public ARTICLE_LOG_REQ(long sequnceNum, ArticleLogFlow articleLogFlow) {
		super(0L, sequnceNum);
		this.articleLogFlow = articleLogFlow;
	}

	public ARTICLE_LOG_REQ(long sequnceNum, byte[] content, int offset, int size) throws Exception {
		this(sequnceNum, (ArticleLogFlow) readBody(content, offset, size).readObject());
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		out.writeObject(articleLogFlow);
	}

	public ArticleLogFlow getArticleLogFlow() {
		return articleLogFlow;
	}
}
