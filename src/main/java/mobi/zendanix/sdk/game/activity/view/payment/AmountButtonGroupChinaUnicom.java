/*
 * Fills a payment amount picker with fixed-amount AmountButton cells laid out in light-grey
 * TableRows. GameSdk.isReady() chooses the grid shape: two rows of three (20, 30, 50 / 100, 300,
 * 500) when it returns true, otherwise three rows of two (20, 30 / 50, 100 / 300, 500). Every
 * button gets this group as its click listener. In both layouts the 100 button is marked selected
 * and stored in the inherited selectedButton field, so 100 is the starting choice.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TableRow;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.util.DensityUtil;

public class AmountButtonGroupChinaUnicom extends AmountButtonGroup
{
	public AmountButtonGroupChinaUnicom(Context context)
	{
		super(context);
	}

	public AmountButtonGroupChinaUnicom(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Only this method is overridden; both constructors pass straight to AmountButtonGroup.
	 */
	@Override
	protected final void buildButtons(Context context)
	{
		// Both branches build the same six amounts and differ only in grid shape and weights, so a
		// change to the amounts has to be made in both.
		if (GameSdk.isReady())
		{
			// One margin value, from DensityUtil.dipToPx for 1 dip, sets every gap between cells
			// in this branch.
			int margin = DensityUtil.dipToPx(context, 1.0f);
			
			// The same params object is given to both rows, so editing it after setup would change
			// both rows at once.
			TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			
			TableRow row = new TableRow(context);
			row.setLayoutParams(tableRowParams);
			// Buttons sit inside the row with margins, so the light-grey row background is what
			// shows in the gaps and draws the lines between cells.
			row.setBackgroundColor(Color.LTGRAY);
			
			AmountButton button20 = new AmountButton(context);
			button20.setText("20元");
			
			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.33f);
			// Only the first cell of a row gets a left margin; later cells use 0 on the left, so
			// each inner gap is one margin wide (the right margin of the cell before) instead of
			// two.
			params.setMargins(margin, margin, margin, margin);
			button20.setLayoutParams(params);
			button20.setOnClickListener(this);
			row.addView(button20);
			
			AmountButton button30 = new AmountButton(context);
			button30.setText("30元");
			
			TableRow.LayoutParams params2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.33f);
			params2.setMargins(0, margin, margin, margin);
			button30.setLayoutParams(params2);
			button30.setOnClickListener(this);
			
			row.addView(button30);
			
			AmountButton button50 = new AmountButton(context);
			button50.setText("50元");
			
			TableRow.LayoutParams params3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.34f);
			params3.setMargins(0, margin, margin, margin);
			button50.setLayoutParams(params3);
			button50.setOnClickListener(this);
			
			row.addView(button50);
			
			addView(row);
			
			TableRow row1 = new TableRow(context);
			row1.setLayoutParams(tableRowParams);
			row1.setBackgroundColor(Color.LTGRAY);
			
			AmountButton button100 = new AmountButton(context);
			button100.setText("100元");
			
			TableRow.LayoutParams params4 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.33f);
			// Rows after the first use a top margin of 0, because the bottom margin of the row
			// above already supplies the gap.
			params4.setMargins(margin, 0, margin, margin);
			button100.setLayoutParams(params4);
			button100.setOnClickListener(this);
			// Setting the button's selected flag and selectedButton together keeps the visible
			// highlight and the group's current choice in step from the start.
			button100.setAmountSelected(true);
			selectedButton = button100;
			
			row1.addView(button100);
			
			AmountButton button300 = new AmountButton(context);
			button300.setText("300元");
			
			TableRow.LayoutParams params5 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.33f);
			params5.setMargins(0, 0, margin, margin);
			button300.setLayoutParams(params5);
			button300.setOnClickListener(this);
			
			row1.addView(button300);
			
			AmountButton button500 = new AmountButton(context);
			button500.setText("500元");
			
			TableRow.LayoutParams params6 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.34f);
			params6.setMargins(0, 0, margin, margin);
			button500.setLayoutParams(params6);
			button500.setOnClickListener(this);
			
			row1.addView(button500);
			
			addView(row1);
		}
		else
		{
			// Fallback layout: two cells per row across three rows, each cell weighted 0.25.
			int margin = DensityUtil.dipToPx(context, 1.0f);

			TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

			TableRow row = new TableRow(context);
			row.setLayoutParams(tableRowParams);
			row.setBackgroundColor(Color.LTGRAY);

			AmountButton button20 = new AmountButton(context);
			button20.setText("20元");

			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params.setMargins(margin, margin, margin, margin);
			button20.setLayoutParams(params);
			button20.setOnClickListener(this);
			row.addView(button20);

			AmountButton button30 = new AmountButton(context);
			button30.setText("30元");

			TableRow.LayoutParams params2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params2.setMargins(0, margin, margin, margin);
			button30.setLayoutParams(params2);
			button30.setOnClickListener(this);

			row.addView(button30);

			addView(row);

			TableRow row1 = new TableRow(context);
			row1.setLayoutParams(tableRowParams);
			row1.setBackgroundColor(Color.LTGRAY);

			AmountButton button50 = new AmountButton(context);
			button50.setText("50元");

			TableRow.LayoutParams params3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params3.setMargins(margin, 0, margin, margin);
			button50.setLayoutParams(params3);
			button50.setOnClickListener(this);

			row1.addView(button50);

			AmountButton button100 = new AmountButton(context);
			button100.setText("100元");

			TableRow.LayoutParams params4 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params4.setMargins(0, 0, margin, margin);
			button100.setLayoutParams(params4);
			button100.setAmountSelected(true);
			button100.setOnClickListener(this);
			// As in the other branch, 100 is the starting selection; here it is the second cell of
			// the middle row.
			selectedButton = button100;
			row1.addView(button100);

			addView(row1);

			TableRow row2 = new TableRow(context);
			row2.setLayoutParams(tableRowParams);
			row2.setBackgroundColor(Color.LTGRAY);

			AmountButton button300 = new AmountButton(context);
			button300.setText("300元");

			TableRow.LayoutParams params5 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params5.setMargins(margin, 0, margin, margin);
			button300.setLayoutParams(params5);
			button300.setOnClickListener(this);

			row2.addView(button300);

			AmountButton button500 = new AmountButton(context);
			button500.setText("500元");

			TableRow.LayoutParams params6 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params6.setMargins(0, 0, margin, margin);
			button500.setLayoutParams(params6);
			button500.setOnClickListener(this);

			row2.addView(button500);

			addView(row2);
		}
	}
}
