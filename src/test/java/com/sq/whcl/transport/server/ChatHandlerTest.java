/*
 * Checks ChatHandler's in-memory chat store without a network: lines are filed by server and
 * channel, blank keys are not kept, and get returns at most num lines.
 */
package com.sq.whcl.transport.server;

import static org.junit.Assert.assertEquals;

import com.sq.whcl.transport.model.ChatLogFlow;

import org.junit.Test;

public class ChatHandlerTest {

	static ChatLogFlow chat(String serverName, String channel, String content) {
		ChatLogFlow flow = new ChatLogFlow();
		flow.setServerName(serverName);
		flow.setChannel(channel);
		flow.setContent(content);
		return flow;
	}

	static String contents(ChatLogFlow[] flows) {
		StringBuilder sb = new StringBuilder();
		for (ChatLogFlow flow : flows) {
			sb.append(flow.getContent()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void keepsLinesPerServerAndChannelAndReturnsAtMostNum() {
		ChatHandler handler = new ChatHandler(200);
		// A server name of one space and an empty channel both count as blank, as the empty
		// results for them show.
		handler.put(chat(" ", "world", "blank server"));
		handler.put(chat("s1", "", "blank channel"));
		handler.put(chat("s1", "world", "a"));
		handler.put(chat("s1", "guild", "g"));
		handler.put(chat("s2", "world", "x"));
		handler.put(chat("s1", "world", "b"));
		handler.put(chat("s1", "world", "c"));
		assertEquals("", contents(handler.get(" ", "world", 10)));
		assertEquals("", contents(handler.get("s1", "", 10)));
		assertEquals("a b", contents(handler.get("s1", "world", 2)));
		// The earlier get already took a and b, so this one returns only c: lines come out oldest
		// first and never twice.
		assertEquals("c", contents(handler.get("s1", "world", 10)));
		assertEquals("g", contents(handler.get("s1", "guild", 10)));
		assertEquals("", contents(handler.get("s3", "world", 10)));
	}
}
