/*
 * Builds one white list row out of text views: a horizontal summary line holding status, product,
 * payment and time, and below it a vertical details block holding order and description that
 * starts hidden. The setters only fill in text. Showing or hiding the details block is left to
 * whoever owns the row, which can read the current state through isDetailsVisible before toggling
 * it.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.util.DensityUtil;

/**
 * 交易明细的一行：状态、游戏名、支付方式与金额、时间；点击后展开订单号与说明。
 */
public class TransactionListItem extends LinearLayout {

	private final TextView statusText;
	private final TextView productText;
	private final TextView paymentText;
	private final TextView timeText;
	private final LinearLayout details;
	private final TextView orderText;
	private final TextView descriptionText;

	public TransactionListItem(Context context) {
		super(context);
		// This is 5dp in pixels, so the row padding becomes 10dp left and right and 5dp top and
		// bottom.
		int space = DensityUtil.dip2px(context, 5.0F);
		// AbsListView params are used because the row is handed to a ListView as an item view.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		setOrientation(VERTICAL);
		setPadding(space * 2, space, space * 2, space);
		setBackgroundColor(Color.WHITE);

		LinearLayout summary = new LinearLayout(context);
		summary.setOrientation(HORIZONTAL);
		addView(summary);
		// The order of these calls sets the left-to-right column order of the summary line.
		statusText = addText(context, summary);
		productText = addText(context, summary);
		paymentText = addText(context, summary);
		timeText = addText(context, summary);

		details = new LinearLayout(context);
		details.setOrientation(VERTICAL);
		// GONE rather than INVISIBLE, so a collapsed row takes up no height.
		details.setVisibility(View.GONE);
		addView(details);
		orderText = addText(context, details);
		descriptionText = addText(context, details);
	}

	private static TextView addText(Context context, LinearLayout parent) {
		TextView text = new TextView(context);
		text.setTextColor(Color.BLACK);
		// A right padding of 10dp keeps neighbouring columns apart.
		text.setPadding(0, 0, DensityUtil.dip2px(context, 10.0F), 0);
		parent.addView(text);
		return text;
	}

	public void setStatus(String status) {
		statusText.setText(status);
	}

	public void setProductName(String name) {
		productText.setText(name);
	}

	public void setPayment(String html) {
		// The string is parsed as HTML, so any markup in it is rendered rather than shown as text.
		paymentText.setText(Html.fromHtml(html));
	}

	public void setTime(String time) {
		timeText.setText(time);
	}

	public void setOrderAccount(String order) {
		orderText.setText(order);
	}

	public void setDescription(String description) {
		descriptionText.setText(description);
	}

	public boolean isDetailsVisible() {
		return details.getVisibility() == View.VISIBLE;
	}

	public void showDetails() {
		details.setVisibility(View.VISIBLE);
	}

	public void hideDetails() {
		details.setVisibility(View.GONE);
	}
}
