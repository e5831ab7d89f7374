/*
 * Runs the whole service in one JVM. It uses an in-memory MongoDB server, a LogServer built by
 * LogServerStart.start on a free port, and one LogClient and one WebClient shared by every test.
 * Sends are queued and stored later, so tests poll with waitFor and count stored rows by table,
 * server s1 and today's date. The tests use distinct server names, titles or tables for their
 * records.
 */
package com.sq.whcl.transport.server;

import static com.sq.whcl.transport.server.ChatHandlerTest.chat;
import static com.sq.whcl.transport.server.ChatHandlerTest.contents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.sq.whcl.transport.client.LogClient;
import com.sq.whcl.transport.message.QUERY_LOG_RES;
import com.sq.whcl.transport.model.ArticleLogFlow;
import com.sq.whcl.transport.model.CurrencyLogFlow;
import com.sq.whcl.transport.model.MailLogFlow;
import com.sq.whcl.transport.webclient.WebClient;
import com.sq.whcl.utils.DateUtils;
import com.xuanzhi.tools.transport2.DefaultConnectionSelector2;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.Serializable;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The server joined as LogServerStart joins it, with LogClient and WebClient talking to it. */
public class LogServiceTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	static DB db;
	static LogServer server;
	static LogClient client;
	static WebClient web;

	static int freePort() throws Exception {
		// Port 0 lets the system pick an unused port, which is read back and released so the
		// server or a later listener can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static LogClient newClient(int port) throws Exception {
		LogClient client = new LogClient();
		client.setQueueFile(folder.newFolder().getPath());
		client.setOpenning(true);
		client.setSelector(new DefaultConnectionSelector2("127.0.0.1", port, "LogClient"));
		client.initialize();
		return client;
	}

	@BeforeClass
	public static void start() throws Exception {
		MongoServer mongo = new MongoServer(new MemoryBackend());
		int mongoPort = mongo.bind().getPort();
		db = new MongoClient("127.0.0.1", mongoPort).getDB("log_test");
		int port = freePort();
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", "" + port);
		p.setProperty("articleFile", folder.newFolder().getPath());
		p.setProperty("currencyFile", folder.newFolder().getPath());
		p.setProperty("mailFile", folder.newFolder().getPath());
		p.setProperty("mongoHost", "127.0.0.1");
		p.setProperty("mongoPort", "" + mongoPort);
		p.setProperty("mongoDatabase", "log_test");
		server = LogServerStart.start(p);
		// All three handlers get the same small value before any record is sent, so storage timing
		// in these tests does not follow the default.
		ReqHandlerFactory.articleHandler.HALF_ONE_MIN = 100;
		ReqHandlerFactory.currencyHandler.HALF_ONE_MIN = 100;
		ReqHandlerFactory.mailHandler.HALF_ONE_MIN = 100;
		client = newClient(port);
		web = new WebClient();
		web.setSelector(new DefaultConnectionSelector2("127.0.0.1", port, "WebClient"));
		web.initialize();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	static long stored(String table, String key, String value) {
		// Collection names are the table, _s1_ and today's yyyyMMdd, so only records with
		// serverName s1 are counted. A null key counts every document in that collection.
		String name = table + "_s1_" + DateUtils.dateFormat.format(new Date());
		return db.getCollection(name).count(key == null ? new BasicDBObject() : new BasicDBObject(key, value));
	}

	static ArticleLogFlow article(String articleName, String username) {
		ArticleLogFlow flow = new ArticleLogFlow();
		flow.setServerName("s1");
		flow.setUsername(username);
		flow.setArticleName(articleName);
		return flow;
	}

	static CurrencyLogFlow currency(String operateDetail) {
		CurrencyLogFlow flow = new CurrencyLogFlow();
		flow.setServerName("s1");
		flow.setOperateDetail(operateDetail);
		return flow;
	}

	@Test
	public void storesItemCurrencyAndMailOnlyWhileReceptionIsOpenAndNotRobots() throws Exception {
		for (byte proName = 0; proName <= 2; proName++) {
			// Opens reception for items, currency and mail: a first argument of 1 opens and 0
			// closes.
			web.operate((byte) 1, proName);
		}
		web.query();
		client.sendArticleLogFlow("game", article("sword", "player"));
		// Sent with the user name sqage_robot; the final count of two items, sword and shield,
		// requires that this record is never stored.
		client.sendArticleLogFlow("game", article("robot sword", "sqage_robot"));
		client.sendCurrencyLogFlow("game", currency("open"));
		MailLogFlow mail = new MailLogFlow();
		mail.setServerName("s1");
		mail.setTitle("gift");
		client.sendMailLogFlow("game", mail);
		waitFor(() -> stored("article_log", "articleName", "sword") == 1
				&& stored("currency_log", "operateDetail", "open") == 1 && stored("mail_log", "title", "gift") == 1);

		// Closes currency reception only, so the next currency record must not be stored while
		// items still are.
		web.operate((byte) 0, (byte) 1);
		web.query();
		client.sendCurrencyLogFlow("game", currency("closed"));
		client.sendArticleLogFlow("game", article("shield", "player"));
		waitFor(() -> stored("article_log", "articleName", "shield") == 1);
		// The closed-currency record was sent before shield, so after shield lands this pause
		// allows any late write before the totals are checked.
		Thread.sleep(300);
		assertEquals(2, stored("article_log", null, null));
		assertEquals(1, stored("currency_log", null, null));
	}

	@Test
	public void queryAnswersWithQueueSizesAndMemory() {
		QUERY_LOG_RES res = web.query();
		assertEquals(1, res.getResult());
		assertEquals(ReqHandlerFactory.articleHandler.size(), res.getArticleQueueSize());
		assertEquals(ReqHandlerFactory.currencyHandler.size(), res.getCurrencyQueueSize());
		assertTrue(res.getMemory().matches("\\d+M/\\d+M"));
	}

	@Test
	public void chatMonitorReturnsItsServerAndChannelAndKeepsNothingOnceClosed() throws Exception {
		assertEquals(0, web.queryChat("c1", "world", 10).getChatLogFlows().length);
		client.sendChatLogFlow("game", chat("c1", "world", "one"));
		client.sendChatLogFlow("game", chat("c1", "guild", "other channel"));
		client.sendChatLogFlow("game", chat("c2", "world", "other server"));
		client.sendChatLogFlow("game", chat("c1", "world", "two"));
		final StringBuilder lines = new StringBuilder();
		// Each poll's lines are appended because fetched lines are not returned again. Together
		// the polls must give one and then two, with nothing from the guild channel or from server
		// c2.
		waitFor(() -> lines.append(contents(web.queryChat("c1", "world", 10).getChatLogFlows())).append(' ').toString().contains("two"));
		assertEquals("one two", lines.toString().trim().replaceAll(" +", " "));

		web.closeQueryChat();
		web.query();
		client.sendChatLogFlow("game", chat("c1", "world", "after close"));
		Thread.sleep(300);
		// The guild line was sent while the monitor was open and was never fetched, so an empty
		// result shows that closing dropped what was held.
		assertEquals(0, web.queryChat("c1", "guild", 10).getChatLogFlows().length);
		assertEquals(0, web.queryChat("c1", "world", 10).getChatLogFlows().length);
	}

	@Test
	public void requestsQueuedWhileTheServerIsDownAreDeliveredOnceItIsUp() throws Exception {
		int port = freePort();
		// Nothing listens on this port yet, so this client's sends can only wait in its queue.
		LogClient late = newClient(port);
		web.queryChat("d1", "world", 10);
		late.sendChatLogFlow("game", chat("d1", "world", "queued"));
		Thread.sleep(300);
		late.stop();
		Thread.sleep(300);
		assertEquals(1, late.getQueue().size());
		late.start();
		DefaultConnectionSelector2 selector = new DefaultConnectionSelector2("127.0.0.1", port, "LogServer");
		// The same LogServer also handles connections from this second listener, so the restarted
		// client's queue drains into it.
		selector.setConnectionConnectedHandler(server);
		selector.listen();
		waitFor(() -> contents(web.queryChat("d1", "world", 10).getChatLogFlows()).equals("queued"));
		late.stop();
		LogClient closed = new LogClient();
		closed.setQueueFile(folder.newFolder().getPath());
		// A client with a queue folder but no selector and no setOpenning(true) must still
		// initialize and stop without throwing.
		closed.initialize();
		closed.stop();
	}

	static class NoTime implements Serializable {
		String serverName = "s1";
	}

	@Test
	public void storageGoesOnAfterAFailedRecordAndDropsIdleTables() throws Exception {
		// Pushed straight to the mail handler, bypassing the network. NoTime has serverName but no
		// time field, and the mail pushed after it must still be stored.
		ReqHandlerFactory.mailHandler.push(new NoTime());
		MailLogFlow mail = new MailLogFlow();
		mail.setServerName("s1");
		mail.setTitle("after a failure");
		ReqHandlerFactory.mailHandler.push(mail);
		waitFor(() -> stored("mail_log", "title", "after a failure") == 1);

		// A handler for its own idle_log table, with HALF_ONE_MIN set to 1, so the test can watch
		// its dbs become empty once nothing more arrives.
		BaseReqHandler idle = new BaseReqHandler("idle_log", folder.newFolder().getPath());
		idle.HALF_ONE_MIN = 1;
		idle.push(article("idle", "player"));
		waitFor(() -> stored("idle_log", null, null) == 1);
		waitFor(() -> idle.dbs.isEmpty());
	}
}
