/*
 * Replaces the base layout with a single row of two preset buttons, 50 and 100, with 100
 * preselected and no amount entry field; unlike the other groups it lays out the same way in both
 * orientations.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TableRow;

import mobi.zendanix.sdk.util.DensityUtil;

public class AmountButtonGroupChinaTelecom extends AmountButtonGroup {
    public AmountButtonGroupChinaTelecom(Context context) {
        super(context);
    }

    public AmountButtonGroupChinaTelecom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void buildButtons(Context context) {
		// Both cells use weight 0.50 to halve the row and follow the same 1dp margin rules as the
		// other groups.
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
		// Button10 carries the label 50, and the inherited onClick reads the label, so a click
		// reports 50.
		Button10.setText("50元");
		rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0.50f);
		rowParams.setMargins(px1, px1, px1, px1);
		Button10.setLayoutParams(rowParams);
		Button10.setOnClickListener(this);
		amountRow.addView(Button10);

		AmountButton Button50 = new AmountButton(context);
		Button50.setText("100元");
		rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 0.50f);
		rowParams.setMargins(0, px1, px1, px1);
		Button50.setLayoutParams(rowParams);
		Button50.setOnClickListener(this);
		// selectedButton must point at the preselected 100 button so onClick ignores repeat clicks
		// on it.
		Button50.setAmountSelected(true);
		this.selectedButton = Button50;
		amountRow.addView(Button50);

		this.addView(amountRow);

    }

}
