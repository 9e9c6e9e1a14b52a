/*
 * Implementers decide what closing does; the interface passes no arguments.
 */
package mobi.zendanix.sdk.game.activity.view;

/**
 * 关闭找回密码方式界面。
 */
public interface CloseCallback {
	public void onClose();
}
