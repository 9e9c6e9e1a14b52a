/*
 * Toggles the detail area of the clicked TransactionListItem: visible details are hidden, hidden
 * ones shown.
 */
package mobi.zendanix.sdk.adapter;

import android.view.View;

import mobi.zendanix.sdk.game.activity.view.TransactionListItem;

final class TransactionClickListener implements View.OnClickListener {
	final TransactionListAdapter adapter;

	TransactionClickListener(TransactionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view must be the row itself.
		TransactionListItem item = (TransactionListItem) v;
		if (item.isDetailsVisible()) {
			item.hideDetails();
		} else {
			item.showDetails();
		}
	}
}
