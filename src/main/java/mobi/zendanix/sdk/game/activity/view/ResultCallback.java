/*
 * Same two-text contract as InfoSubmitCallback, under a different method name.
 */
package mobi.zendanix.sdk.game.activity.view;

/**
 * 提交意见：内容与联系方式（"号码;方式序号"）。
 */
public interface ResultCallback {
	public void onResult(String content, String contact);
}
