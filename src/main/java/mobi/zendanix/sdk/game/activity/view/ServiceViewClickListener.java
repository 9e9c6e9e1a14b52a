/*
 * Forwards a click to the view's pageListener.onAction, and does nothing when no listener is set.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.view.View;

/**
 * 客服中心标题栏的返回按钮。
 */
final class ServiceViewClickListener implements View.OnClickListener {

	final ServiceView view;

	ServiceViewClickListener(ServiceView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.pageListener != null) {
			view.pageListener.onAction();
		}
	}
}
