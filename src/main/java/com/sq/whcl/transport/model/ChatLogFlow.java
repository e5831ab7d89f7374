/*
 * A plain Serializable record of one chat line. time is taken when the object is built on the
 * sending side and has no setter, so it marks when the line was created, not when it arrived.
 */
package com.sq.whcl.transport.model;

import java.io.Serializable;

/**
 * One chat line sent as CHAT_LOG_REQ and kept in memory for the chat monitor.
 */
public class ChatLogFlow implements Serializable{
	/**
	 * A fixed UID lets peers and queued copies still deserialize after compatible field changes;
	 * changing it makes lines serialized earlier unreadable.
	 */
	private static final long serialVersionUID = -3184471538302557137L;
	//当前时间
	private long time = System.currentTimeMillis();
	
	//玩家名
	private String playerName = "";
	
	//服务器名
	private String serverName = "";
	
	//用户名
	private String username;
	
	//用户id
	private Long playerId  = 0L;
	//频道
	private String channel = "";
	//聊天内容
	private String content = "";
	
	public long getTime() {
		return time;
	}
	public String getPlayerName() {
		return playerName;
	}
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public Long getPlayerId() {
		return playerId;
	}
	public void setPlayerId(Long playerId) {
		this.playerId = playerId;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// username has no default, so an unset one prints as null, while the other strings print
		// empty.
		return "ChatLogFlow [time=" + time + ", playerName=" + playerName + ", serverName=" + serverName + ", username=" + username + ", playerId=" + playerId + ", channel=" + channel + ", content=" + content + "]";
	}


}
