/*
 * Makes a full-screen payment page: a vertical layout with a 35dp title bar above a WebView that
 * fills the rest. The bar holds a back button and a centred "paying, please wait" label. The
 * WebView runs JavaScript, uses a PaymentWebViewClient bound to this view, and starts on
 * about:blank. getWebView exposes it to callers, and setListener stores a PaymentCallback.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.button.BackButton;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;

public class PaymentWebView extends LinearLayout {
    WebView webView;
    PaymentCallback listener;

    TextView loadingText;

    public PaymentWebView(Context context) {
        super(context);
        initViews(context);
    }

    public PaymentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(VERTICAL);

        /** 标题布局 */
        LinearLayout headLayout = new LinearLayout(context);
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,
				35.0F)));
        headLayout.setOrientation(HORIZONTAL);
        // A nine-patch, so the background stretches across the full bar width without distortion.
        headLayout.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("vertical_title_bg.9.png"));
        this.addView(headLayout);

        final BackButton pay_cancle_btn = new BackButton(context);
        pay_cancle_btn.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context,46.0F),DensityUtil.dip2px(context, 35.0F)));
        // The click listener gets this view so it can act on the page.
        pay_cancle_btn.setOnClickListener(new PaymentWebClickListener(this));
        headLayout.addView(pay_cancle_btn);

        loadingText = new TextView(context);
        // -1, -1 is MATCH_PARENT in both directions, so the centred label takes the space in the
        // bar after the back button.
        RelativeLayout.LayoutParams loadingTextParams = new RelativeLayout.LayoutParams(-1, -1);
        loadingTextParams.addRule(RelativeLayout.LEFT_OF, pay_cancle_btn.getId());
        loadingText.setLayoutParams(loadingTextParams);
        loadingText.setText("支付中，请稍候...");
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setTextColor(Color.WHITE);
        headLayout.addView(loadingText);

        /** 内容布局 */
        webView = new WebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        // Pages loaded here may run scripts; with this off they would load without JavaScript.
        settings.setJavaScriptEnabled(true);

        // The client gets this view so page events can be tied back to it.
        webView.setWebViewClient(new PaymentWebViewClient(this));
        // Starts on an empty page until a real address is loaded.
        webView.loadUrl("about:blank");
        this.addView(webView);
    }

    public final WebView getWebView() {
        return webView;
    }

    /**
     * Only stored here; nothing in this class calls it.
     */
    public final void setListener(PaymentCallback listener) {
        this.listener = listener;
    }
}
