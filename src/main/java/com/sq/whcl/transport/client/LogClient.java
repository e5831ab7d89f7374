/*
 * Buffers log requests in a file-backed persistent queue and forwards them to the stat server from
 * one background thread. Each send method wraps a flow object in a request with the next sequence
 * number from StatMessageFactory and pushes it. run() pops each request, borrows a connection from
 * the selector and writes the request to it. setQueueFile and setOpenning must be called before
 * initialize(), which builds the queue, publishes the instance and starts the thread when openning
 * is true.
 */
package com.sq.whcl.transport.client;

import com.sq.whcl.transport.message.ARTICLE_LOG_REQ;
import com.sq.whcl.transport.message.CHAT_LOG_REQ;
import com.sq.whcl.transport.message.CURRENCY_LOG_REQ;
import com.sq.whcl.transport.message.MAIL_LOG_REQ;
import com.sq.whcl.transport.message.StatMessageFactory;
import com.sq.whcl.transport.model.ArticleLogFlow;
import com.sq.whcl.transport.model.ChatLogFlow;
import com.sq.whcl.transport.model.CurrencyLogFlow;
import com.sq.whcl.transport.model.MailLogFlow;
import com.xuanzhi.tools.queue.AdvancedFilePersistentQueue;
import com.xuanzhi.tools.text.FileUtils;
import com.xuanzhi.tools.transport.RequestMessage;
import com.xuanzhi.tools.transport2.Connection2;
import com.xuanzhi.tools.transport2.ConnectionCreatedHandler2;
import com.xuanzhi.tools.transport2.DefaultConnectionSelector2;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogClient implements ConnectionCreatedHandler2, Runnable {

	public static Logger logger = LoggerFactory.getLogger(LogClient.class);

    private String queueFile;
    /**
     * Shared by the callers that push and the sender thread that pops; it stays null until
     * initialize() or setQueue() sets it.
     */
    AdvancedFilePersistentQueue queue ;
    /**
     * One flag gates two things: initialize() starts the thread only when it is true, and
     * addRequestMessage drops every request while it is false.
     */
    private boolean openning;

    /**
     * Lets start() ignore repeated calls, so only one sender thread runs at a time; the loop in
     * run() exits once stop() clears it.
     */
    private boolean running = false;

	private Thread thread;

	DefaultConnectionSelector2 selector;

	public DefaultConnectionSelector2 getSelector() {
		return selector;
	}

	/**
	 * Registering this object as the creation handler makes created() run for every connection
	 * this selector opens.
	 */
	public void setSelector(DefaultConnectionSelector2 selector) {
		this.selector = selector;
		this.selector.setConnectionCreatedHandler(this);

	}

    /**
     * Stays null until initialize() runs, so getInstance() returns null before then.
     */
    protected static LogClient self;

    public static LogClient getInstance() {
        return self;
    }
    
    /**
     * queueFile must already be set, because it is checked as a folder path and then opened as the
     * queue's backing file.
     */
    public void initialize() throws Exception {

		FileUtils.chkFolder(queueFile);
		queue = new AdvancedFilePersistentQueue(new File(this.queueFile),
				(1<<4), 64*1024*1024);
		
		// The logged duration starts here, so it covers starting the thread but not creating the
		// queue above.
		long now = System.currentTimeMillis();
		
		self = this;
		if (openning) {
			start();
		}

		logger.info(this.getClass().getName() + " initialize successfully ] ["
				+ openning + "] [" + (System.currentTimeMillis() - now) + "]");
	}
   
    public void setOpenning(boolean openning) {
        this.openning = openning;
    }

    public String getQueueFile() {
        return queueFile;
    }

    public void setQueueFile(String queueFile) {
        this.queueFile = queueFile;
    }

    public AdvancedFilePersistentQueue getQueue() {
        return queue;
    }

    public void setQueue(AdvancedFilePersistentQueue queue) {
        this.queue = queue;
    }

	public LogClient() {
	}

	/**
	 * After stop() clears running, a later call creates a fresh thread, since Thread objects
	 * cannot be restarted.
	 */
	public void start() {
		if (!running) {
			 running = true;
			 thread = new Thread(this,"LogClient-Thread");
			 thread.start();
		}
	}

	/**
	 * Clearing the flag ends the loop at its next check; the interrupt wakes the thread from its
	 * 50 ms sleeps.
	 */
	public void stop() {
		this.running = false;
		if (this.thread != null) {
			this.thread.interrupt();
		}
	}

	/**
	 * Requests are silently discarded while openning is false; when it is true, the queue must
	 * exist or push fails.
	 */
	public void addRequestMessage(String game, RequestMessage req) {
		if (!this.openning) {
			return ;
		}
		queue.push(req);
	}

	public void run() {

		while (running) {

			try {
				// A null result means nothing was waiting, and the loop simply polls again while
				// running.
				RequestMessage req = (RequestMessage) queue.pop(50);
				if (req == null) {
					continue;
				}

				long time = System.currentTimeMillis();
				Connection2 conn = null;

				try {
					conn = this.selector.takeoutConnection(null, 500);
				} catch (Exception e) {
					logger.info("[sendReq] [Fail_takeoutConection_error] ["+req.getTypeDescription()+"] [queue:" + queue.size() + "] [时间："
							+ (System.currentTimeMillis() - time) + "ms]", e);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						// stop() interrupts here; the request is still pushed back below.
					}
				}

				// A request whose write throws is logged and not queued again, so it is lost; only
				// a missing connection causes a retry.
				if (conn != null) {
					try {
						conn.sendMessage(req);
						if (logger.isInfoEnabled()) {
							logger.debug("[sendReq] [SUCC] ["+req.getTypeDescription()+"] [queue:" + queue.size()
									+ "] [时间："
									+ (System.currentTimeMillis() - time) + "ms]");
						}
					} catch (Exception e) {
						logger.error("发送报错抛弃对象："+req.toString());
						logger.debug(
								"[sendReq] [Fail_writeMessage_error] ["+req.getTypeDescription()+"] [queue:" + queue
										.size() + "] [时间："
										+ (System.currentTimeMillis() - time)
										+ "ms]", e);
					}
				} else {
					logger.debug("[sendReq] [FAIL:conn_is_null] ["+req.getTypeDescription()+"] [queue:" + queue.size() + "] [时间："
									+ (System.currentTimeMillis() - time) + "ms]");
					// Requeuing keeps the request for a later pass, so it survives while no
					// connection can be taken.
					queue.push(req);
				}
			} catch (Throwable e) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				logger.error("增加日志消息时发生异常", e);
			}
		}
	}

	/**
	 * The sequence number is taken even when the request is then dropped because openning is
	 * false.
	 */
	public void sendArticleLogFlow(String game,ArticleLogFlow flow) {
		
		ARTICLE_LOG_REQ req = new ARTICLE_LOG_REQ(StatMessageFactory.nextSequnceNum(),flow);
		addRequestMessage(game, req);
	}

	/**
	 * Every new connection decodes incoming bytes through StatMessageFactory, so replies become
	 * the stat message types.
	 */
	public void created(Connection2 conn, String key) throws IOException {
		conn.setMessageFactory(StatMessageFactory.getInstance());
	}

    public void sendCurrencyLogFlow(String game,CurrencyLogFlow flow) {
        CURRENCY_LOG_REQ req = new CURRENCY_LOG_REQ(StatMessageFactory.nextSequnceNum(),flow);
        addRequestMessage(game, req);
    }

	public void sendChatLogFlow(String game, ChatLogFlow flow) {
		CHAT_LOG_REQ req = new CHAT_LOG_REQ(StatMessageFactory.nextSequnceNum(),flow);
		addRequestMessage(game, req);
	}

	public void sendMailLogFlow(String game, MailLogFlow flow) {
		MAIL_LOG_REQ req = new MAIL_LOG_REQ(StatMessageFactory.nextSequnceNum(),flow);
		addRequestMessage(game, req);
	}
}
