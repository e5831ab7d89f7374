/*
 * Keeps recent chat messages in one queue per server and channel, creating each queue on first put
 * with the current size. Messages are handed out by popping, so each stored message is returned by
 * at most one get call.
 */
package com.sq.whcl.transport.server;

import com.sq.whcl.transport.model.ChatLogFlow;
import com.xuanzhi.tools.queue.DefaultQueue;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ChatHandler {
	/** 服务器：频道：消息对列*/
	Map<String, Map<String, DefaultQueue>> map = new HashMap<String, Map<String, DefaultQueue>>();
	Logger logger = Logger.getLogger(getClass());
	private int size;
	
	public int getSize() {
	    return size;
	}
	
	public void setSize(int size) {
	    // Only queues created after this call use the new size; existing ones keep theirs.
	    this.size = size;
	}

	public ChatHandler(int size){
		this.size = size;
	}
	
	public void put(ChatLogFlow flow) {
		String serverName = flow.getServerName();
		String channel = flow.getChannel();
		// Messages without a server name or channel are ignored.
		if(StringUtils.isBlank(serverName) || StringUtils.isBlank(channel)){
			return ;
		}
		Map<String, DefaultQueue> cMap = map.get(serverName);
		if(cMap == null){
			cMap = new HashMap<String, DefaultQueue>();
			map.put(serverName, cMap);
		}
		DefaultQueue curQue = cMap.get(channel);
		if(curQue == null){
			curQue = new DefaultQueue(size);
			cMap.put(channel, curQue);
		}
		curQue.push(flow);
	}


	public ChatLogFlow[] get(String serverName, String channel, int len) {
		Map<String, DefaultQueue> cMap = map.get(serverName);
		if(cMap == null){
			return new ChatLogFlow[0];
		}
		DefaultQueue curQue = cMap.get(channel);
		if(curQue == null){
			return new ChatLogFlow[0];
		}
		// The count is clamped to the range from zero to the queue length; e.g. len 50 with 12
		// queued returns 12, and a negative len returns an empty array.
		int index = len;
		int curLen = curQue.size();
		if(len > curLen){
			index = curLen;
		}
		if(index < 0){
			index = 0;
		}
		ChatLogFlow[] list = new ChatLogFlow[index];
		for(int i = 0; i < index ; i++){
			// pop removes the message from the queue.
			list[i] = (ChatLogFlow) curQue.pop();
		}
		logger.debug("[ChatHandler][get][channel:" + channel + "][size:" + list.length +"]");
		return list;
	}
	
	public void clear() {
		map.clear();
	}
}
