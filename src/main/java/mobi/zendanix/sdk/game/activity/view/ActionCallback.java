/*
 * A single no-argument action, fired for the service center's back button.
 */
package mobi.zendanix.sdk.game.activity.view;

/**
 * 客服中心的返回按钮。
 */
public interface ActionCallback {
	public void onAction();
}
