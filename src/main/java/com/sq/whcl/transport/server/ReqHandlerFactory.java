/*
 * Dispatches incoming messages by type: article, currency and mail records go to three disk-backed
 * BaseReqHandler buffers, chat records go to an in-memory ChatHandler, and query and control
 * messages read sizes or switch intake on and off. The file paths must be set before init, and
 * init must run before handle, since the static handlers are null until then. Every intake flag
 * starts false, so records are dropped until an OPERATE_LOG_REQ or, for chat, a QUERY_CHAT_LOG_REQ
 * enables them. Only the two query types get a response; every other message returns null.
 */
package com.sq.whcl.transport.server;

import com.sq.whcl.transport.message.ARTICLE_LOG_REQ;
import com.sq.whcl.transport.message.CHAT_CLOSE_LOG_REQ;
import com.sq.whcl.transport.message.CHAT_LOG_REQ;
import com.sq.whcl.transport.message.CURRENCY_LOG_REQ;
import com.sq.whcl.transport.message.MAIL_LOG_REQ;
import com.sq.whcl.transport.message.OPERATE_LOG_REQ;
import com.sq.whcl.transport.message.QUERY_CHAT_LOG_REQ;
import com.sq.whcl.transport.message.QUERY_CHAT_LOG_RES;
import com.sq.whcl.transport.message.QUERY_LOG_REQ;
import com.sq.whcl.transport.message.QUERY_LOG_RES;
import com.sq.whcl.transport.model.ChatLogFlow;
import com.xuanzhi.tools.text.FileUtils;
import com.xuanzhi.tools.transport.Message;
import com.xuanzhi.tools.transport.ResponseMessage;

import org.apache.log4j.Logger;

public class ReqHandlerFactory {
    Logger logger = Logger.getLogger(getClass());
    /**
     * Values of the proName field in OPERATE_LOG_REQ.
     */
    private byte ARTICLE_FLAG = 0;
    private byte CURRENCY_FLAG = 1;
    private byte MAIL_FLAG = 2;
    /**
     * Values of the operateType field in OPERATE_LOG_REQ; any other value changes nothing.
     */
    private byte OPERATE_CLOSE = 0;
    private byte OPERATE_START = 1;
    public String articleFile;
    public String currencyFile;
    public String mailFile;
    /**
     * Static, so every factory instance shares the handlers created by the last init call.
     */
    public static BaseReqHandler articleHandler;
    public static BaseReqHandler currencyHandler;
    public static BaseReqHandler mailHandler;
    /**
     * Chat queues are built with size 200.
     */
    public static ChatHandler chatHandler = new ChatHandler(200);
    private boolean articleActiveFlag = false;
    private boolean currencyActiveFlag = false;
    private boolean chatActiveFlag = false;
	private boolean mailActiveFlag = false;

    public void init() {
	// The folders are checked before the handlers open their queues in them; each handler
	// constructor also starts a worker thread.
	FileUtils.chkFolder(articleFile);
	FileUtils.chkFolder(currencyFile);
	FileUtils.chkFolder(mailFile);
	articleHandler = new BaseReqHandler("article_log", articleFile);
	currencyHandler = new BaseReqHandler("currency_log", currencyFile);
	mailHandler = new BaseReqHandler("mail_log", mailFile);
    }

    public ResponseMessage handle(Message message) {
	if (message instanceof ARTICLE_LOG_REQ) {
	    if (articleActiveFlag) {
		articleHandler.push(((ARTICLE_LOG_REQ) message).getArticleLogFlow());
	    }
	} else if (message instanceof CURRENCY_LOG_REQ) {
	    if (currencyActiveFlag) {
		currencyHandler.push(((CURRENCY_LOG_REQ) message).getCurrencyLogFlow());
	    }

	} else if (message instanceof QUERY_LOG_REQ) {
	    // Reports the article and currency queue sizes and the memory string; the mail queue size
	    // is not included.
	    QUERY_LOG_RES res = new QUERY_LOG_RES(message.getSequnceNum(), (byte) 1, articleHandler.size(), currencyHandler.size(), getMemory());
	    res.setResult((byte) 1);
	    return res;
	} else if (message instanceof OPERATE_LOG_REQ) {
	    byte operateType = ((OPERATE_LOG_REQ) message).getOperateType();
	    byte proName = ((OPERATE_LOG_REQ) message).getProName();
	    if (operateType == OPERATE_CLOSE) {
		closeOrOpen(proName, false);
	    } else if (operateType == OPERATE_START) {
		closeOrOpen(proName, true);
	    }
	} else if (message instanceof CHAT_LOG_REQ) {
	    if (chatActiveFlag) {
		ChatLogFlow flow = ((CHAT_LOG_REQ) message).getChatLogFlow();
		chatHandler.put(flow);
	    }
	} else if (message instanceof QUERY_CHAT_LOG_REQ) {
	    // A chat query also turns chat intake on, so after intake was off the first query returns
	    // nothing, because no chat was stored meanwhile.
	    chatActiveFlag = true;
	    String serverName = ((QUERY_CHAT_LOG_REQ) message).getServerName();
	    String channel = ((QUERY_CHAT_LOG_REQ) message).getChannel();
	    int len = ((QUERY_CHAT_LOG_REQ) message).getNum();
	    return new QUERY_CHAT_LOG_RES(message.getSequnceNum(), (byte) 1, chatHandler.get(serverName, channel, len));
	}else if(message instanceof CHAT_CLOSE_LOG_REQ){
		// Turning chat off also drops every buffered chat message.
		chatActiveFlag = false;
		chatHandler.clear();
	}else if(message instanceof MAIL_LOG_REQ){
		if (mailActiveFlag) {
		    mailHandler.push(((MAIL_LOG_REQ) message).getMailLogFlow());
		}
	}
	return null;
    }

    /**
     * proName 0, 1 and 2 select article, currency and mail; any other value is ignored.
     */
    private void closeOrOpen(byte proName, boolean b) {
	if (proName == ARTICLE_FLAG) {
	    articleActiveFlag = b;
	    logger.debug("[Factory][物品][" + (b ? "打开数据接收" : "关闭数据接收") + "]");
	} else if (proName == CURRENCY_FLAG) {
	    currencyActiveFlag = b;
	    logger.debug("[Factory][货币][" + (b ? "打开数据接收" : "关闭数据接收") + "]");
	}
	else if (proName == MAIL_FLAG) {
		mailActiveFlag = b;
	    logger.debug("[Factory][邮件][" + (b ? "打开数据接收" : "关闭数据接收") + "]");
	}
    }

    public String getArticleFile() {
	return articleFile;
    }

    public void setArticleFile(String articleFile) {
	this.articleFile = articleFile;
    }

    public String getCurrencyFile() {
	return currencyFile;
    }

    public void setCurrencyFile(String currencyFile) {
	this.currencyFile = currencyFile;
    }

    public static String getMemory() {
	// Free and maximum heap in whole megabytes, truncated; e.g. 52,428,800 free and 1,073,741,824
	// max bytes give "50M/1024M".
	return Runtime.getRuntime().freeMemory() / 1024l / 1024l + "M" + "/" + Runtime.getRuntime().maxMemory() / 1024l / 1024l + "M";
    }

    public boolean isCurrencyActiveFlag() {
	return currencyActiveFlag;
    }

    public void setCurrencyActiveFlag(boolean currencyActiveFlag) {
	this.currencyActiveFlag = currencyActiveFlag;
    }

    public boolean isArticleActiveFlag() {
	return articleActiveFlag;
    }

    public void setArticleActiveFlag(boolean articleActiveFlag) {
	this.articleActiveFlag = articleActiveFlag;
    }

    public String getMailFile() {
		return mailFile;
	}

	public void setMailFile(String mailFile) {
		this.mailFile = mailFile;
	}
}
