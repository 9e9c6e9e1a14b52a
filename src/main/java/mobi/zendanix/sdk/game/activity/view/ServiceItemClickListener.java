/*
 * onItemClick has an empty body, so a click on any row, at any position, does nothing.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * "我的意见"列表的点击（列表只有示例行，点击不做任何事）。
 */
final class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	final ServiceCenterView view;

	final Context context;

	ServiceItemClickListener(ServiceCenterView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}
}
