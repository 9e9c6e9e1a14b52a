/*
 * Shows a BasicView as a system overlay window through WindowManager rather than inside a parent
 * layout. show adds the view centered, non-focusable and translucent, then runs onShow; hide runs
 * onHide and then removes the view. The inherited visible flag stops repeated calls from adding or
 * removing the view twice.
 */
package mobi.zendanix.sdk.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * BasicWindowView
 * 基础UI界面，使用WindowManager显示
 */
public abstract class BasicWindowView extends BasicView {

    public BasicWindowView(Context context) {
        super(context);
    }

    public BasicWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 以系统悬浮窗口居中显示，不获取焦点
     */
    @Override
    public final void show() {
        if (!visible) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.CENTER;
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // The view must be attached before onShow runs. If addView throws, the exception
            // propagates and visible stays false.
            wm.addView(this, lp);

            onShow();
            this.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    @Override
    public final void hide() {
        // Any exception here is swallowed. If it comes from removeView, visible is never reset to
        // false.
        try {
            if (visible) {
                onHide();
                this.setVisibility(View.GONE);
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(this);

                visible = false;
            }
        } catch (Exception e) {

        }
    }
}
