/*
 * Replaces the base layout with a button-only grid of eight presets, 10, 20, 30, 50, 100, 300, 500
 * and 1000, and no amount entry row. Landscape puts four buttons on each of two rows, portrait two
 * on each of four rows, and in both the 100 button starts selected. Clicks still go to the
 * inherited onClick, which reads each amount from the button text. Because amountEdit is never
 * created here, onClick skips mirroring into the field, and no field is wired to onEditorAction.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TableRow;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.util.DensityUtil;

/**
 * Inherits the base constructors, which call this buildButtons override from inside
 * AmountButtonGroup's constructor.
 */
public class AmountButtonGroupChinaMobile extends AmountButtonGroup {
    public AmountButtonGroupChinaMobile(Context context) {
        super(context);
    }

    public AmountButtonGroupChinaMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Final, so no further subclass can replace this layout; since the base layout is fully
     * replaced, neither the entry row nor amountEdit is ever created.
     */
    @Override
    protected final void buildButtons(Context context) {
        // Landscape: two rows of four buttons with equal 0.25 weights.
        if (GameSdk.isLandscape()) {
            // The 1dp margins let the LTGRAY row background show as grid lines; only the first
            // cell in a row has a left margin and only the first row a top margin, so every line
            // stays 1dp wide.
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
            rowParams.setMargins(px1, 0, px1, px1);
            Button100.setLayoutParams(rowParams);
            Button100.setOnClickListener(this);
            // The 100 button is preselected and recorded in selectedButton, so onClick ignores
            // clicks on it until another preset is chosen.
            Button100.setAmountSelected(true);
            this.selectedButton = Button100;
            amountRow.addView(Button100);

            AmountButton Button200 = new AmountButton(context);
            // The variable names do not match the labels: Button200 shows 300, Button300 shows 500
            // and Button500 shows 1000; onClick parses the text, so the last cell reports 1000.
            Button200.setText("300元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button200.setLayoutParams(rowParams);
            Button200.setOnClickListener(this);
            amountRow.addView(Button200);

            AmountButton Button300 = new AmountButton(context);
            Button300.setText("500元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button300.setLayoutParams(rowParams);
            Button300.setOnClickListener(this);
            amountRow.addView(Button300);

            AmountButton Button500 = new AmountButton(context);
            Button500.setText("1000元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button500.setLayoutParams(rowParams);
            Button500.setOnClickListener(this);
            amountRow.addView(Button500);

            this.addView(amountRow);
        } else {
            // Portrait: four rows of two, 10/20, 30/50, 100/300, 500/1000; the 0.25 weights are
            // relative, so each pair still splits its row evenly.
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

            // 第二行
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

            // 第三行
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
            // Same preselection as in landscape, keeping selectedButton in step with the marked
            // button.
            Button100.setAmountSelected(true);
            this.selectedButton = Button100;
            amountRow.addView(Button100);

            AmountButton Button200 = new AmountButton(context);
            // Labelled by text, not variable name: a click on this cell reports 300.
            Button200.setText("300元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button200.setLayoutParams(rowParams);
            Button200.setOnClickListener(this);
            amountRow.addView(Button200);

            this.addView(amountRow);

            // 第四行
            amountRow = new TableRow(context);
            amountRow.setLayoutParams(tableParams);
            amountRow.setBackgroundColor(Color.LTGRAY);

            AmountButton Button300 = new AmountButton(context);
            Button300.setText("500元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(px1, 0, px1, px1);
            Button300.setLayoutParams(rowParams);
            Button300.setOnClickListener(this);
            amountRow.addView(Button300);

            AmountButton Button500 = new AmountButton(context);
            Button500.setText("1000元");
            rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 0.25f);
            rowParams.setMargins(0, 0, px1, px1);
            Button500.setLayoutParams(rowParams);
            Button500.setOnClickListener(this);
            amountRow.addView(Button500);

            this.addView(amountRow);
        }
    }
}
