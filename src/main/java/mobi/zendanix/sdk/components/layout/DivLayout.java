/*
 * Flows children left to right into wrapping rows: onMeasure measures each child at its natural
 * size, and onLayout places the children with a 20dp gap.
 */
package mobi.zendanix.sdk.components.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import mobi.zendanix.sdk.util.DensityUtil;

public class DivLayout extends ViewGroup {

	public DivLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int divide = DensityUtil.dpToPx(getContext(), 20.0F);

		int childCount = getChildCount();

		int left = 0;
		int top;

		int lastRight = left;

		int row = 0;

		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (null == view)
				continue;

			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();

			// left is the right edge of the child being placed; with a 40px gap and 100x50
			// children in a 300px-wide layout, child 0 spans 40..140, child 1 spans 180..280, and
			// child 2 wraps to row 1 at 40..140 with top 90.
			left = lastRight + width + divide;

			top = (height + divide) * row + height;

			// wrap to the next row when the child would pass the right edge
			if (left > r - l) {
				left = width + divide;
				row++;
				top = (height + divide) * row + height;
			}

			view.layout(left - width, top - height, left, top);

			lastRight = left;

		}
		
	}

	@Override
 	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (null != view) {
				// measure(0, 0) passes UNSPECIFIED specs, so each child reports its own preferred
				// size.
				view.measure(0, 0);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
