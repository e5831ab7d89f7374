/*
 * Checks that StatMessageFactory turns each log message's bytes back into the same class, with the
 * same type, sequence number and fields. It also checks that frames with the wrong size or type
 * are rejected. Each message is encoded with LogMessage.toByteArray, whose header is three
 * big-endian ints (length, type, sequence number) followed by the serialized body.
 */
package com.sq.whcl.transport.message;

import static org.junit.Assert.assertEquals;

import com.sq.whcl.transport.model.ArticleLogFlow;
import com.sq.whcl.transport.model.ChatLogFlow;
import com.sq.whcl.transport.model.CurrencyLogFlow;
import com.sq.whcl.transport.model.MailLogFlow;
import com.xuanzhi.tools.transport.Message;
import com.xuanzhi.tools.transport.MessageFormatErrorException;

import org.junit.Test;

public class StatMessageFactoryTest {

	StatMessageFactory factory = StatMessageFactory.getInstance();

	/** Writes the message inside a larger buffer and reads it back from its offset. */
	<T extends Message> T roundTrip(LogMessage message, Class<T> type) throws Exception {
		byte[] frame = message.toByteArray();
		// Three spare leading bytes put the frame at offset 3, so a decoder that assumed offset 0
		// would read the wrong bytes and fail.
		byte[] buffer = new byte[frame.length + 3];
		System.arraycopy(frame, 0, buffer, 3, frame.length);
		// The size passed is the frame's own length, which equals the length in its header; the
		// rejection test shows this match is required.
		Message back = factory.newMessage(buffer, 3, frame.length);
		assertEquals(type, back.getClass());
		assertEquals(message.getType(), back.getType());
		assertEquals(message.getSequnceNum(), back.getSequnceNum());
		return type.cast(back);
	}

	@Test
	public void everyMessageComesBackWithItsFields() throws Exception {
		ArticleLogFlow article = new ArticleLogFlow();
		article.setArticleName("sword");
		assertEquals("sword", roundTrip(new ARTICLE_LOG_REQ(1, article), ARTICLE_LOG_REQ.class).getArticleLogFlow().getArticleName());
		CurrencyLogFlow currency = new CurrencyLogFlow();
		currency.setCost(50);
		assertEquals(50, roundTrip(new CURRENCY_LOG_REQ(2, currency), CURRENCY_LOG_REQ.class).getCurrencyLogFlow().getCost());
		ChatLogFlow chat = new ChatLogFlow();
		chat.setContent("hi");
		assertEquals("hi", roundTrip(new CHAT_LOG_REQ(3, chat), CHAT_LOG_REQ.class).getChatLogFlow().getContent());
		MailLogFlow mail = new MailLogFlow();
		mail.setTitle("gift");
		assertEquals("gift", roundTrip(new MAIL_LOG_REQ(4, mail), MAIL_LOG_REQ.class).getMailLogFlow().getTitle());
		roundTrip(new QUERY_LOG_REQ(5), QUERY_LOG_REQ.class);
		roundTrip(new CHAT_CLOSE_LOG_REQ(6), CHAT_CLOSE_LOG_REQ.class);

		QUERY_LOG_RES query = roundTrip(new QUERY_LOG_RES(7, (byte) 1, 3, 4, "1M/2M"), QUERY_LOG_RES.class);
		assertEquals("1 3 4 1M/2M", query.getResult() + " " + query.getArticleQueueSize() + " "
				+ query.getCurrencyQueueSize() + " " + query.getMemory());
		OPERATE_LOG_REQ operate = roundTrip(new OPERATE_LOG_REQ(8, (byte) 2, (byte) 1), OPERATE_LOG_REQ.class);
		assertEquals("2 1", operate.getProName() + " " + operate.getOperateType());
		QUERY_CHAT_LOG_REQ queryChat = roundTrip(new QUERY_CHAT_LOG_REQ(9, "world", "s1", 10), QUERY_CHAT_LOG_REQ.class);
		assertEquals("world s1 10", queryChat.getChannel() + " " + queryChat.getServerName() + " " + queryChat.getNum());
		QUERY_CHAT_LOG_RES chats = roundTrip(new QUERY_CHAT_LOG_RES(10, (byte) 1, new ChatLogFlow[] { chat }), QUERY_CHAT_LOG_RES.class);
		assertEquals(1, chats.getResult());
		assertEquals("hi", chats.getChatLogFlows()[0].getContent());

		// Reply classes have only the decode constructor and read nothing from content, so null
		// with size 0 builds them.
		roundTrip(new ARTICLE_LOG_RES(11, null, 0, 0), ARTICLE_LOG_RES.class);
		roundTrip(new CURRENCY_LOG_RES(12, null, 0, 0), CURRENCY_LOG_RES.class);
		roundTrip(new OPERATE_LOG_RES(13, null, 0, 0), OPERATE_LOG_RES.class);
		roundTrip(new CHAT_LOG_RES(14, null, 0, 0), CHAT_LOG_RES.class);
		roundTrip(new CHAT_CLOSE_LOG_RES(15, null, 0, 0), CHAT_CLOSE_LOG_RES.class);
		roundTrip(new MAIL_LOG_RES(16, null, 0, 0), MAIL_LOG_RES.class);
	}

	@Test(expected = MessageFormatErrorException.class)
	public void frameWhoseLengthIsNotItsSizeIsRejected() throws Exception {
		byte[] frame = new QUERY_LOG_REQ(1).toByteArray();
		// The header still gives the full length while one byte less is offered, so the factory
		// must throw MessageFormatErrorException.
		factory.newMessage(frame, 0, frame.length - 1);
	}

	@Test(expected = MessageFormatErrorException.class)
	public void unknownTypeIsRejected() throws Exception {
		byte[] frame = new QUERY_LOG_REQ(1).toByteArray();
		// Byte 7 is the low byte of the type int, so this turns QUERY_LOG_REQ's type 2 into 4, a
		// code none of these message classes use.
		frame[7] = 4;
		factory.newMessage(frame, 0, frame.length);
	}
}
