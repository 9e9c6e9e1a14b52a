/*
 * Shows each finished page's title in the PaymentWebView's loadingText. It keeps every link inside
 * that view by loading the link there and returning true.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PaymentWebViewClient extends WebViewClient {
	
	final PaymentWebView view;
	
	PaymentWebViewClient(PaymentWebView view) {
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The parameter shadows the field, hence the this.view prefix.
		this.view.loadingText.setText(view.getTitle());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView wv, String url) {
		view.webView.loadUrl(url);

		return true;
	}
}
