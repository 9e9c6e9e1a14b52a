/*
 * Shows the current account's payment records under three tabs. The constructor lays out the tab
 * row and the list, then starts an HttpTask that sends the login account and session id as JSON.
 * The parsed PayRecordList arrives in onResult(Object), is kept in records, and its full list is
 * shown. Later tab clicks switch which list is shown without another request, and clicks made
 * before any result arrives are ignored.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.zendanix.sdk.adapter.TransactionListAdapter;
import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.c.ResultListener;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.model.PayRecordList;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.game.model.parser.PayRecordListParser;

import org.json.JSONObject;

/**
 * 交易明细：取得当前帐号的支付记录，按全部、成功、失败分页显示。
 */
public class TransactionRecordView extends LinearLayout implements View.OnClickListener,
		ResultListener {

	private final Button totalButton;
	private final Button successButton;
	private final Button failButton;
	private final ListView listView;
	private PayRecordList records;

	public TransactionRecordView(Context context, UserInfo user) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout tabs = new LinearLayout(context);
		tabs.setOrientation(HORIZONTAL);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		totalButton = addTab(context, tabs, "全部");
		successButton = addTab(context, tabs, "成功");
		failButton = addTab(context, tabs, "失败");

		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		try {
			JSONObject request = new JSONObject();
			request.put("login_account", user.getLoginAccount());
			request.put("session_id", user.getSessionId());
			new HttpTask(context, new CustomProgressView(context), new PayRecordListParser(), this)
					.execute("https://www.sdk-server.example/api/v1/pay_records", request.toString());
		} catch (Exception e) {
		}
	}

	private Button addTab(Context context, LinearLayout tabs, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(this);
		// A width of 0 with weight 1 makes the three tabs share the row equally.
		tabs.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		return button;
	}

	/**
	 * Marks exactly one tab as selected and builds a new adapter over the given list on every
	 * call.
	 */
	private void showList(ArrayList list, Button selected) {
		totalButton.setSelected(selected == totalButton);
		successButton.setSelected(selected == successButton);
		failButton.setSelected(selected == failButton);
		listView.setAdapter(new TransactionListAdapter(getContext(), list));
	}

	@Override
	public void onClick(View v) {
		// records stays null until the request returns, so the tabs do nothing until then.
		if (records == null) {
			return;
		}
		if (v == successButton) {
			showList(records.getSuccessList(), successButton);
		} else if (v == failButton) {
			showList(records.getFailList(), failButton);
		} else {
			showList(records.getTotalList(), totalButton);
		}
	}

	@Override
	public void onResult(Object result) {
		records = (PayRecordList) result;
		// A result code other than 1 shows a failure toast, but the full list of whatever was
		// parsed is still shown below it.
		if (records.getResult() != 1) {
			GameSdk.requireInstance().showToast("交易明细获取失败");
		}
		showList(records.getTotalList(), totalButton);
	}

	@Override
	public void onResult(String message) {
		GameSdk.requireInstance().showToast(message);
	}
}
