/*
 * Ties the progress view to page loads: onPageStarted shows it and onPageFinished hides it. Every
 * link is loaded into the same view's webView, and returning true keeps the system from opening it
 * elsewhere.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 常见问题页面：加载期间显示进度，链接在同一 WebView 中打开。
 */
final class ServiceWebViewClient extends WebViewClient {

	final ServiceCenterView view;

	private final CustomProgressView progress;

	ServiceWebViewClient(ServiceCenterView view, CustomProgressView progress) {
		this.view = view;
		this.progress = progress;
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		try {
			progress.show();
		} catch (RuntimeException e) {
			// 无悬浮窗权限时不显示进度。
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		progress.hide();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		view.webView.loadUrl(url);
		return true;
	}
}
