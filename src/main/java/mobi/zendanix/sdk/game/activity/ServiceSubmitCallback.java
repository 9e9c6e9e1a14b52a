/*
 * Reports the outcome of a ServiceActivity feedback submission as a toast. Result 1 shows a
 * thank-you message, and any other value passes the server message to the string overload, which
 * toasts it unchanged.
 */
package mobi.zendanix.sdk.game.activity;

import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.model.CardPayResult;

final class ServiceSubmitCallback implements ResultListener {

	final ServiceActivity activity;

	ServiceSubmitCallback(final ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final Object response) {
		CardPayResult cardPayResult = (CardPayResult) response;
		if (1 == cardPayResult.getResult()) {
			this.activity.gameSdk.showToast("提交成功,我们会尽快给您答复.");
		} else {
			cardPayResult.getResult();
			onResult(cardPayResult.getMessage());
		}
	}

	@Override
	public final void onResult(final String description) {
		this.activity.gameSdk.showToast(description);
	}
}
