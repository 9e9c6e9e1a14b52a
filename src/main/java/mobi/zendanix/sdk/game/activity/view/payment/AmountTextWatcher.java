/*
 * Turns each edit of an AmountButtonGroup's amount field into an integer passed to the group's
 * listener, with 0 meaning no usable amount. Typing first unselects and forgets any preset amount
 * button, so typed input replaces a preset choice.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.zendanix.sdk.util.ErrorLogger;

/**
 * 金额输入监听
 */
final class AmountTextWatcher implements TextWatcher {

	final AmountButtonGroup group;

	AmountTextWatcher(AmountButtonGroup group) {
		this.group = group;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String message = "afterTextChanged : " + s.toString() + "   ---"
				+ group.amountInfo.getMinAmount();
		// 如果手动输入了金额则取消预选的金额
		if (group.selectedButton != null) {
			group.selectedButton.setAmountSelected(false);
			group.selectedButton = null;
		}

		// 判断输入的金额是否达到要求
		int amoutNum = 0;
		try {
			if (group.amountEdit.getText().toString().equals("")) {
				amoutNum = 0;
				// 提示最低金额
				group.showMinAmountToast();
			} else {
				// The text is trimmed only here, so a field of spaces passes the empty check above
				// and then parseInt throws; letters or values beyond int range throw too, and the
				// catch reports 0.
				amoutNum = Integer.parseInt(group.amountEdit.getText()
						.toString().trim());
				// With a minimum of 10, "5" reports 0 plus a toast, while "50" reports 50.
				if (amoutNum < group.amountInfo.getMinAmount()) {
					amoutNum = 0;
					// 提示最低金额
					group.showMinAmountToast();
				}
			}
			// 回调
			if (group.listener != null) {
				group.listener.onAmountSelected(amoutNum);
			}
		} catch (Exception e) {
			if (group.listener != null) {
				group.listener.onAmountSelected(0);
			}
			ErrorLogger.log(e);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
