/*
 * Shown before an HttpTask request starts and hidden when its result arrives.
 */
package mobi.zendanix.sdk.components.progress;

/**
 * HttpTask 请求期间显示的进度界面。
 */
public interface ProgressCallback {

	public void show();

	public void hide();
}
