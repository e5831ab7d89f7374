/*
 * Network endpoint that receives log and control messages and passes each request to a
 * ReqHandlerFactory. On connect it installs the StatMessageFactory and itself as handler.
 * receiveMessage handles both directions: responses are matched by sequence number to a request
 * waiting in the inherited request map, and requests are turned into responses by the factory and
 * sent back on the same connection.
 */
package com.sq.whcl.transport.server;

import com.sq.whcl.transport.message.StatMessageFactory;
import com.xuanzhi.tools.transport.ConnectionException;
import com.xuanzhi.tools.transport.Message;
import com.xuanzhi.tools.transport.MessageFactory;
import com.xuanzhi.tools.transport.RequestMessage;
import com.xuanzhi.tools.transport.ResponseMessage;
import com.xuanzhi.tools.transport2.AbstractClientService2;
import com.xuanzhi.tools.transport2.Connection2;
import com.xuanzhi.tools.transport2.ConnectionConnectedHandler2;

import java.io.IOException;

import org.apache.log4j.Logger;

public class LogServer extends AbstractClientService2 implements ConnectionConnectedHandler2 {

    Logger logger = Logger.getLogger(LogServer.class);
    private ReqHandlerFactory reqHandlerFactory;

    @Override
    public void connected(Connection2 conn) throws IOException {
        conn.setMessageFactory(StatMessageFactory.getInstance());
        // Every message on this connection now goes to receiveMessage below.
        conn.setMessageHandler(this);
    }

    public ResponseMessage handleReqeustMessage(Connection2 conn, RequestMessage req) throws Exception {
        // Needs setReqHandlerFactory to be called before requests arrive; with a null factory this
        // throws, and receiveMessage catches and logs it as a failed request.
        return reqHandlerFactory.handle(req);
    }

    @Override
    public void discardMessage(Connection2 conn, Message message) throws ConnectionException {

    }

    @Override
    public void waitingTimeout(Connection2 conn, long timeout) throws ConnectionException {

    }

    public ReqHandlerFactory getReqHandlerFactory() {
	return reqHandlerFactory;
    }

    public void setReqHandlerFactory(ReqHandlerFactory reqHandlerFactory) {
	this.reqHandlerFactory = reqHandlerFactory;
    }

    @Override
    public Logger getLogger() {
	return logger;
    }

    @Override
    public MessageFactory getMessageFactory() {
	return StatMessageFactory.getInstance();
    }
    
    @Override
	public void receiveMessage(Connection2 conn, Message message)
	    throws ConnectionException {

		if (message instanceof ResponseMessage) {
			ResponseMessage res = (ResponseMessage) message;
			// Looks up the request that was sent with the same sequence number; a null result
			// means no caller is waiting for this response.
			RequestMessage req = (RequestMessage) requestMessageMap
					.get(res.getSequnceNum());

			if (req != null) {
				// 说明找到了正在等待的Request，然后notify它，让它完成
				if (getLogger() != null)
					getLogger().debug(
							"[receiveResponseMessage] ["
									+ req.getTypeDescription() + "] ["
									+ res.getTypeDescription() + "] ["
									+ res.getLength() + "]");

				// The response is stored before notify so the woken waiter finds it in
				// responseMessageMap; notify needs the request's monitor, hence the synchronized
				// block.
				responseMessageMap.put(res.getSequnceNum(), res);
				synchronized (req) {
					req.notify();
				}
			} else {
				if (getLogger() != null)
					getLogger().debug(
							"[receiveResponseMessage] [req_is_null] ["
									+ res.getTypeDescription() + "] ["
									+ res.getLength() + "]");
			}
		} else if (message instanceof RequestMessage) {
			RequestMessage req = (RequestMessage) message;
			long startTime = System.currentTimeMillis();
			try {
				ResponseMessage res = this.handleReqeustMessage(conn, req);
				// Handlers that return null, such as plain log submissions, send nothing back.
				if (res != null) {
					// 向客户发送准备好的返回消息
					try {
						conn.sendMessage(res);
					} catch (Exception e) {
						getLogger().warn(
								"[" + this + "] [receive-request] [fail] "
										+ "[return-fail"
										+ res.getTypeDescription() + "] ["
										+ req.getTypeDescription() + "] [len:"
										+ req.getLength() + "] [len:"
										+ res.getLength() + "] ["
										+ conn.getName() + "] ["
										+ conn.getIdentity() + "] [cost:"
										+ (System.currentTimeMillis() - startTime)
										+ "]", e);
					}
				}
			} catch (ConnectionException e) {
				if (getLogger() != null)
					getLogger().error(
							"["
									+ this
									+ "] [receive-request] [error] "
									+ "[catch-ConnectionException] ["
									+ req.getTypeDescription() + "] ["
									+ conn.getName() + "] ["
									+ conn.getIdentity() + "] [cost:"
									+ (System.currentTimeMillis() - startTime)
									+ "]", e);
				// Connection errors are rethrown to the caller after logging; any other Throwable
				// below is only logged.
				throw e;
			} catch (Throwable e) {
				e.printStackTrace();
				if (getLogger() != null)
					getLogger().warn(
							"[" + this
									+ "] [receive-request] [fail] "
									+ "[catch-exception] ["
									+ req.getTypeDescription() + "] ["
									+ conn.getName() + "] ["
									+ conn.getIdentity() + "] [cost:"
									+ (System.currentTimeMillis() - startTime)
									+ "]", e);
			}
		}
	}

}
