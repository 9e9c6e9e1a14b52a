/*
 * Turns a list of PayRecord objects into TransactionListItem rows, building a new row on every
 * getView call instead of reusing convertView, and giving each row a listener that toggles its
 * details. A null list counts as empty.
 */
package mobi.zendanix.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mobi.zendanix.sdk.game.activity.view.TransactionListItem;
import mobi.zendanix.sdk.game.model.PayRecord;

public final class TransactionListAdapter extends BaseAdapter {

	Context context;
	ArrayList transactions;
	
	public TransactionListAdapter (Context context,ArrayList transactions) {
		this.context =context;
		this.transactions = transactions;
	}
	
	@Override
	public final int getCount() {
		return transactions == null ? 0 : transactions.size();
	}

	@Override
	public final Object getItem(int position) {
		return transactions.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		TransactionListItem item = new TransactionListItem(context);

		// A pay result of exactly "1" shows success ("成功", and "支付成功" below); any other value
		// shows failure.
		item.setStatus(((PayRecord) transactions.get(position)).getPayResult().equals("1") ? "成功" : "失败");
		item.setProductName(((PayRecord) transactions.get(position)).getGameName());
		// The payment line is font-tag markup: payway name and "支付" in black, the amount in blue
		// #428ef7, then "元" in black; payway X with amount 6 reads "X支付 6 元".
		item.setPayment("<font color=\"#000000\"> " + ((PayRecord) transactions.get(position)).getPaywayName()
				+ "支付</font><font color=\"#428ef7\"> " + ((PayRecord) transactions.get(position)).getAmount()
				+ "</font><font color=\"#000000\"> 元</font>");
		item.setTime(((PayRecord) transactions.get(position)).getOrderTime());
		item.setOrderAccount("订单号:" + ((PayRecord) transactions.get(position)).getOrderId());
		item.setDescription("说明:" + (((PayRecord) transactions.get(position)).getPayResult().equals("1") ? "支付成功" : "支付失败"));
		item.setOnClickListener(new TransactionClickListener(this));

		return item;
	}

}
