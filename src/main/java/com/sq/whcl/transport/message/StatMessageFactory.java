/*
 * Decodes framed bytes into the stat log request and response messages and hands out sequence
 * numbers for outgoing requests. LogClient takes a number for each request it builds and installs
 * getInstance() as the factory on every new connection, so data read from the server is turned
 * into messages by newMessage().
 */
package com.sq.whcl.transport.message;

import com.xuanzhi.tools.transport.AbstractMessageFactory;
import com.xuanzhi.tools.transport.ConnectionException;
import com.xuanzhi.tools.transport.Message;
import com.xuanzhi.tools.transport.MessageFormatErrorException;

public class StatMessageFactory extends AbstractMessageFactory {

	/**
	 * Shared across all threads; it is changed only inside the synchronized nextSequnceNum().
	 */
	private static long sequnceNum = 0;
	
    /**
     * Returns values from 1 to 2147483646: when the counter reaches Integer.MAX_VALUE it is reset
     * to 1, so the call after 2147483646 returns 1.
     */
    public static synchronized long nextSequnceNum() {
    	sequnceNum++;
        if (sequnceNum >= Integer.MAX_VALUE) {
        	sequnceNum = 1;
        }
        return sequnceNum;
    }

	/**
	 * A frame is a length field, a 4-byte type, a 4-byte serial number and then the body. If the
	 * length field took 4 bytes and size were 30, the body would start 12 bytes past the original
	 * offset and end-offset would be 18.
	 */
	@Override
	public Message newMessage(byte[] messageContent, int offset, int size)
			throws MessageFormatErrorException, ConnectionException, Exception {
        int len = (int)byteArrayToNumber(messageContent,offset,getNumOfByteForMessageLength());
        // The declared length must equal size exactly; a truncated or padded frame is rejected.
        if(len != size)throw new MessageFormatErrorException("message length not match");
        int end = offset + size;
        offset += getNumOfByteForMessageLength();
	       //消息的类型
        long type = byteArrayToNumber(messageContent,offset,4);
        offset += 4;
      //消息的流水号
        long sn = byteArrayToNumber(messageContent,offset,4);
        offset += 4;
        
        // Each constructor gets the serial number and the body range, which begins after the type
        // and serial fields.
        if(type == 0L) return new ARTICLE_LOG_REQ(sn,messageContent,offset,end-offset);
        // Most response codes here are their request's code plus 2147483648, for example 17 and
        // 2147483665 for chat; QUERY_LOG_RES and OPERATE_LOG_RES use 8 and 9 instead.
        if(type == 2147483648L) return new ARTICLE_LOG_RES(sn,messageContent,offset,end-offset);
        
        if(type == 1L) return new CURRENCY_LOG_REQ(sn,messageContent,offset,end-offset);
        if(type == 2147483649L) return new CURRENCY_LOG_RES(sn,messageContent,offset,end-offset);
        
        if(type == 2L) return new QUERY_LOG_REQ(sn,messageContent,offset,end-offset);
        if(type == 8L) return new QUERY_LOG_RES(sn,messageContent,offset,end-offset);
 
        if(type == 3L) return new OPERATE_LOG_REQ(sn,messageContent,offset,end-offset);
        if(type == 9L) return new OPERATE_LOG_RES(sn,messageContent,offset,end-offset);

        if(type == 17L) return  new CHAT_LOG_REQ(sn,messageContent,offset,end-offset);
        if(type == 2147483665L) return  new CHAT_LOG_RES(sn,messageContent,offset,end-offset);
        if(type == 18L) return  new QUERY_CHAT_LOG_REQ(sn,messageContent,offset,end-offset);
        if(type == 2147483666L) return  new QUERY_CHAT_LOG_RES(sn,messageContent,offset,end-offset);
        if(type == 19L) return  new CHAT_CLOSE_LOG_REQ(sn,messageContent,offset,end-offset);
        if(type == 2147483667L) return  new CHAT_CLOSE_LOG_RES(sn,messageContent,offset,end-offset);

        if(type == 20L) return  new MAIL_LOG_REQ(sn,messageContent,offset,end-offset);
        if(type == 2147483668L) return  new MAIL_LOG_RES(sn,messageContent,offset,end-offset);
        
        // Any type not matched above ends decoding with this exception, not with a null message.
        throw new MessageFormatErrorException("unknown message type ["+type+"]");
	}
	
	
    protected static StatMessageFactory self;

    /**
     * The second check inside the lock means two threads racing past the first check still end up
     * with one shared instance.
     */
    public static StatMessageFactory getInstance() {
    	if(self != null) return self;
    	
		synchronized(StatMessageFactory.class) {
	    	if(self != null) return self;
	    	self = new StatMessageFactory();
	    }
    	return self;
    }
}
