/*
 * Builds a vertical, centered list of four MenuButtons. Each button's clicks go to onClick, which
 * turns the clicked button into an index from 1 to 4 and passes it to the MenuItemListener set
 * through setMenuListener. Until a listener is set, clicks are ignored.
 */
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

    /**
     * onClick compares these four buttons by reference to decide which index to report.
     */
    Button bindEmailButton;
    Button changePasswordButton;
    Button transactionsButton;
    Button serviceCenterButton;
    /**
     * Stays null until setMenuListener is called.
     */
    private MenuItemListener listener;

    /**
     * 创建PopupMenuView
     * @param context
     * Context
     */
    public PopupMenuView(final Context context) {
        // Both constructors build the same menu. attrs only reach the superclass.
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
        // Every button's padding is twice this 5dp pixel value on all four sides.
        int px5 = DensityUtil.dipToPx(context, 5.0F);
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        bindEmailButton = new MenuButton(context);
        // Each button fills the menu's width and is only as tall as its content.
        bindEmailButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        bindEmailButton.setText("绑定邮箱");
        bindEmailButton.setOnClickListener(this);
        bindEmailButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        // The order of the addView calls sets the top-to-bottom order of the four buttons.
        this.addView(bindEmailButton);

        changePasswordButton = new MenuButton(context);
        changePasswordButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        changePasswordButton.setText("修改密码");
        changePasswordButton.setOnClickListener(this);
        changePasswordButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        addView(changePasswordButton);

        transactionsButton = new MenuButton(context);
        transactionsButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        transactionsButton.setText("交易明细");
        transactionsButton.setOnClickListener(this);
        transactionsButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        addView(transactionsButton);

        serviceCenterButton = new MenuButton(context);
        serviceCenterButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        serviceCenterButton.setText("客服中心");
        serviceCenterButton.setOnClickListener(this);
        serviceCenterButton.setPadding(px5 * 2, px5 * 2, px5 * 2, px5 * 2);
        addView(serviceCenterButton);
    }

    /**
     * 设置监听器
     * @param listener
     * MenuItemListener
     */
    public final void setMenuListener(final MenuItemListener listener) {
        // Replaces any earlier listener, and null turns click reporting off.
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // The listener is read when the click happens, so it can be set after the menu is built.
        if (listener != null) {
            if (v == bindEmailButton) {
                // Indices start at 1 and follow the order in which the buttons were added; a view
                // that is not one of the four reports nothing.
                listener.onItemClick(1);
            } else if (v == changePasswordButton) {
                listener.onItemClick(2);
            } else if (v == transactionsButton) {
                listener.onItemClick(3);
            } else if (v == serviceCenterButton) {
                listener.onItemClick(4);
            }
        }
    }

}
