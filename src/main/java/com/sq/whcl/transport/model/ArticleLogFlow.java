/*
 * Serializable record of one item event for a player, filled through setters and wrapped in an
 * ARTICLE_LOG_REQ by LogClient.sendArticleLogFlow. Its timestamp is taken when the object is
 * created and has no setter.
 */
package com.sq.whcl.transport.model;

import java.io.Serializable;

/**
 * Defaults: playerName, serverName and articleName start as empty strings, the ids and articleNum
 * as 0 and isBinding as false; username, articleColor, consumeType, bagType and operateType start
 * as null.
 */
public class ArticleLogFlow implements Serializable{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1741047327809791860L;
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
    //物品名
    private String articleName = "";
	//物品id
    private Long articleId  = 0L;
    //物品颜色
    private String articleColor;
    //物品数量
    private long articleNum = 0;
    //消耗类型
    private String consumeType;
	//物品所在背包类型
	private String bagType;

	//操作类型
	private String operateType;
	//是否绑定
	private boolean isBinding = false;
	
	/**
	 * There is no setter, so the value is the moment of construction; create the object when the
	 * event happens rather than reusing one.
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
	/**
	 * The boxed Long defaults to 0 but the setter accepts null, so callers of this getter may see
	 * null.
	 */
	public Long getPlayerId() {
		return playerId;
	}
	public void setPlayerId(Long playerId) {
		this.playerId = playerId;
	}
	public String getArticleName() {
		return articleName;
	}
	public void setArticleName(String articleName) {
		this.articleName = articleName;
	}
	public Long getArticleId() {
		return articleId;
	}
	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}
	public String getArticleColor() {
		return articleColor;
	}
	public void setArticleColor(String articleColor) {
		this.articleColor = articleColor;
	}
	public long getArticleNum() {
		return articleNum;
	}
	public void setArticleNum(long articleNum) {
		this.articleNum = articleNum;
	}
	public String getConsumeType() {
		return consumeType;
	}
	public void setConsumeType(String consumeType) {
		this.consumeType = consumeType;
	}
	public String getBagType() {
		return bagType;
	}
	public void setBagType(String bagType) {
		this.bagType = bagType;
	}
	public String getOperateType() {
		return operateType;
	}
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	/**
	 * Bean introspection reads this getter as a property named isBinding, matching setIsBinding.
	 */
	public boolean isIsBinding() {
		return isBinding;
	}
	public void setIsBinding(boolean isBinding) {
		this.isBinding = isBinding;
	}

	@Override
	public String toString() {
		// Every field is printed, and fields still at their null default appear as the text null.
		return "ArticleLogFlow [time=" + time + ", playerName=" + playerName + ", serverName=" + serverName + ", username=" + username + ", playerId=" + playerId + ", articleName=" + articleName + ", articleId=" + articleId + ", articleColor=" + articleColor + ", articleNum=" + articleNum + ", consumeType=" + consumeType + ", bagType=" + bagType + ", operateType=" + operateType + ", isBinding=" + isBinding + "]";
	}


}
