package mobi.zendanix.sdk.game.activity.view;

/**
 * 找回密码界面的回调：1 已输入帐号，2 其他找回方式，3 返回。
 */
public interface StatusCallback {
	public void onStatus(int step, String account);
}
