/*
 * Serializable record of one currency movement for a player, filled through setters and wrapped in
 * a CURRENCY_LOG_REQ by LogClient.sendCurrencyLogFlow.
 */
package com.sq.whcl.transport.model;

import java.io.Serializable;

public class CurrencyLogFlow implements Serializable{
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

	//操作类型
	private String operateType;
	
	//货币类型
	private String currencyType;
	//货币数量
	private int cost;
	//交易渠道
	private String costChannel = "";
	//交易后用户该货币账户变化
	private String accountChange = "";
	//货币流动详情
	private String operateDetail = "";
	
	/**
	 * The value defaults to the moment of construction, but unlike ArticleLogFlow it can be
	 * overwritten through setTime.
	 */
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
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
	public String getOperateType() {
		return operateType;
	}
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	public String getCurrencyType() {
		return currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	/**
	 * The amount is an int and starts at 0, so any amount outside the int range must be handled
	 * before it is set here.
	 */
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public String getCostChannel() {
		return costChannel;
	}
	public void setCostChannel(String costChannel) {
		this.costChannel = costChannel;
	}
	/**
	 * The change is kept as free text and defaults to an empty string, as do costChannel and
	 * operateDetail.
	 */
	public String getAccountChange() {
		return accountChange;
	}
	public void setAccountChange(String accountChange) {
		this.accountChange = accountChange;
	}
	public String getOperateDetail() {
		return operateDetail;
	}
	public void setOperateDetail(String operateDetail) {
		this.operateDetail = operateDetail;
	}
	@Override
	public String toString() {
		// username, operateType and currencyType have no default, so they print as null until they
		// are set.
		return "CurrencyLogFlow [time=" + time + ", playerName=" + playerName + ", serverName=" + serverName + ", username=" + username + ", playerId=" + playerId + ", operateType=" + operateType + ", currencyType=" + currencyType + ", cost=" + cost + ", costChannel=" + costChannel + ", accountChange=" + accountChange + ", operateDetail=" + operateDetail + "]";
	}


}
