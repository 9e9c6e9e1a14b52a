/*
 * One payment record, with every value kept as the string the server sent. PayRecordList.parse
 * fills all six fields from the upper-case keys AMOUNT, ORDER_ID, ORDER_TIME, PAY_RESULT,
 * PAYWAY_NAME and GAME_NAME. It then files the record as a success only when the pay result is
 * exactly "1".
 */
package mobi.zendanix.sdk.game.model;

public final class PayRecord {
	
	/**
	 * 费用
	 */
	private String amount;
	/**
	 * 订单编号
	 */
	private String orderId;
	/**
	 * 订单时间
	 */
	private String orderTime;
	/**
	 * 支付结果
	 */
	private String payResult;
	/**
	 * 支付方式名称
	 */
	private String paywayName;
	/**
	 * 游戏名称
	 */
	private String gameName;
	
	public final String getGameName() {
		return gameName;
	}
	
	public final void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	public final String getOrderId() {
		return orderId;
	}
	
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public final String getAmount() {
		return amount;
	}
	
	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getPaywayName() {
		return paywayName;
	}

	public final void setPaywayName(String paywayName) {
		this.paywayName = paywayName;
	}

	public final String getOrderTime() {
		return orderTime;
	}

	public final void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * Compared as text by PayRecordList, so "1" counts as success while "01" or " 1" does not.
	 */
	public final String getPayResult() {
		return payResult;
	}

	public final void setPayResult(String payResult) {
		this.payResult = payResult;
	}
	
}
