/*
 * A white horizontal box holding an indeterminate spinner and a message label. The spinner starts
 * INVISIBLE, so it keeps its space. start and stop only toggle its visibility, so the text never
 * shifts.
 */
package mobi.zendanix.sdk.components.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度框：转圈与提示文字，start 后转动，stop 后停止。
 */
public class ProgressContentView extends LinearLayout {

	private final ProgressBar progressBar;

	private final TextView messageView;

	public ProgressContentView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		// 10 density-independent pixels converted to pixels, used for the box padding and the gap
		// before the text.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.INVISIBLE);
		addView(progressBar);

		messageView = new TextView(context);
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		messageView.setPadding(padding, 0, 0, 0);
		addView(messageView);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void start() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void stop() {
		progressBar.setVisibility(View.INVISIBLE);
	}
}
