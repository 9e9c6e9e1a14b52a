/*
 * Runnable that marks one button selected, unmarks the group's previously selected button, and
 * records the new one as the group's selectedButton.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

final class SelectAmountTask implements Runnable {

	final AmountButtonGroup group;

	private final AmountButton button;

	SelectAmountTask(AmountButtonGroup group, AmountButton button) {
		this.group = group;
		this.button = button;
	}

	@Override
	public void run() {
		button.setAmountSelected(true);
		// 取消其他按钮的选择状态
		if (group.selectedButton != null) {
			group.selectedButton.setAmountSelected(false);
		}
		group.selectedButton = button;
	}
}
