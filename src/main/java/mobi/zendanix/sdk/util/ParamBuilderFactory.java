/*
 * Public entry point for creating a ParamBuilder, whose constructor is package-private.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

/**
 * 创建设备初始化参数。
 */
public final class ParamBuilderFactory {

	private ParamBuilderFactory() {
	}

	public static ParamBuilder create(Context context) {
		return new ParamBuilder(context);
	}
}
