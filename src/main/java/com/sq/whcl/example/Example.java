/*
 * Drives a log server that is already listening at the host and port in server.properties, doing
 * once what a game server and the admin page would do, then ends. A LogClient with a disk queue
 * sends the records, and a WebClient sends the control and query requests. Each uses its own
 * DefaultConnectionSelector2 to the same address. Reception for items, currency and mail is opened
 * before any of those records is sent. The queue and memory figures are then printed, and the chat
 * monitor is polled once before and once after a second chat line.
 */
package com.sq.whcl.example;

import com.sq.whcl.transport.client.LogClient;
import com.sq.whcl.transport.message.QUERY_CHAT_LOG_RES;
import com.sq.whcl.transport.message.QUERY_LOG_RES;
import com.sq.whcl.transport.model.ArticleLogFlow;
import com.sq.whcl.transport.model.ChatLogFlow;
import com.sq.whcl.transport.model.CurrencyLogFlow;
import com.sq.whcl.transport.model.MailLogFlow;
import com.sq.whcl.transport.webclient.WebClient;
import com.xuanzhi.tools.transport2.DefaultConnectionSelector2;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * Does what a game server (LogClient) and the admin page (WebClient) do against a running log
 * server, then ends.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		// getResourceAsStream returns null when server.properties is not on the classpath, and
		// load then throws.
		try (InputStream in = Example.class.getResourceAsStream("/server.properties")) {
			p.load(in);
		}
		String host = p.getProperty("host");
		int port = Integer.parseInt(p.getProperty("port"));

		LogClient client = new LogClient();
		client.setQueueFile("data/queue/client");
		client.setOpenning(true);
		client.setSelector(new DefaultConnectionSelector2(host, port, "LogClient"));
		client.initialize();
		WebClient web = new WebClient();
		web.setSelector(new DefaultConnectionSelector2(host, port, "WebClient"));
		web.initialize();

		// 打开物品、货币、邮件的数据接收
		for (byte proName = 0; proName <= 2; proName++) {
			// A first argument of 1 opens reception, and proName 0, 1 and 2 are items, currency
			// and mail, as OPERATE_LOG_REQ's field notes list them.
			web.operate((byte) 1, proName);
		}
		ArticleLogFlow article = new ArticleLogFlow();
		article.setServerName("s1");
		article.setUsername("user1");
		article.setArticleName("sword");
		client.sendArticleLogFlow("game", article);
		CurrencyLogFlow currency = new CurrencyLogFlow();
		currency.setServerName("s1");
		currency.setUsername("user1");
		currency.setCost(100);
		client.sendCurrencyLogFlow("game", currency);
		MailLogFlow mail = new MailLogFlow();
		mail.setServerName("s1");
		mail.setUsername("user1");
		mail.setTitle("hello");
		client.sendMailLogFlow("game", mail);
		ChatLogFlow chat = new ChatLogFlow();
		chat.setServerName("s1");
		chat.setChannel("world");
		// This line is sent before any queryChat, so the first printout shows whether a line from
		// before the monitor comes back.
		chat.setContent("hello before the monitor");
		client.sendChatLogFlow("game", chat);

		QUERY_LOG_RES res = web.query();
		System.out.println("query: result=" + res.getResult() + " article=" + res.getArticleQueueSize()
				+ " currency=" + res.getCurrencyQueueSize() + " memory=" + res.getMemory());

		System.out.println("queryChat: " + Arrays.toString(web.queryChat("s1", "world", 10).getChatLogFlows()));
		chat = new ChatLogFlow();
		chat.setServerName("s1");
		chat.setChannel("world");
		chat.setContent("hello monitor");
		client.sendChatLogFlow("game", chat);
		// The send goes into the client's queue and does not wait for the server, so this pause
		// gives the second chat line time to arrive before the query.
		Thread.sleep(1000);
		QUERY_CHAT_LOG_RES chatRes = web.queryChat("s1", "world", 10);
		System.out.println("queryChat: " + Arrays.toString(chatRes.getChatLogFlows()));
		web.closeQueryChat();
		client.stop();
		System.out.println("records land in MongoDB once their table has had no new record for 30 s");
	}
}
