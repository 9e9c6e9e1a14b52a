package mobi.zendanix.sdk.game.activity.view;

/**
 * 取消监听器
 * 
 */
public interface CancelListener {

	/**
	 * 当点击取消按钮之后执行
	 */
	void onCancel();
}
