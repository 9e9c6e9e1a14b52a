/*
 * Builds a grid of preset recharge amount buttons plus a free-entry amount field, and reports the
 * chosen amount as an int to an AmountSelectListener. The constructors call buildButtons, which
 * lays out two rows of four buttons in landscape or four rows of two in portrait, then a
 * label-and-EditText row, with the 100 button preselected. A click on another preset goes through
 * onClick, which posts a SelectAmountTask and copies the parsed amount into the field. The
 * keyboard action on the field goes through onEditorAction, which drops the preset choice and
 * raises the value to the minimum from amountInfo. Subclasses override buildButtons to supply
 * other button sets.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.util.DensityUtil;
import mobi.zendanix.sdk.util.ErrorLogger;

/**
 * Acts as the click listener for every preset button and the editor-action listener for the amount
 * field, so both input paths end in listener.onAmountSelected.
 */
public class AmountButtonGroup extends TableLayout implements View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Created only by this class's own buildButtons; subclasses that override buildButtons never
     * set it, so it stays null there and onClick checks for that.
     */
    protected EditText amountEdit;
    /**
     * Receives every chosen amount; it may be null until setAmountListener is called, and both
     * handlers skip the callback while it is.
     */
    protected AmountSelectListener listener;
    /**
     * Preset button currently marked as chosen: set to the 100 button during layout, compared in
     * onClick to ignore repeat clicks, and cleared by onEditorAction when an amount is typed
     * instead.
     */
    protected AmountButton selectedButton;
    /**
     * Assigned only in the landscape branch of buildButtons.
     */
    private Context context;
    /**
     * Field initializers run after the superclass constructor but before the constructor body, so
     * this watcher already exists when buildButtons attaches it to the amount field.
     */
    TextWatcher textWatcher = new AmountTextWatcher(this);
    /**
     * Supplies the minimum amount read by showMinAmountToast and onEditorAction; only the SdkState
     * constructor assigns it.
     */
    SdkState amountInfo;

    public AmountButtonGroup(Context context) {
        super(context);
        buildButtons(context);
    }

    public AmountButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildButtons(context);
    }

    public AmountButtonGroup(Context context, SdkState amountInfo) {
        super(context);
        this.amountInfo = amountInfo;
        buildButtons(context);
    }

    /**
     * Builds the prompt text around amountInfo.getMinAmount(); onEditorAction calls it just before
     * raising the amount to that minimum.
     */
    public final void showMinAmountToast() {
        GameSdk.requireInstance().showToast("请输入不少于" + amountInfo.getMinAmount() + "元的金额");
    }

    /**
     * 生成按钮集合视图
     *
     * @param context Context
     */
    protected void buildButtons(Context context) {
        // Both branches create the same eight preset buttons and the same amount entry row; only
        // the arrangement differs, four per row here and two per row in the else branch.
        if (GameSdk.isLandscape()) {

            this.context = context;
            // One dp in pixels, used as the margin around each cell so the LTGRAY row background
            // shows through as 1dp grid lines.
            int px1 = DensityUtil.dpToPx(context, 1.0f);

            TableRow.LayoutParams tableParams = new TableRow.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            TableRow amountRow;
            AmountButton Button10;
            TableRow.LayoutParams rowParams;

            // 第1行
            amountRow = new TableRow(context);
            amountRow.setLayoutParams(tableParams);
            amountRow.setBackgroundColor(Color.LTGRAY);

            Button10 = new AmountButton(context);
            Button10.setText("10元");
            // Equal 0.25 weights split the row into four equal cells.
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            // Only the first button in a row gets a left margin and only the first row a top
            // margin; the other cells use 0 there, so neighbouring margins never add up to a 2dp
            // line.
            rowParams.setMargins(px1, px1, px1, px1);
            Button10.setLayoutParams(rowParams);
            Button10.setOnClickListener(this);
            amountRow.addView(Button10);

            AmountButton Button20 = new AmountButton(context);
            Button20.setText("20元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, px1, px1, px1);
            Button20.setLayoutParams(rowParams);
            Button20.setOnClickListener(this);
            amountRow.addView(Button20);

            AmountButton Button30 = new AmountButton(context);
            Button30.setText("30元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, px1, px1, px1);
            Button30.setLayoutParams(rowParams);
            Button30.setOnClickListener(this);
            amountRow.addView(Button30);

            AmountButton Button50 = new AmountButton(context);
            Button50.setText("50元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, px1, px1, px1);
            Button50.setLayoutParams(rowParams);
            Button50.setOnClickListener(this);
            amountRow.addView(Button50);

            this.addView(amountRow);

            // 第2行
            amountRow = new TableRow(context);
            amountRow.setLayoutParams(tableParams);
            amountRow.setBackgroundColor(Color.LTGRAY);

            AmountButton Button100 = new AmountButton(context);
            Button100.setText("100元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            // Rows below the first use a top margin of 0 because the row above already ends with a
            // px1 bottom margin.
            rowParams.setMargins(px1, 0, px1, px1);
            Button100.setLayoutParams(rowParams);
            Button100.setOnClickListener(this);
            // The 100 button starts as the chosen preset, and selectedButton must point at it so
            // onClick ignores clicks on it and onEditorAction can clear its mark.
            Button100.setAmountSelected(true);
            this.selectedButton = Button100;
            amountRow.addView(Button100);

            AmountButton Button200 = new AmountButton(context);
            Button200.setText("200元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button200.setLayoutParams(rowParams);
            Button200.setOnClickListener(this);
            amountRow.addView(Button200);

            AmountButton Button300 = new AmountButton(context);
            Button300.setText("300元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button300.setLayoutParams(rowParams);
            Button300.setOnClickListener(this);
            amountRow.addView(Button300);

            AmountButton Button500 = new AmountButton(context);
            Button500.setText("500元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button500.setLayoutParams(rowParams);
            Button500.setOnClickListener(this);
            amountRow.addView(Button500);

            this.addView(amountRow);

            // 第3行
            LinearLayout amountTextRow = new LinearLayout(context);
            amountTextRow.setLayoutParams(tableParams);
            amountTextRow.setBackgroundColor(Color.LTGRAY);
            this.addView(amountTextRow);

            // 输入框布局
            LinearLayout textLayout = new LinearLayout(context);
            TableRow.LayoutParams textLayoutLP = new TableRow.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            textLayoutLP.setMargins(px1, 0, px1, px1);
            textLayout.setLayoutParams(textLayoutLP);
            textLayout.setOrientation(LinearLayout.HORIZONTAL);
            textLayout.setBackgroundColor(Color.WHITE);
            // Only the landscape branch makes this container focusable; the portrait branch leaves
            // it at the default.
            textLayout.setFocusable(true);
            textLayout.setFocusableInTouchMode(true);
            textLayout.setGravity(Gravity.CENTER_VERTICAL);

            // 输入说明文字
            AmountButton amountTextButton = new AmountButton(context);
            amountTextButton.setText("其他金额:");
            // Here the label has weight 3.0 against the input container's 1.0; the portrait branch
            // gives the label 1.0.
            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    3.0f);
            buttonLP.setMargins(px1, 0, 0, px1);
            amountTextButton.setLayoutParams(buttonLP);
            // The label reuses AmountButton for its look but is made non-clickable and never gets
            // this as click listener, so onClick only sees preset buttons.
            amountTextButton.setClickable(false);
            amountTextRow.addView(amountTextButton);
            amountTextRow.addView(textLayout);

            // 金额输入框
            amountEdit = new EditText(context);
            LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            amountEdit.setBackgroundColor(Color.WHITE);
            amountEdit.setLayoutParams(editTextLp);
            // The number input type keeps the keyboard numeric, but onEditorAction still has to
            // cope with empty text or digits too long for an int.
            amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            amountEdit.setHint("请输入整数");
            // The watcher also fires when onClick or onEditorAction call setText on this field,
            // not only on typing.
            amountEdit.addTextChangedListener(textWatcher);
            amountEdit.setOnEditorActionListener(this);

            textLayout.addView(amountEdit);
        } else {
            // Portrait layout: four rows of two presets (10/20, 30/50, 100/200, 300/500) and the
            // same entry row; the 0.25 weights are relative, so each pair still splits its row
            // evenly.
            int px1 = DensityUtil.dpToPx(context, 1.0f);

            TableRow.LayoutParams tableParams = new TableRow.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            TableRow amountRow;
            AmountButton Button10;
            TableRow.LayoutParams rowParams;

            // 第1行
            amountRow = new TableRow(context);
            amountRow.setLayoutParams(tableParams);
            amountRow.setBackgroundColor(Color.LTGRAY);

            Button10 = new AmountButton(context);
            Button10.setText("10元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(px1, px1, px1, px1);
            Button10.setLayoutParams(rowParams);
            Button10.setOnClickListener(this);
            amountRow.addView(Button10);

            AmountButton Button20 = new AmountButton(context);
            Button20.setText("20元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, px1, px1, px1);
            Button20.setLayoutParams(rowParams);
            Button20.setOnClickListener(this);
            amountRow.addView(Button20);

            this.addView(amountRow);

            // 第2行
            amountRow = new TableRow(context);
            amountRow.setLayoutParams(tableParams);
            amountRow.setBackgroundColor(Color.LTGRAY);

            AmountButton Button30 = new AmountButton(context);
            Button30.setText("30元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(px1, 0, px1, px1);
            Button30.setLayoutParams(rowParams);
            Button30.setOnClickListener(this);
            amountRow.addView(Button30);

            AmountButton Button50 = new AmountButton(context);
            Button50.setText("50元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button50.setLayoutParams(rowParams);
            Button50.setOnClickListener(this);
            amountRow.addView(Button50);

            this.addView(amountRow);

            // 第3行
            amountRow = new TableRow(context);
            amountRow.setLayoutParams(tableParams);
            amountRow.setBackgroundColor(Color.LTGRAY);

            AmountButton Button100 = new AmountButton(context);
            Button100.setText("100元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(px1, 0, px1, px1);
            Button100.setLayoutParams(rowParams);
            Button100.setOnClickListener(this);
            Button100.setAmountSelected(true);
            this.selectedButton = Button100;
            amountRow.addView(Button100);

            AmountButton Button200 = new AmountButton(context);
            Button200.setText("200元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button200.setLayoutParams(rowParams);
            Button200.setOnClickListener(this);
            amountRow.addView(Button200);

            this.addView(amountRow);

            // 第4行
            amountRow = new TableRow(context);
            amountRow.setLayoutParams(tableParams);
            amountRow.setBackgroundColor(Color.LTGRAY);

            AmountButton Button300 = new AmountButton(context);
            Button300.setText("300元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(px1, 0, px1, px1);
            Button300.setLayoutParams(rowParams);
            Button300.setOnClickListener(this);
            amountRow.addView(Button300);

            AmountButton Button500 = new AmountButton(context);
            Button500.setText("500元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button500.setLayoutParams(rowParams);
            Button500.setOnClickListener(this);
            amountRow.addView(Button500);

            this.addView(amountRow);

            // 第五行
            LinearLayout amountTextRow = new LinearLayout(context);
            amountTextRow.setLayoutParams(tableParams);
            amountTextRow.setBackgroundColor(Color.LTGRAY);
            this.addView(amountTextRow);

            // 输入框布局
            LinearLayout textLayout = new LinearLayout(context);
            TableRow.LayoutParams textLayoutLP = new TableRow.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
            textLayoutLP.setMargins(px1, 0, px1, px1);
            textLayout.setLayoutParams(textLayoutLP);
            textLayout.setOrientation(LinearLayout.HORIZONTAL);
            textLayout.setBackgroundColor(Color.WHITE);
            textLayout.setGravity(Gravity.CENTER_VERTICAL);

            // 输入说明文字
            AmountButton amountTextButton = new AmountButton(context);
            amountTextButton.setText("其他金额:");
            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    1.0f);
            buttonLP.setMargins(px1, 0, 0, px1);
            amountTextButton.setLayoutParams(buttonLP);
            amountTextButton.setClickable(false);
            amountTextRow.addView(amountTextButton);
            amountTextRow.addView(textLayout);

            // 金额输入框
            amountEdit = new EditText(context);
            LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            amountEdit.setBackgroundColor(Color.WHITE);
            amountEdit.setLayoutParams(editTextLp);
            amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            amountEdit.setHint("请输入整数");
            amountEdit.addTextChangedListener(textWatcher);
            amountEdit.setOnEditorActionListener(this);

            textLayout.addView(amountEdit);
        }
    }

    /**
     * 设置选中充值金额回调监听器
     */
    public final void setAmountListener(AmountSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Handles a preset click: views that are not AmountButtons and a click on the button already
     * in selectedButton are ignored; otherwise it schedules SelectAmountTask and reports the
     * amount parsed from the button text.
     */
    @Override
    public void onClick(View v) {

        if (v instanceof AmountButton) {

            AmountButton button = (AmountButton) v;
            // A new Handler binds to the calling thread's Looper, the UI thread delivering the
            // click, so SelectAmountTask runs only after this method returns; this method itself
            // never reassigns selectedButton.
            if (button != selectedButton) {
                // 创建一个消息Handler
                new Handler().post(new SelectAmountTask(this, button));
                try {
                    String amountText = button.getText().toString();
                    // Turns a label such as "20元" into "20"; the amount comes from the text, not
                    // the variable name, which is what lets subclasses relabel buttons freely.
                    amountText = amountText.replace("元", "");

                    // parseInt("20") gives 20; a label that is not a plain integer throws, lands
                    // in the catch, and the listener is not called.
                    int amount = Integer.parseInt(amountText);
                    // Null in subclasses that override buildButtons, since only this class's
                    // layout creates the field.
                    if (amountEdit != null) {
                        // Mirrors the preset into the entry field, e.g. "20", and the next call
                        // puts the cursor at its end, index 2.
                        amountEdit.setText(amount + "");
                        amountEdit.setSelection(amountEdit.getText().toString()
                                .length());
                    }
                    if (listener != null) {
                        listener.onAmountSelected(amount);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }

    /**
     * 处理支付金额输入框下"下一步"事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Typing an amount replaces the preset choice, so the marked button is unmarked and
        // selectedButton cleared before the typed value is read; a later click on that same preset
        // then passes the check in onClick again.
        if (selectedButton != null) {
            selectedButton.setAmountSelected(false);
            selectedButton = null;
        }

        try {
            int amount;
            // Empty field: shows the prompt and fills in the minimum, so the listener still
            // receives a usable amount.
            if (amountEdit.getText().toString().equals("")) {
                showMinAmountToast();
                amount = amountInfo.getMinAmount();
                amountEdit.setText(amount + "");
                amountEdit.setSelection(amountEdit.getText().toString()
                        .length());
            } else {
                // Surrounding whitespace is trimmed before parsing; text that is not an int, such
                // as a value above 2147483647, throws NumberFormatException and goes to the catch.
                amount = Integer.parseInt(amountEdit.getText().toString()
                        .trim());

                // Raises low values to the minimum: with a minimum of 10, typing 5 shows the
                // prompt, rewrites the field to "10" and reports 10.
                if (amount < amountInfo.getMinAmount()) {
                    showMinAmountToast();
                    amount = amountInfo.getMinAmount();
                    amountEdit.setText(amount + "");
                    amountEdit.setSelection(amountEdit.getText().toString()
                            .length());
                }
            }

            if (listener != null) {
                listener.onAmountSelected(amount);
            }
        } catch (Exception e) {
            // On any failure, including a parse error, the listener receives 0 in place of an
            // amount.
            if (listener != null) {
                listener.onAmountSelected(0);
            }
            ErrorLogger.log(e);
        }
        // Returning false leaves the action unconsumed, so the default handling for that key still
        // runs.
        return false;
    }
}
