/*
 * Maps a ProgressKind to its progress message.
 */
package mobi.zendanix.sdk.resource;

/**
 * 进度提示文字。
 */
public final class StringResolver {

	private StringResolver() {
	}

	public static String getString(ProgressKind kind) {
		switch (kind) {
		case initialize:
			return "正在初始化...";
		case login:
			return "正在登录...";
		case pay:
			return "正在提交支付信息...";
		// register reaches this default branch.
		default:
			return "正在注册...";
		}
	}
}
