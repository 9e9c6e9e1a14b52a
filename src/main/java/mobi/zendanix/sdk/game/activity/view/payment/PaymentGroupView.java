/*
 * Holds payment sub-views in one FrameLayout and shows them one at a time, chosen by string key.
 * addSubView stores a view under its key and hides it with GONE. select makes the chosen view
 * VISIBLE, hides the previous one with INVISIBLE, and tracks the shown view in current.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付视图的容器，用来进行支付视图的切换。
 */
public class PaymentGroupView extends FrameLayout {

	/**
	 * Maps key to sub-view. Adding the same key again replaces the map entry, but the earlier view
	 * remains a child of this layout.
	 */
	private Map subViews = new HashMap();
	
	private PaymentSubView current;

	public PaymentGroupView(Context context) {
		super(context);
	}

	public PaymentGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示指定的子视图
	 *
	 * @param key
	 */
	public final void select(String key) {
		PaymentSubView subView = (PaymentSubView)subViews.get(key);
		
		// An unknown key, or the key of the view already shown, changes nothing.
		if (subView != null && subView != current) {
			subView.setVisibility(View.VISIBLE);
			
			// The first select has no previous view to hide.
			if (current != null)
				current.setVisibility(View.INVISIBLE);
			
			current = subView;
		}
	}
	
	/**
	 * 添加子视图
	 * 
	 * @param key
	 * @param subView
	 */
	public final void addSubView(String key, PaymentSubView subView) {
		subViews.put(key, subView);
		subView.setVisibility(View.GONE);
		
		addView(subView);
	}
}
