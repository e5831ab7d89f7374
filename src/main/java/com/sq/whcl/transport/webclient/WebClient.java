/*
 * Sends log and chat-log requests over the inherited client transport, either waiting for a typed
 * reply or sending without one. initialize publishes this object as the static instance, so
 * getInstance returns null until it has run. Failures are printed and, for calls that expect a
 * reply, turned into a null result.
 */
package com.sq.whcl.transport.webclient;

import com.sq.whcl.transport.message.CHAT_CLOSE_LOG_REQ;
import com.sq.whcl.transport.message.OPERATE_LOG_REQ;
import com.sq.whcl.transport.message.QUERY_CHAT_LOG_REQ;
import com.sq.whcl.transport.message.QUERY_CHAT_LOG_RES;
import com.sq.whcl.transport.message.QUERY_LOG_REQ;
import com.sq.whcl.transport.message.QUERY_LOG_RES;
import com.sq.whcl.transport.message.StatMessageFactory;
import com.xuanzhi.tools.transport.MessageFactory;
import com.xuanzhi.tools.transport2.AbstractClientService2;

import org.apache.log4j.Logger;

public class WebClient extends AbstractClientService2 {

	public static Logger logger = Logger.getLogger(WebClient.class);
	
	/**
	 * Shared across all callers; a later initialize call replaces the earlier instance.
	 */
	protected static WebClient self;

	public static WebClient getInstance(){
		return self;
	}

	public void initialize() throws Exception {
		self = this;
	}

	public QUERY_LOG_RES query(){
		// Each request takes the next sequence number from StatMessageFactory.
		QUERY_LOG_REQ req = new QUERY_LOG_REQ(StatMessageFactory.nextSequnceNum());
		try {
			// Any exception, including a reply of another type failing the cast, is caught and the
			// method returns null.
			return (QUERY_LOG_RES) this.sendMessageAndWaittingResponse(req, 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public QUERY_CHAT_LOG_RES queryChat(String serverName,String channel,int num) {
		try {
			// The constructor takes channel before serverName, the reverse of this method's
			// parameter order.
			QUERY_CHAT_LOG_REQ req = new QUERY_CHAT_LOG_REQ(
					StatMessageFactory.nextSequnceNum(), channel,serverName, num);
			return (QUERY_CHAT_LOG_RES) this.sendMessageAndWaittingResponse(req, 3000);
		} catch (Exception e) {
			// Logs the selector's host and port at debug level to show which endpoint failed.
			logger.debug(selector.getHost()+":"+selector.getPort());
			e.printStackTrace();
		}
		return null;
	}
	
	public void closeQueryChat(){
		try {
			CHAT_CLOSE_LOG_REQ req = new CHAT_CLOSE_LOG_REQ(
					StatMessageFactory.nextSequnceNum());
			this.sendMessageAndWithoutResponse(req);
		} catch (Exception e) {
			logger.debug(selector.getHost()+":"+selector.getPort());
			e.printStackTrace();
		}
	}
	
	public void operate(byte operateType,byte proName){
		// The constructor takes proName before operateType, the reverse of this method's parameter
		// order.
		OPERATE_LOG_REQ req = new OPERATE_LOG_REQ(StatMessageFactory.nextSequnceNum(), proName, operateType);
		try {
			this.sendMessageAndWithoutResponse(req);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug(selector.getHost()+":"+selector.getPort());
		}
		
	}

	public Logger getLogger() {
		return logger;
	}

	public MessageFactory getMessageFactory() {
		// Messages sent and received by this client go through the StatMessageFactory singleton.
		return StatMessageFactory.getInstance();
	}
	
	public String getSelectorInfo(){
		return selector.getName() + ":" + selector.getHost() + ":"
				+ selector.getPort();
	}
}
