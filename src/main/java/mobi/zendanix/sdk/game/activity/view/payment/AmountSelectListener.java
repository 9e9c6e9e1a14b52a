package mobi.zendanix.sdk.game.activity.view.payment;

/**
 * 选择充值金额接口
 */
public interface AmountSelectListener {

	/**
	 * 当选择了金额时会调用该方法.
	 * 
	 * @param amount
	 *            选择的金额
	 */
	void onAmountSelected(int amount);

}
