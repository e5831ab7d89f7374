/*
 * A Serializable record of one mail: the sending player, the receiver, title, content and
 * attachment, with time taken when the object is built.
 */
package com.sq.whcl.transport.model;

import java.io.Serializable;

/**
 * One mail record sent as MAIL_LOG_REQ.
 */
public class MailLogFlow implements Serializable{
	/**
	 * A fixed UID keeps peers and stored copies readable across compatible field changes; changing
	 * it breaks reading mails serialized before the change.
	 */
	private static final long serialVersionUID = 5276015392846175012L;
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
	//收件人
	private String receiverName = "";
	//邮件标题
	private String title = "";
	//邮件内容
	private String content = "";
	//附件
	private String attachment = "";
	
	/**
	 * There is no setter, so time keeps the moment this object was created; username is the only
	 * field that defaults to null.
	 */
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
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	/**
	 * The tests find stored mail by the key title, which matches this field's name as MongoDbUtils
	 * writes field names.
	 */
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	@Override
	public String toString() {
		return "MailLogFlow [time=" + time + ", playerName=" + playerName + ", serverName=" + serverName + ", username=" + username + ", playerId=" + playerId + ", receiverName=" + receiverName + ", title=" + title + ", content=" + content + ", attachment=" + attachment + "]";
	}


}
