/*
 * Base for each payment form: a RelativeLayout whose constructors all end by calling the
 * subclass's initViews to build its child views. The SdkState constructor stores info and title
 * before that call; the two layout constructors leave them null.
 */
package mobi.zendanix.sdk.game.activity.view.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.game.model.SdkState;

/**
 * 支付子视图，用于动态切换不同的支付方式，实现统一管理
 */

public abstract class PaymentSubView extends RelativeLayout {

	protected SdkState payInfo;

	protected String title;

	
	public PaymentSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}

	public PaymentSubView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews(context);
	}

	public PaymentSubView(Context context, SdkState info, String title) {
		super(context);

		this.payInfo = info;
		this.title = title;
		
		initViews(context);
	}

	
	/**
	 * Runs inside the base constructor, before any subclass field initializers, so it must create
	 * every view field it later uses.
	 */
	protected abstract void initViews(Context context);
}
