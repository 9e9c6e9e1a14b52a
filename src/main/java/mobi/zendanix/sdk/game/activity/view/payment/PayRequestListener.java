package mobi.zendanix.sdk.game.activity.view.payment;

/**
 * 充值请求监听.
 */
public interface PayRequestListener {

	/**
	 * 当充值请求数据时调用.
	 * 
	 * @param orderId
	 *            订单ID
	 * @param amount
	 *            充值金额
	 * @param payType
	 *            充值类型
	 * @param title
	 *            充值标题
	 */
	void onPayRequest(String orderId, int amount, String payType, String title);
}
