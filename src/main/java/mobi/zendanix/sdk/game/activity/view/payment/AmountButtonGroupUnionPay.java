/*
 * Builds the amount picker for this payment type: eight fixed amounts from 10 to 2000 as
 * AmountButton cells in light-grey TableRows, then a row with a non-clickable caption and a
 * numeric EditText for a free amount. GameSdk.isReady() chooses the grid shape: two rows of four
 * when it returns true, otherwise four rows of two. In both layouts every fixed button reports
 * clicks to this group, and the 100 button starts selected through its own flag and the inherited
 * selectedButton field. The input sends text changes to the inherited textWatcher and editor
 * actions to this group.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.util.DensityUtil;

/**
 * 一个单选的按钮框，表格布局。
 */
public class AmountButtonGroupUnionPay extends AmountButtonGroup {

	/**
	 * Passes straight to the parent constructor and leaves amountEdit untouched.
	 */
	public AmountButtonGroupUnionPay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmountButtonGroupUnionPay(Context context, SdkState sdkState) {
		super(context, sdkState);
		// amountInput has no initializer, so Java keeps whatever value it holds when super
		// returns; this line copies that reference into the inherited amountEdit field, and the
		// copy is null if buildButtons has not run by then.
		this.amountEdit = this.amountInput;
	}

	/**
	 * Free-amount field, created anew with a number-only keyboard in either branch of
	 * buildButtons.
	 */
	protected EditText amountInput;

	@Override
	protected final void buildButtons(Context context) {
		// Both branches create the same eight amounts and the same free-amount row; only the grid
		// shape, the weights and a few details of the last row differ, so changes to the amounts
		// belong in both.
		if(GameSdk.isReady()){
			// Cells per row in this layout; each weight is 1f / number, so with 4 every cell gets
			// 0.25 and a row of four adds up to 1.0.
			int number = 4;
			int margin = DensityUtil.dipToPx(context, 1.0f);

			// One params object is shared by both button rows and the free-amount row, so a later
			// change to it would affect all three.
			TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

			// ------- first row ---------------
			TableRow row = new TableRow(context);
			row.setLayoutParams(tableRowParams);
			row.setBackgroundColor(Color.LTGRAY);

			AmountButton button10 = new AmountButton(context);
			button10.setText("10元");

			TableRow.LayoutParams params = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			// The first cell in a row keeps its left margin and the next three use 0 on the left,
			// so neighbours are separated by a single margin and a one-margin light-grey line
			// shows between cells.
			params.setMargins(margin, margin, margin, margin);
			button10.setLayoutParams(params);
			button10.setOnClickListener(this);
			row.addView(button10);

			AmountButton button30 = new AmountButton(context);
			button30.setText("30元");

			TableRow.LayoutParams params2 = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			params2.setMargins(0, margin, margin, margin);
			button30.setLayoutParams(params2);
			button30.setOnClickListener(this);

			row.addView(button30);

			AmountButton button50 = new AmountButton(context);
			button50.setText("50元");

			TableRow.LayoutParams params3 = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			params3.setMargins(0, margin, margin, margin);
			button50.setLayoutParams(params3);
			button50.setOnClickListener(this);

			row.addView(button50);
			
			AmountButton button100 = new AmountButton(context);
			button100.setText("100元");

			TableRow.LayoutParams params31 = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			params31.setMargins(0, margin, margin, margin);
			button100.setLayoutParams(params31);
			button100.setOnClickListener(this);
			button100.setAmountSelected(true);
			row.addView(button100);
			// Marking the button and storing it in selectedButton together makes 100 the starting
			// choice, both on screen and in the group's state.
			selectedButton = button100;

			addView(row);

			// ---------second row -----------

			TableRow row1 = new TableRow(context);
			row1.setLayoutParams(tableRowParams);
			row1.setBackgroundColor(Color.LTGRAY);

			AmountButton button300 = new AmountButton(context);
			button300.setText("300元");

			TableRow.LayoutParams params4 = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			// The second row drops the top margin because the first row's bottom margin already
			// gives the gap.
			params4.setMargins(margin, 0, margin, margin);
			button300.setLayoutParams(params4);
			button300.setOnClickListener(this);

			row1.addView(button300);

			AmountButton button500 = new AmountButton(context);
			button500.setText("500元");

			TableRow.LayoutParams params5 = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			params5.setMargins(0, 0, margin, margin);
			button500.setLayoutParams(params5);
			button500.setOnClickListener(this);

			row1.addView(button500);

			AmountButton button1000 = new AmountButton(context);
			button1000.setText("1000元");

			TableRow.LayoutParams params6 = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			params6.setMargins(0, 0, margin, margin);
			button1000.setLayoutParams(params6);
			button1000.setOnClickListener(this);

			row1.addView(button1000);
			
			AmountButton button2000 = new AmountButton(context);
			button2000.setText("2000元");

			TableRow.LayoutParams params7 = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 1f / number);
			params7.setMargins(0, 0, margin, margin);
			button2000.setLayoutParams(params7);
			button2000.setOnClickListener(this);

			row1.addView(button2000);

			addView(row1);

			// ---------------other amount button----------

			LinearLayout amountLayout = new LinearLayout(context);
			// This row is a plain LinearLayout rather than a TableRow, so it lays out its own two
			// children side by side instead of following the grid's cells.
			amountLayout.setLayoutParams(tableRowParams);
			amountLayout.setBackgroundColor(Color.LTGRAY);
			addView(amountLayout);//表格行

			LinearLayout otherInputLayout = new LinearLayout(context);
			TableRow.LayoutParams tableLayoutParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT, 1f);
			// TableRow.LayoutParams extends LinearLayout.LayoutParams, so the parent LinearLayout
			// still honours this weight of 1 and these margins.
			tableLayoutParams.setMargins(margin, 0, margin, margin);
			otherInputLayout.setLayoutParams(tableLayoutParams);
			otherInputLayout.setOrientation(LinearLayout.HORIZONTAL);
			otherInputLayout.setBackgroundColor(Color.WHITE);
			otherInputLayout.setFocusable(true);
			otherInputLayout.setFocusableInTouchMode(true);
			
			otherInputLayout.setGravity(Gravity.CENTER_VERTICAL);

			AmountButton otherAmountButton = new AmountButton(context);
			otherAmountButton.setText("其他金额:");
			// Caption and input box are both MATCH_PARENT wide, so LinearLayout shares out the
			// negative leftover width by weight: with 3 for the caption and 1 for the box, the
			// caption ends up near a quarter of the row and the box near three quarters.
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					3.0f);
			params8.setMargins(margin, 0, 0, margin);
			otherAmountButton.setLayoutParams(params8);
			// No click listener is set and clicks are turned off, so this cell serves only as a
			// caption and can never become the selected amount.
			otherAmountButton.setClickable(false);

			amountLayout.addView(otherAmountButton);
			amountLayout.addView(otherInputLayout);

			amountInput = new EditText(context);
			LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			amountInput.setBackgroundColor(Color.WHITE);
			amountInput.setLayoutParams(editParams);
			// TYPE_CLASS_NUMBER with no flags gives a digits-only keyboard with no sign or decimal
			// point, which matches the whole-number hint.
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			amountInput.setHint("请输入整数");
			// Typed text goes to the inherited textWatcher and the keyboard's action key goes to
			// this group's editor-action handler; the fixed buttons are not wired to either.
			amountInput.addTextChangedListener(textWatcher);
			amountInput.setOnEditorActionListener(this);

			otherInputLayout.addView(amountInput);
		}else{
			// Fallback layout: four rows of two cells, each weighted 0.25, followed by the same
			// free-amount row.
			int margin = DensityUtil.dipToPx(context, 1.0f);

			TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

			TableRow row = new TableRow(context);
			row.setLayoutParams(tableRowParams);
			row.setBackgroundColor(Color.LTGRAY);

			AmountButton button10 = new AmountButton(context);
			button10.setText("10元");

			TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params.setMargins(margin, margin, margin, margin);
			button10.setLayoutParams(params);
			button10.setOnClickListener(this);
			row.addView(button10);

			AmountButton button30 = new AmountButton(context);
			button30.setText("30元");

			TableRow.LayoutParams params2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params2.setMargins(0, margin, margin, margin);
			button30.setLayoutParams(params2);
			button30.setOnClickListener(this);

			row.addView(button30);

			addView(row);// row1

			TableRow row1 = new TableRow(context);
			row1.setLayoutParams(tableRowParams);
			row1.setBackgroundColor(Color.LTGRAY);

			AmountButton button50 = new AmountButton(context);
			button50.setText("50元");

			TableRow.LayoutParams params3 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			// From the second row on, the first cell keeps its left margin but has a top margin of
			// 0, as in the first branch.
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
			button100.setOnClickListener(this);
			// 100 is again the starting selection, here as the second cell of the second row.
			button100.setAmountSelected(true);
			row1.addView(button100);
			selectedButton = button100;

			addView(row1);// row2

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

			TableRow row3 = new TableRow(context);
			row3.setLayoutParams(tableRowParams);
			row3.setBackgroundColor(Color.LTGRAY);

			AmountButton button1000 = new AmountButton(context);
			button1000.setText("1000元");

			TableRow.LayoutParams params7 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params7.setMargins(margin, 0, margin, margin);
			button1000.setLayoutParams(params7);
			button1000.setOnClickListener(this);

			row3.addView(button1000);

			AmountButton button2000 = new AmountButton(context);
			button2000.setText("2000元");

			TableRow.LayoutParams params8 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT, 0.25f);
			params8.setMargins(0, 0, margin, margin);
			button2000.setLayoutParams(params8);
			button2000.setOnClickListener(this);

			row3.addView(button2000);

			addView(row3);// row4

			// ---------------other amount button----------

			LinearLayout amountLayout = new LinearLayout(context);
			amountLayout.setLayoutParams(tableRowParams);
			amountLayout.setBackgroundColor(Color.LTGRAY);
			addView(amountLayout);// row5

			LinearLayout otherInputLayout = new LinearLayout(context);
			TableRow.LayoutParams tableLayoutParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT, 1f);
			tableLayoutParams.setMargins(margin, 0, margin, margin);
			otherInputLayout.setLayoutParams(tableLayoutParams);
			otherInputLayout.setOrientation(LinearLayout.HORIZONTAL);
			otherInputLayout.setBackgroundColor(Color.WHITE);
			// Unlike the first branch, this container is not made focusable.
			otherInputLayout.setGravity(Gravity.CENTER_VERTICAL);

			AmountButton otherAmountButton = new AmountButton(context);
			otherAmountButton.setText("其他金额:");
			// Weights 1 and 1 with both children MATCH_PARENT give the caption and the input box
			// about half the row each.
			LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			params9.setMargins(margin, 0, 0, margin);
			otherAmountButton.setLayoutParams(params9);
			otherAmountButton.setClickable(false);

			amountLayout.addView(otherAmountButton);
			amountLayout.addView(otherInputLayout);

			amountInput = new EditText(context);
			LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			amountInput.setBackgroundColor(Color.WHITE);
			amountInput.setLayoutParams(editParams);
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			amountInput.setHint("请输入整数");
			amountInput.addTextChangedListener(textWatcher);
			amountInput.setOnEditorActionListener(this);

			otherInputLayout.addView(amountInput);
		}
	}
}
