/*
 * Shows a full-screen, semi-transparent overlay with a centered ProgressContentView and a loading
 * message, and is passed as the progress view to HttpTask by BindPhoneNumberView. setup builds the
 * overlay and marks it hidden, while onShow and onHide start and stop the content view. All three
 * constructors only call BasicWindowView.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.components.BasicWindowView;
import mobi.zendanix.sdk.components.progress.ProgressCallback;
import mobi.zendanix.sdk.components.progress.ProgressContentView;
import mobi.zendanix.sdk.util.DensityUtil;

public class CustomProgressView extends BasicWindowView implements ProgressCallback {

    private ProgressContentView contentView;

    public CustomProgressView(Context context) {
        super(context);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void setup(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // An alpha of 50 out of 255 gives a dark grey tint about 20% opaque over whatever lies
        // beneath.
        setBackgroundColor(Color.argb(50, 40, 40, 40));
        setGravity(Gravity.CENTER);

        // 防止层底部的控件被点击
        setClickable(true);

        contentView = new ProgressContentView(context);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 320),
                LayoutParams.WRAP_CONTENT));
        contentView.setMessage("努力加载中...");

        addView(contentView);

        // visible is inherited from BasicWindowView; setup leaves the overlay marked as not shown.
        visible = false;
    }

    @Override
    protected final void onShow() {
        contentView.start();
    }

    @Override
    protected final void onHide() {
        contentView.stop();
    }

}
