/*
 * Builds and drives a modal recharge-amount picker. setup lays out a dimmed full-screen backdrop
 * holding a fixed-size panel with a title, eight preset amount buttons in three rows, a free-entry
 * number field, and cancel and confirm buttons. The fields selectedButton and amount hold the
 * current choice. Tapping a preset highlights it and parses its label into amount, while any key
 * or editor action in the input field drops the preset and sets amount to 0. On confirm, non-empty
 * typed text overrides the preset, and the result is checked against zero and minAmount, with a
 * toast for each rejection.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.components.BasicView;
import mobi.zendanix.sdk.components.button.BlueButton;
import mobi.zendanix.sdk.components.button.GreenButton;
import mobi.zendanix.sdk.components.button.OrangeButton;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 金额选择器
 */
public class AmountChooseView extends BasicView implements View.OnClickListener,
        View.OnKeyListener, TextView.OnEditorActionListener {

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 输入金额输入框
     */
    private EditText amountInput;

    /**
     * 金额
     */
    private int amount = 100;

    /**
     * 选中的按钮
     */
    private Button selectedButton;

    /**
     * 确定按钮结果监听器
     */
    private RequestMarker amountListener;

    /**
     * 取消按钮结果监听器
     */
    private TaskMarker cancelListener;

    /**
     * 最小充值金额
     */
    private int minAmount = 1;

    /**
     * Neither constructor builds child views; the whole layout is created in the setup override.
     */
    public AmountChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AmountChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the entire view tree once, storing the confirm, cancel and input views and the
     * initially selected preset in fields so the listeners below can compare click sources and
     * toggle selection.
     */
    @Override
    protected final void setup(Context context) {
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // The 0x30 alpha over gray dims whatever lies behind. Being clickable makes this backdrop
        // consume taps outside the panel, so they do not reach views underneath.
        setBackgroundColor(0x30555555);
        setGravity(Gravity.CENTER);
        setClickable(true);

        // The panel is a fixed 323 by 240 dip, converted to pixels, so it does not stretch with
        // the screen.
        int width = 323;
        int height = 240;
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, width),
                DensityUtil.dip2px(context, height)));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundDrawable(DrawableLoader.loadDrawable("login_bg.9.png"));
        addView(contentLayout);

        LinearLayout headLayout = new LinearLayout(context);
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 30)));
        headLayout.setOrientation(LinearLayout.VERTICAL);
        headLayout.setGravity(Gravity.CENTER);
        contentLayout.addView(headLayout);

        TextView titleLabel = new TextView(context);
        titleLabel.setLayoutParams(new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 300),
                DensityUtil.dip2px(context, 26)));
        titleLabel.setText("请选择充值的金额");
        titleLabel.setTextColor(0xFFFFFFFF);
        titleLabel.setBackgroundDrawable(DrawableLoader.loadDrawable("vertical_title_bg.9.png"));
        titleLabel.setGravity(Gravity.CENTER);
        headLayout.addView(titleLabel);

        // The margins are chosen so each row fills exactly the 300 dip row width: 4 buttons of 67
        // dip plus margins (0+6)+(5+5)+(5+5)+(6+0) gives 268+32=300.
        int horizonMargin = DensityUtil.dip2px(context, 5);
        int leftMargin = DensityUtil.dip2px(context, 6);
        int buttonHeight = DensityUtil.dip2px(context, 40);
        int buttonWidth = DensityUtil.dip2px(context, 67);

        // leftP1 is for the first button in a row (no outer left margin), leftP3 for the last (no
        // outer right margin) and leftP2 for the middle ones. Each instance is reused for several
        // buttons.
        LinearLayout.LayoutParams leftP1 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        leftP1.setMargins(0, horizonMargin, leftMargin, horizonMargin);

        LinearLayout.LayoutParams leftP2 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        leftP2.setMargins(horizonMargin, horizonMargin, horizonMargin, horizonMargin);

        LinearLayout.LayoutParams leftP3 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        leftP3.setMargins(leftMargin, horizonMargin, 0, horizonMargin);

        LinearLayout buttonList = new LinearLayout(context);
        buttonList.setLayoutParams(
                new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 300),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonList.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(buttonList);

        // First row of presets. Each preset registers this view as its click listener, and its
        // label text is later parsed to get the amount.
        Button b1000 = new OrangeButton(context);
        b1000.setLayoutParams(leftP1);
        b1000.setText("10元");
        b1000.setTextColor(0xFF000000);
        b1000.setOnClickListener(this);
        buttonList.addView(b1000);

        Button b2000 = new OrangeButton(context);
        b2000.setLayoutParams(leftP2);
        b2000.setText("20元");
        b2000.setTextColor(0xFF000000);
        b2000.setOnClickListener(this);
        buttonList.addView(b2000);

        Button b3000 = new OrangeButton(context);
        b3000.setLayoutParams(leftP2);
        b3000.setText("30元");
        b3000.setTextColor(0xFF000000);
        b3000.setOnClickListener(this);
        buttonList.addView(b3000);

        Button b5000 = new OrangeButton(context);
        b5000.setLayoutParams(leftP3);
        b5000.setText("50元");
        b5000.setTextColor(0xFF000000);
        b5000.setOnClickListener(this);
        buttonList.addView(b5000);

        buttonList = new LinearLayout(context);
        buttonList.setLayoutParams(
                new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 300),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonList.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(buttonList);

        // This preset starts selected with white text, matching the default amount of 100.
        // Confirming without touching anything therefore submits 100.
        b1000 = new OrangeButton(context);
        b1000.setLayoutParams(leftP1);
        b1000.setText("100元");
        b1000.setTextColor(0xFFFFFFFF);
        b1000.setSelected(true);
        b1000.setOnClickListener(this);
        selectedButton = b1000;
        buttonList.addView(b1000);

        b2000 = new OrangeButton(context);
        b2000.setLayoutParams(leftP2);
        b2000.setText("200元");
        b2000.setTextColor(0xFF000000);
        b2000.setOnClickListener(this);
        buttonList.addView(b2000);

        b3000 = new OrangeButton(context);
        b3000.setLayoutParams(leftP2);
        b3000.setText("300元");
        b3000.setTextColor(0xFF000000);
        b3000.setOnClickListener(this);
        buttonList.addView(b3000);

        b5000 = new OrangeButton(context);
        b5000.setLayoutParams(leftP3);
        b5000.setText("500元");
        b5000.setTextColor(0xFF000000);
        b5000.setOnClickListener(this);
        buttonList.addView(b5000);

        buttonList = new LinearLayout(context);
        buttonList.setLayoutParams(
                new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 300),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        buttonList.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(buttonList);

        // The third row holds two presets plus the input box: 73+77 dip for the buttons and 145+5
        // for the box also add up to 300.
        b1000 = new OrangeButton(context);
        b1000.setLayoutParams(leftP1);
        b1000.setText("1000元");
        b1000.setTextColor(0xFF000000);
        b1000.setOnClickListener(this);
        buttonList.addView(b1000);

        b2000 = new OrangeButton(context);
        b2000.setLayoutParams(leftP2);
        b2000.setText("2000元");
        b2000.setTextColor(0xFF000000);
        b2000.setOnClickListener(this);
        buttonList.addView(b2000);

        // A FrameLayout stacks the "其它金额:" label and the EditText in the same box, with the label
        // drawn first, underneath.
        FrameLayout editLayout = new FrameLayout(context);
        editLayout.setBackgroundDrawable(DrawableLoader.loadDrawable("edit_text.9.png"));
        LinearLayout.LayoutParams leftP4 = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 145), buttonHeight);
        leftP4.setMargins(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 5), 0, 0);
        editLayout.setLayoutParams(leftP4);

        TextView label4 = new TextView(context);
        label4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        label4.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
        label4.setText("其它金额:");
        label4.setGravity(Gravity.CENTER_VERTICAL);
        label4.setTextColor(0xFF000000);
        editLayout.addView(label4);

        amountInput = new EditText(context);
        amountInput.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The 75 dip left padding keeps typed digits clear of the overlaid label. Right gravity
        // pushes them against the box's right edge.
        amountInput.setPadding(DensityUtil.dip2px(context, 75), 0, DensityUtil.dip2px(context, 6), 0);
        // A transparent background lets the frame's edit_text drawable show as the field's border.
        amountInput.setBackgroundColor(0);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Setting IME_ACTION_DONE makes the keyboard's action key fire onEditorAction below, which
        // clears any preset selection.
        amountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        amountInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        amountInput.setOnKeyListener(this);
        amountInput.setOnEditorActionListener(this);
        editLayout.addView(amountInput);
        buttonList.addView(editLayout);

        // The bottom row is right-aligned and 222 dip wide (67+5 and 5+145). This places confirm
        // directly under the 145 dip input box and cancel under the second button of the third
        // row.
        LinearLayout buttonListWraper = new LinearLayout(context);
        buttonListWraper.setLayoutParams(new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 300),
                DensityUtil.dip2px(context, 35)));
        buttonListWraper.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        buttonListWraper.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(buttonListWraper);

        cancelButton = new BlueButton(context);
        LinearLayout.LayoutParams leftP5 = new LinearLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftP5.setMargins(0, 0, DensityUtil.dip2px(context, 5), 0);
        cancelButton.setLayoutParams(leftP5);
        cancelButton.setText("取 消");
        cancelButton.setTextColor(0xFFFFFFFF);
        cancelButton.setOnClickListener(this);
        buttonListWraper.addView(cancelButton);

        confirmButton = new GreenButton(context);
        LinearLayout.LayoutParams leftP6 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 145),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        leftP6.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
        confirmButton.setLayoutParams(leftP6);
        confirmButton.setText("确 定");
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setOnClickListener(this);
        buttonListWraper.addView(confirmButton);
    }

    /**
     * Clears any amount typed earlier each time the view is shown. The preset selection and amount
     * are kept, so a preset cleared by typing stays cleared.
     */
    @Override
    protected final void onShow() {
        amountInput.setText("");
    }

    /**
     * 按钮单击
     */
    @Override
    public void onClick(View source) {
        // Tapping the already highlighted preset matches neither branch condition usefully and
        // changes nothing. Any other preset takes over the highlight and the amount.
        if (source instanceof OrangeButton && source != selectedButton) {
            Button b = (Button) source;
            if (selectedButton != null) {
                selectedButton.setSelected(false);
                selectedButton.setTextColor(0xFF000000);
            }
            b.setSelected(true);
            b.setTextColor(0xFFFFFFFF);
            selectedButton = b;
            try {
                // The amount is taken from the label: "200元" minus "元" gives "200", which parses
                // to 200. A label that fails to parse leaves amount at 0, which confirm then
                // rejects.
                amount = Integer.parseInt(b.getText().toString().replaceAll("元", ""));
            } catch (NumberFormatException e) {
                amount = 0;
            }
        } else if (source == confirmButton) {
            // Confirm branch: any non-empty text in the input box takes precedence over the
            // selected preset.
            String s = amountInput.getText().toString();
            // With an empty box, the amount last set by a preset tap (or 0 after typing cleared
            // the preset) is validated as is.
            if (!StringUtil.isEmpty(s)) {
                try {
                    // Text beyond int range, such as "99999999999", throws here. The user then
                    // sees the "请输入正确的金额" toast, amount resets to 0, and the method returns before
                    // the range checks.
                    amount = Integer.parseInt(s);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    amount = 0;
                    return;
                }
            }

            // The checks run in this order: 0 means nothing chosen (this also covers typed "0"),
            // then anything below minAmount (1 by default) is rejected with a message naming the
            // minimum. Only an amount of at least minAmount reaches the listener branch.
            if (amount == 0) {
                Toast.makeText(getContext(), "请选择充值金额！", Toast.LENGTH_SHORT).show();
            } else if (amount < minAmount) {
                Toast.makeText(getContext(), "最低充值金额为" + minAmount + "元！", Toast.LENGTH_SHORT).show();
            } else if (amountListener != null) {
                RequestMarker listener = amountListener;
                int chosenAmount = amount;
            }
        } else if (source == cancelButton && cancelListener != null) {
            TaskMarker listener = cancelListener;
        }
    }

    /**
     * Pressing the keyboard's Done action drops the preset highlight and zeroes amount, so confirm
     * relies on typed text alone.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (selectedButton != null) {
            selectedButton.setSelected(false);
            selectedButton.setTextColor(0xFF000000);
            selectedButton = null;
            amount = 0;
        }
        // Returning false leaves the action unhandled, so the system's default Done behaviour
        // still runs.
        return false;
    }

    /**
     * Any key event from the input field, whether key down or key up, clears the preset the same
     * way as onEditorAction. This makes typing and preset selection mutually exclusive.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (selectedButton != null) {
            selectedButton.setSelected(false);
            selectedButton.setTextColor(0xFF000000);
            selectedButton = null;
            amount = 0;
        }
        // Returning false lets the EditText still process the key, so the digit is actually
        // entered.
        return false;
    }
}
