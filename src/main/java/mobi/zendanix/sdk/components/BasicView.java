package mobi.zendanix.sdk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * BasicView
 * 基础UI界面，用于界面的显示/隐藏
 */
public abstract class BasicView extends RelativeLayout {

    /** 初始状态为不可见 */
    protected boolean visible = false;
    /** 界面标题 */
    protected String title = "";

    /**
     * 创建BasicView
     * @param context
     * Context
     */
    public BasicView(final Context context) {
        super(context);
        setup(context);
    }

    /**
     * 创建BasicView
     * @param context
     * Context
     * @param attrs
     * AttributeSet
     */
    public BasicView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * 创建BasicView
     * @param context
     * Context
     * @param attrs
     * AttributeSet
     * @param defStyle
     * 布局样式
     */
    public BasicView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * 创建BasicView
     * @param context
     * Context
     * @param title
     */
    public BasicView(final Context context, final String title) {
        super(context);
        this.title = title;
        setup(context);
    }

    /**
     * 设置布局
     * @param context
     * Context
     */
    protected abstract void setup(Context context);

    /**
     * 显示界面
     */
    public void show() {
        if (!visible) {
            onShow();
            this.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    public void hide() {
        if (visible) {
            onHide();
            this.setVisibility(View.GONE);
            visible = false;
        }
    }

    /**
     * 当窗口显示时，可以根据情况进行特殊处理
     */
    protected void onShow() {

    }

    /**
     * 当窗口隐藏时，可以根据情况进行特殊处理
     */
    protected void onHide() {

    }
}
