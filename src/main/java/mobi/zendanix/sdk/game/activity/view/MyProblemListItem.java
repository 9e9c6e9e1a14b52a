/*
 * Builds one list row entirely in code: a time label at top left, a status label at top right, a
 * content label under the time label and a small square icon under the status label. Each
 * constructor runs initViews, which creates the four children, gives each an id so the
 * RelativeLayout rules can point at its siblings, and adds them to the row. The getters hand the
 * children to callers so row contents can be set from outside.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.util.DensityUtil;

public class MyProblemListItem extends RelativeLayout {
	
	/**
	 * Ids 1 to 4 only need to be unique inside this row, because the BELOW rules only look among
	 * this layout's children.
	 */
	private final int timeId = 1;
	
	private final int statusId = 2;
	
	private final int contentId = 3;
	
	private final int iconId = 4;
	
	private TextView timeText;
	
	private TextView statusText;
	
	private TextView contentText;
	
	private ImageView statusIcon;

	public MyProblemListItem(Context context) {
		super(context);
		initViews(context);
		
	}

	public MyProblemListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);

	}

	public MyProblemListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// spance is 5dp converted to pixels; the row padding is twice that, so at density 2.0 the
		// spacing is 10px and the padding is 20px on each side.
		int spance = DensityUtil.dip2px(context, 5.0F);
		// AbsListView.LayoutParams lets the row be returned directly as a list item; FILL_PARENT
		// is the older name for MATCH_PARENT.
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		// 设置Padding
		this.setPadding(spance * 2, spance * 2, spance * 2, spance * 2);

		timeText = new TextView(context);
		RelativeLayout.LayoutParams timeTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		timeTextParams.setMargins(spance, spance, 0, 0);
		timeText.setLayoutParams(timeTextParams);
		timeText.setText("时间时间时间");// Test
		// 设置id号
		timeText.setId(timeId);
		this.addView(timeText);
		
		statusText = new TextView(context);
		LayoutParams statusTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		statusTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		statusTextParams.setMargins(0, spance, spance, 0);
		statusText.setLayoutParams(statusTextParams);
		statusText.setText("未回复");
		statusText.setId(statusId);
		this.addView(statusText);
		
		contentText = new TextView(context);
		LayoutParams contentTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// getId() returns timeId only because setId ran above; if this rule were built before that
		// call it would anchor to a view with no id.
		contentTextParams.addRule(RelativeLayout.BELOW, timeText.getId());
		contentTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentTextParams.setMargins(spance, spance, 0, spance);
		contentText.setLayoutParams(contentTextParams);
		contentText.setText("contentcontent");// Test
		contentText.setTextColor(Color.BLACK);// Test
		contentText.setId(contentId);
		this.addView(contentText);
		
		statusIcon = new ImageView(context);
		// The icon is a fixed 10dp square; it has no image, so the blue background is what makes
		// it visible.
		LayoutParams statusIconParams = new LayoutParams(DensityUtil.dip2px(context, 10.0F), DensityUtil.dip2px(context, 10.0F));
		statusIconParams.addRule(RelativeLayout.BELOW, statusText.getId());
		statusIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		statusIconParams.setMargins(0, spance, spance, spance);
		statusIcon.setLayoutParams(statusIconParams);
		statusIcon.setBackgroundColor(Color.BLUE);// Test
		statusIcon.setId(iconId);
		this.addView(statusIcon);
	}

	public final TextView getTimeText() {
		return timeText;
	}

	public final TextView getStatusText() {
		return statusText;
	}

	public final TextView getContentText() {
		return contentText;
	}
	
	public final ImageView getStatusIcon() {
		return statusIcon;
	}
	
}
