/*
 * Receives the form's two texts once the user submits it.
 */
package mobi.zendanix.sdk.game.activity.view;

/**
 * 意见表单的提交：问题与联系方式（"号码;方式序号"）。
 */
public interface InfoSubmitCallback {
	public void onSubmit(String problem, String contact);
}
