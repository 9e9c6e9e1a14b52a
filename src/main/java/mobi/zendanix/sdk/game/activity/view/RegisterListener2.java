package mobi.zendanix.sdk.game.activity.view;

/**
 * 注册监听器
 * 
 */
public interface RegisterListener2 {

	/**
	 * 当点击注册按钮之后,由这个方法执行注册
	 */
	void onRegister(String userName, String password);
}
