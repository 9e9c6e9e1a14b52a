/*
 * step selects the action; verifyCode and newPassword carry the entered values.
 */
package mobi.zendanix.sdk.game.activity.view;

/**
 * 校验码界面的回调：2 提交校验码和新密码，3 返回。
 */
public interface CodeResultCallback {
	public void onResult(int step, String verifyCode, String newPassword);
}
