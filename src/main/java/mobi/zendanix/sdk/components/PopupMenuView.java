package mobi.zendanix.sdk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mobi.zendanix.sdk.components.button.MenuButton;
import mobi.zendanix.sdk.util.DensityUtil;

/**
 * PopupMenuView
 * 悬浮菜单界面
 */
public class PopupMenuView extends LinearLayout implements View.OnClickListener {

    Button firstButton;
    Button secondButton;
    Button thirdButton;
    Button fourthButton;
    private MenuItemListener listener;

    /**
     * 创建PopupMenuView
     * @param context
     * Context
     */
    public PopupMenuView(final Context context) {
        super(context);
        init(context);
    }

    /**
     * 创建PopupMenuView
     * @param context
     * Context
     * @param attrs
     * AttributeSet
     */
    public PopupMenuView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化菜单内容
     * @param context
     * Context
     */
    private void init(final Context context) {
        int px5 = DensityUtil.dipToPx(context, 5.0F);
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        firstButton = new MenuButton(context);
        LinearLayout.LayoutParams p1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        firstButton.setLayoutParams(p1);
        firstButton.setText("绑定邮箱");
        firstButton.setOnClickListener(this);
        firstButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        this.addView(firstButton);

        secondButton = new MenuButton(context);
        LinearLayout.LayoutParams p2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        secondButton.setLayoutParams(p2);
        secondButton.setText("修改密码");
        secondButton.setOnClickListener(this);
        secondButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        addView(secondButton);

        thirdButton = new MenuButton(context);
        LinearLayout.LayoutParams p3 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        thirdButton.setLayoutParams(p3);
        thirdButton.setText("交易明细");
        thirdButton.setOnClickListener(this);
        thirdButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        addView(thirdButton);

        fourthButton = new MenuButton(context);
        LinearLayout.LayoutParams p4 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        fourthButton.setLayoutParams(p4);
        fourthButton.setText("客服中心");
        fourthButton.setOnClickListener(this);
        fourthButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        addView(fourthButton);
    }

    /**
     * 设置监听器
     * @param listener
     * MenuItemListener
     */
    public final void setMenuListener(final MenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        if (listener != null) {
            if (v == firstButton) {
                listener.onItemClick(1);
            } else if (v == secondButton) {
                listener.onItemClick(2);
            } else if (v == thirdButton) {
                listener.onItemClick(3);
            } else if (v == fourthButton) {
                listener.onItemClick(4);
            }
        }
    }

}
