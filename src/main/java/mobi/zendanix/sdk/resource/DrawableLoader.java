/*
 * Loads images from the assets folder through the activity held in GameSdk.currentActivity, which
 * must be set before any call. All five public methods end in loadDrawable, so nine-patch and
 * plain images take the same path. The returned type depends on the image data, not on which
 * method was called.
 */
package mobi.zendanix.sdk.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

import mobi.zendanix.sdk.game.GameSdk;

/**
 * 按文件名（含扩展名，如 "logo.png"、"login_bg.9.png"）加载 SDK 图片，图片放在 assets 的
 * zendanix_sdk 目录下。带九宫格数据的图片得到 NinePatchDrawable，其余得到 BitmapDrawable；
 * 找不到文件时为 null。
 */
public final class DrawableLoader {

	static final String DIR = "zendanix_sdk/";

	private DrawableLoader() {
	}

	public static Drawable loadDrawable(String name) {
		Context context = GameSdk.currentActivity;
		Resources res = context.getResources();
		try {
			// Any failure, such as a missing file, lands in the catch and returns null.
			InputStream in = context.getAssets().open(DIR + name);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					return null;
				}
				// A plain image carries no chunk, so it falls through to a BitmapDrawable.
				byte[] chunk = bitmap.getNinePatchChunk();
				if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
					// The empty Rect gives the drawable zero padding.
					return new NinePatchDrawable(res, bitmap, chunk, new Rect(), name);
				}
				return new BitmapDrawable(res, bitmap);
			} finally {
				// The stream is closed in finally, so it is released on the null return and on
				// both drawable returns.
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static Drawable getDrawable(String name) {
		return loadDrawable(name);
	}

	public static Drawable loadNinePatch(String name) {
		return loadDrawable(name);
	}

	public static Drawable getNinePatchDrawable(String name) {
		return loadDrawable(name);
	}

	public static Drawable loadNinePatchDrawable(String name) {
		return loadDrawable(name);
	}
}
