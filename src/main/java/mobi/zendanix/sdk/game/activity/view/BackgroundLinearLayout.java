/*
 * A LinearLayout whose background is whatever DrawableLoader loads for imageName, set once at
 * construction.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.widget.LinearLayout;

import mobi.zendanix.sdk.resource.DrawableLoader;

/**
 * 以 SDK 图片为背景的全屏布局。
 */
public class BackgroundLinearLayout extends LinearLayout {

	public BackgroundLinearLayout(Context context, String imageName) {
		super(context);
		setBackgroundDrawable(DrawableLoader.loadDrawable(imageName));
	}
}
