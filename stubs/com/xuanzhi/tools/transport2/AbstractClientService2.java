// Stand-in for the com.xuanzhi.tools transport library, written from this project's callers:
// sends requests over its selector's connection and matches responses by sequence number.
package com.xuanzhi.tools.transport2;

import com.xuanzhi.tools.transport.ConnectionException;
import com.xuanzhi.tools.transport.Message;
import com.xuanzhi.tools.transport.MessageFactory;
import com.xuanzhi.tools.transport.RequestMessage;
import com.xuanzhi.tools.transport.ResponseMessage;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public abstract class AbstractClientService2 implements ConnectionCreatedHandler2 {

	protected DefaultConnectionSelector2 selector;
	protected Map<Long, Message> requestMessageMap = new ConcurrentHashMap<Long, Message>();
	protected Map<Long, Message> responseMessageMap = new ConcurrentHashMap<Long, Message>();

	public abstract Logger getLogger();

	public abstract MessageFactory getMessageFactory();

	public void setSelector(DefaultConnectionSelector2 selector) {
		this.selector = selector;
		selector.setConnectionCreatedHandler(this);
	}

	public void created(Connection2 conn, String key) throws IOException {
		conn.setMessageFactory(getMessageFactory());
		conn.setMessageHandler(this);
	}

	/** Sends req and waits up to timeout ms for the response with its sequence number. */
	public ResponseMessage sendMessageAndWaittingResponse(RequestMessage req, long timeout) throws Exception {
		long sn = req.getSequnceNum();
		requestMessageMap.put(sn, req);
		try {
			synchronized (req) {
				Connection2 conn = selector.takeoutConnection(null, timeout);
				conn.sendMessage(req);
				long end = System.currentTimeMillis() + timeout;
				while (!responseMessageMap.containsKey(sn)) {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						waitingTimeout(conn, timeout);
						throw new ConnectionException("[" + req.getTypeDescription() + "] no response in " + timeout + "ms");
					}
					req.wait(left);
				}
			}
			return (ResponseMessage) responseMessageMap.remove(sn);
		} finally {
			requestMessageMap.remove(sn);
		}
	}

	public void sendMessageAndWithoutResponse(RequestMessage req) throws Exception {
		selector.takeoutConnection(null, 3000).sendMessage(req);
	}

	public void receiveMessage(Connection2 conn, Message message) throws ConnectionException {
		Message req = requestMessageMap.get(message.getSequnceNum());
		if (message instanceof ResponseMessage && req != null) {
			responseMessageMap.put(message.getSequnceNum(), message);
			synchronized (req) {
				req.notify();
			}
		} else {
			discardMessage(conn, message);
		}
	}

	public void discardMessage(Connection2 conn, Message message) throws ConnectionException {
	}

	public void waitingTimeout(Connection2 conn, long timeout) throws ConnectionException {
	}
}
