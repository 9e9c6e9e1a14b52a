/*
 * Keeps a ServiceCenterView's chosen contact method and its input hint in step with the dropdown
 * selection.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 联系方式下拉框（横屏与竖屏表单）：记下所选方式，输入框提示随之改变。
 */
final class WeChatSelectListener implements AdapterView.OnItemSelectedListener {

	final ServiceCenterView view;

	WeChatSelectListener(ServiceCenterView view) {
		this.view = view;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// position indexes contactOptions directly, so the dropdown entries must be in the same
		// order as that array.
		view.contactIndex = position;
		view.contactInput.setHint("请输入您的" + ServiceCenterView.contactOptions[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
