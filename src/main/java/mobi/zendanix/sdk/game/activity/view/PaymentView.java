/*
 * Builds the payment screen for one order. The top is a title bar holding a return button, a logo
 * with a title, and a more button. Below it a content area puts a column of payway buttons on the
 * left and a group of payment panels on the right. The constructor splits order.getCallbackUrl()
 * on commas into payway keys, and each recognised key gets a panel registered in paymentGroup
 * under that same key. Button choices arrive at onResult, which switches the panel. Panel requests
 * pass through onPay and onPayRequest to whatever listeners were set.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.button.MoreButton;
import mobi.zendanix.sdk.game.activity.view.payment.AlipayView;
import mobi.zendanix.sdk.game.activity.view.payment.AlipayWapView;
import mobi.zendanix.sdk.game.activity.view.payment.AmountPayListener;
import mobi.zendanix.sdk.game.activity.view.payment.ChinaMobilePayView;
import mobi.zendanix.sdk.game.activity.view.payment.ChinaTelecomPayView;
import mobi.zendanix.sdk.game.activity.view.payment.ChinaUnicomPayView;
import mobi.zendanix.sdk.game.activity.view.payment.CreditCardPayView;
import mobi.zendanix.sdk.game.activity.view.payment.JCardPayView;
import mobi.zendanix.sdk.game.activity.view.payment.PayRequestListener;
import mobi.zendanix.sdk.game.activity.view.payment.PaymentGroupView;
import mobi.zendanix.sdk.game.activity.view.payment.PaywayButtonGroup;
import mobi.zendanix.sdk.game.activity.view.payment.ResultCallback;
import mobi.zendanix.sdk.game.activity.view.payment.ReturnButton;
import mobi.zendanix.sdk.game.activity.view.payment.UnionPayView;
import mobi.zendanix.sdk.game.model.SdkState;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;

public class PaymentView extends RelativeLayout implements PayRequestListener, AmountPayListener, ResultCallback {

	/**
	 * The order each payment panel is built with.
	 */
	private SdkState order;

	/**
	 * Payway keys in the order they were listed; the first one is the default selection.
	 */
	private String[] payways;
	
	/** 通知对应的回调方法 */
	PaymentCallback backListener;
	/** 通知对应的回调方法 */
	PaymentCloseCallback closeListener;
	
	
	/**
	 * content布局
	 */
	RelativeLayout contentLayout;
	
	/**
	 * Kept as a field, unlike the return button, so it can still be reached after initViews.
	 */
	Button moreButton;
	
	private PaymentGroupView paymentGroup;
	/** 接收支付请求 */
	private PayRequestListener callback;
	
	/** 接收支付请求 */
	private AmountPayListener listener;

	/**
	 * This constructor leaves order and payways null and never calls initViews, so only the
	 * (Context, SdkState) constructor produces a populated screen.
	 */
	public PaymentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentView(Context context, SdkState order) {
		super(context);

		this.order = order;
		
		// For example "creditcard,jcard" gives {"creditcard", "jcard"}; keys are not trimmed, so
		// "creditcard, jcard" gives " jcard", which matches no branch below.
		payways = order.getCallbackUrl().split(",");
		initViews(context);
	}

	private void initViews(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.WHITE);
		/** 标题布局 */
		RelativeLayout headLayout = new RelativeLayout(context);
		// The rules further down use these ids as raw numbers: logo between 2 and 4, content BELOW
		// 1, panels RIGHT_OF 5. Changing an id means changing the matching literal.
		headLayout.setId(1);
		headLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,
				35.0F)));
		headLayout.setBackgroundDrawable(DrawableLoader.getDrawable("bg_titlebar.png"));
		this.addView(headLayout);

		Button returnButton = new ReturnButton(context);
		returnButton.setId(2);
		RelativeLayout.LayoutParams returnButtonParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 55.0F), DensityUtil.dip2px(context, 30.0F));
		returnButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		returnButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		returnButtonParams.setMargins(DensityUtil.dip2px(context, 5.0F), 0, 0, 0);
		returnButton.setLayoutParams(returnButtonParams);
		returnButton.setOnClickListener(new PaymentConfirmClickListener(this));
		headLayout.addView(returnButton);

		moreButton = new MoreButton(context);
		moreButton.setId(4);
		RelativeLayout.LayoutParams moreButtonParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 45.0F),
				DensityUtil.dip2px(context, 28.0F));
		moreButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		moreButtonParams.setMargins(0, 0, DensityUtil.dip2px(context, 5.0F), 0);
		moreButton.setLayoutParams(moreButtonParams);
		moreButton.setOnClickListener(new PaymentCancelClickListener(this));
		headLayout.addView(moreButton);

		// 中间的logo
		LinearLayout logoLayout = new LinearLayout(context);
		logoLayout.setId(3);
		RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Places the logo between the return button (id 2) and the more button (id 4); all three
		// are children of headLayout, so the ids resolve there.
		logoLayoutParams.addRule(RelativeLayout.RIGHT_OF, 2);
		logoLayoutParams.addRule(RelativeLayout.LEFT_OF, 4);
		logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		logoLayout.setLayoutParams(logoLayoutParams);
		// 0 is LinearLayout.HORIZONTAL, so the logo image and the title sit side by side.
		logoLayout.setOrientation(0);
		logoLayout.setGravity(Gravity.CENTER);
		headLayout.addView(logoLayout);

		ImageView logoImag = new ImageView(context);
		logoImag.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 58.0F), DensityUtil.dip2px(context,
				20.0F)));
		logoImag.setImageDrawable(DrawableLoader.getDrawable("logo.png"));
		logoLayout.addView(logoImag);

		TextView txtTitle=new TextView(context);
		txtTitle.setText("支付");
		RelativeLayout.LayoutParams paramsTitle=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsTitle.setMargins(DensityUtil.dip2px(context, 5.0F), 0, 0, 0);
		txtTitle.setLayoutParams(paramsTitle);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setTextColor(Color.WHITE);
		logoLayout.addView(txtTitle);
		
		
		// 设置content布局
		contentLayout = new RelativeLayout(context);
		contentLayout.setId(9);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 1 is headLayout's id, so the content starts right under the 35dp title bar.
		contentLayoutParams.addRule(RelativeLayout.BELOW, 1); // 在标题下方
		contentLayout.setLayoutParams(contentLayoutParams);
		this.addView(contentLayout);
		
		RelativeLayout payLayout = new RelativeLayout(context);
		payLayout.setId(8);
		payLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.addView(payLayout);

		/** 支付方式按钮布局 */
		PaywayButtonGroup paywayButtonGroup = new PaywayButtonGroup(context, payways);
		paywayButtonGroup.setId(5);
		RelativeLayout.LayoutParams paywayButtonGroupParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		paywayButtonGroupParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paywayButtonGroup.setBackgroundColor(0xFFF6F3EC);
		paywayButtonGroup.setLayoutParams(paywayButtonGroupParams);
		// This view implements all three listener interfaces and is handed to the button group as
		// its listener.
		paywayButtonGroup.setListener(this);
		payLayout.addView(paywayButtonGroup);

		// 个支付方式底部内容布局
		paymentGroup = new PaymentGroupView(context);
		paymentGroup.setId(6);
		RelativeLayout.LayoutParams paymentGroupViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 600.0F));
		paymentGroupViewParams.addRule(RelativeLayout.RIGHT_OF, 5);
		paymentGroup.setLayoutParams(paymentGroupViewParams);
		payLayout.addView(paymentGroup);

		// Each branch builds the panel for one key, passes this view as its listener (the setter
		// name differs by panel class) and registers it under the key so select(payway) can find
		// it. "tenpay" registers no panel.
		for (String payway : payways) {
			if ("creditcard".equals(payway)) {
				CreditCardPayView view=new CreditCardPayView(context,order,payway);
				view.setListener(this);
				paymentGroup.addSubView(payway, view);
			} else if ("unionpay".equals(payway)) {
				UnionPayView view = new UnionPayView(context, order, payway);
				view.setListener(this);
				paymentGroup.addSubView(payway, view);
			} else if ("qrpay".equals(payway)) {
				mobi.zendanix.sdk.game.activity.view.payment.QRPayView view = new mobi.zendanix.sdk.game.activity.view.payment.QRPayView(
						context, order, payway);
				view.setListener(this);
				paymentGroup.addSubView(payway, view);
			} else if ("alipay".equals(payway)) {
				AlipayView view = new AlipayView(context, order, payway);
				view.setPaymentListener(this);
				paymentGroup.addSubView(payway, view);
			} else if ("alipay_wap".equals(payway)) {
				AlipayWapView view = new AlipayWapView(context, order, payway);
				view.setPaymentListener(this);
				paymentGroup.addSubView(payway, view);
			} else if ("china_mobile".equals(payway)) {
				ChinaMobilePayView view = new ChinaMobilePayView(context, order, payway);
				view.setPayListener(this);
				paymentGroup.addSubView(payway, view);
			} else if ("china_unicom".equals(payway)) {
				ChinaUnicomPayView view=new ChinaUnicomPayView(context, order, payway);
				view.setListener(this);
				paymentGroup.addSubView(payway,view);
			}else if("china_telecom".equals(payway)){
				ChinaTelecomPayView view=new ChinaTelecomPayView(context, order, payway);
				view.setListener(this);
				paymentGroup.addSubView(payway,view);
			}else if("jcard".equals(payway)) {
				JCardPayView view=new JCardPayView(context, order, payway);
				view.setListener(this);
				paymentGroup.addSubView(payway, view);
			} else if("tenpay".equals(payway)) {
				// tenpay has no payment view
			}else{  
				// This is the last statement of the loop body, so it acts the same as letting the
				// iteration end.
				continue;
			}
		}

		// Selecting the first key in both the button group and the panel group makes the
		// highlighted button and the shown panel agree at start.
		String payway = payways[0];
		paywayButtonGroup.select(payway);
		paymentGroup.select(payway);
	}

	@Override
	public final void onResult(String payway) {
		// Switches the shown panel to the payway chosen in the button group.
		paymentGroup.select(payway);
	}

	@Override
	public final void onPay(String payway, int amount) {
		// Listeners are optional; if none has been set, the request is dropped without notice.
		if (listener != null) {
			listener.onPay(payway, amount);
		}
	}

	@Override
	public final void onPayRequest(String payway, int amount, String orderNumber, String simOperatorCode) {
		if (callback != null) {
			callback.onPayRequest(payway, amount, orderNumber, simOperatorCode);
		}
	}

	/**
	 * Events that arrive before this is called are not forwarded.
	 */
	public final void setCallback(PayRequestListener callback) {
		this.callback = callback;
	}

	public final void setListener(AmountPayListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置返回的监听器
	 */
	public final void setBackListener(PaymentCallback paymentCallback){
		backListener=paymentCallback;
	}
	/**
	 * 设置关闭的监听器
	 */
	public final void setCloseListener(PaymentCloseCallback paymentCloseCallback){
		closeListener=paymentCloseCallback;
	}
}
