/*
 * Hosts a title bar (return button, logo, title text and menu button) above a content area that
 * swaps between account pages. The service center page is built at construction and shown first.
 * The other pages are created the first time they are picked from the popup menu, added to the
 * content area, and afterwards only toggled visible. A tap on the menu button opens a popup whose
 * PopupMenuView reports the chosen item to onItemClick. Feedback submitted in the service center
 * page arrives at onSubmit and is passed on to the ResultCallback set by setFeedbackHandler.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.components.MenuItemListener;
import mobi.zendanix.sdk.components.PopupMenuView;
import mobi.zendanix.sdk.components.button.MoreButton;
import mobi.zendanix.sdk.game.activity.view.payment.ReturnButton;
import mobi.zendanix.sdk.game.model.UserInfo;
import mobi.zendanix.sdk.resource.DrawableLoader;
import mobi.zendanix.sdk.util.DensityUtil;

/**
 * 客服中心切换界面
 * 
 * 包括客服中心, 交易明细, 绑定邮箱功能切换显示接口
 * 
 */
public class ServiceView extends RelativeLayout implements View.OnClickListener,MenuItemListener, InfoSubmitCallback {

	/**
	 * A new popup is created on every menu button tap, and onItemClick dismisses it; it is set
	 * before any menu item can arrive.
	 */
	private PopupWindow menuPopup;
	private Button menuButton;

	private ModifyPasswordView modifyPasswordView;
	private BindPhoneNumberView bindPhoneView;
	private ServiceCenterView serviceCenterView;
	private TransactionRecordView transactionRecordView;

	private TextView titleView;
	/**
	 * During a switch, currentView holds the page being hidden and activeView the page being
	 * shown.
	 */
	private View currentView;
	private View activeView;
	private LinearLayout contentLayout;

	/**
	 * Passed to the bind, password and transaction pages; it stays null when one of the
	 * AttributeSet constructors is used.
	 */
	private UserInfo accountInfo;

	private ResultCallback feedbackHandler;

	ActionCallback pageListener;

	public ServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ServiceView(Context context, UserInfo accountInfo) {
		super(context);
		this.accountInfo = accountInfo;
		initViews(context);
	}

	private void initViews(Context context) {
		// 主界面布局
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 this.setBackgroundColor(Color.WHITE);

		// 顶部标题栏 (id 1)
		RelativeLayout headBar = new RelativeLayout(context);
		// The RelativeLayout rules below refer to these numeric ids: the title sits between ids 2
		// and 4, and the content area is placed below id 1, so changing an id breaks the layout.
		headBar.setId(1);
		headBar.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,35)));
		headBar.setBackgroundDrawable(DrawableLoader.getDrawable("bg_titlebar.png"));

		// 标题栏顶部左按钮 (id 2)
		Button returnButton = new ReturnButton(context);
		returnButton.setId(2);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context,55), DensityUtil.dip2px(context,30));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParams.setMargins(DensityUtil.dip2px(context,5), 0, 0, 0);
		returnButton.setLayoutParams(buttonParams);
		// The return button is handled by a ServiceViewClickListener given this view, not by
		// onClick here.
		returnButton.setOnClickListener(new ServiceViewClickListener(this));
		headBar.addView(returnButton);

		// Menu button (id 4)
		menuButton = new MoreButton(context);
		menuButton.setId(4);
		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context,45), DensityUtil.dip2px(context,28));
		menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuParams.addRule(RelativeLayout.CENTER_VERTICAL);
		menuParams.setMargins(0, 0, DensityUtil.dip2px(context,5), 0);
		menuButton.setLayoutParams(menuParams);
		menuButton.setOnClickListener(this);
		headBar.addView(menuButton);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setId(3);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 2);
		titleParams.addRule(RelativeLayout.LEFT_OF, 4);
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		headBar.addView(titleLayout);

		ImageView logo = new ImageView(context);
		logo.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context,58), DensityUtil.dip2px(context,20)));
		logo.setImageDrawable(DrawableLoader.getDrawable("logo.png"));
		titleLayout.addView(logo);

		titleView = new TextView(context);
		titleView.setText("客服中心");
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleViewParams.setMargins(DensityUtil.dip2px(context,5), 0, 0, 0);
		titleView.setLayoutParams(titleViewParams);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleLayout.addView(titleView);

		this.addView(headBar);

		// 内容界面布局
		contentLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, 1);
		contentLayout.setLayoutParams(lp);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(contentLayout);

		// Registered with this view as its InfoSubmitCallback, so submits from the form reach
		// onSubmit.
		serviceCenterView = new ServiceCenterView(getContext());
		serviceCenterView.setListener(this);
		contentLayout.addView(serviceCenterView);
		activeView = serviceCenterView;
	}

	@Override
	public final void onItemClick(int item) {
		menuPopup.dismiss();

		// Remembers the page to hide before activeView is replaced. Example: with the service
		// center showing, item 3 builds the transaction page once, sets its title, hides the
		// service center and shows the new page; picking 3 again only swaps visibility. An item
		// outside 1 to 4 leaves activeView unchanged, so the same page is hidden and then shown
		// again.
		currentView = activeView;
		// Menu items: 1 bind, 2 modify password, 3 transactions, 4 service center
		if (item == 1) {
			if (bindPhoneView == null) {
				bindPhoneView = new BindPhoneNumberView(getContext(),
						accountInfo);
				contentLayout.addView(bindPhoneView);
			}
			titleView.setText("绑定邮箱");
			activeView = bindPhoneView;
		} else if (item == 4) {
			if (serviceCenterView == null) {
				serviceCenterView = new ServiceCenterView(getContext());
				contentLayout.addView(serviceCenterView);
			}
			titleView.setText("服务中心");
			activeView = serviceCenterView;
		} else if (item == 3) {
			if (transactionRecordView == null) {
				transactionRecordView = new TransactionRecordView(
						getContext(), accountInfo);
				contentLayout.addView(transactionRecordView, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			titleView.setText("交易明细");
			activeView = transactionRecordView;
		} else if (item == 2) {
			if (modifyPasswordView == null) {
				modifyPasswordView = new ModifyPasswordView(getContext(),
						accountInfo);
				contentLayout.addView(modifyPasswordView);
			}
			titleView.setText("修改密码");
			activeView = modifyPasswordView;
		}

		// Hidden pages are GONE, so they take no room in the vertical content layout and the shown
		// page fills it.
		currentView.setVisibility(View.GONE);
		activeView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onSubmit(String problem, String contact) {
		// Does nothing while no handler is set; the contact arrives in the "contact;index" form
		// built by ServiceCenterView.
		if (feedbackHandler != null) {
			feedbackHandler.onResult(problem, contact);
		}
	}

	public final void setPageListener(ActionCallback listener) {
		this.pageListener = listener;
	}

	public final void setFeedbackHandler(ResultCallback listener) {
		this.feedbackHandler = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == menuButton) {
			// Each tap builds a fresh popup and menu. The popup is focusable, so it takes key
			// input while shown, and it drops down anchored under the menu button.
			menuPopup = new PopupWindow(getContext());
			menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
			menuPopup.setWidth(LayoutParams.WRAP_CONTENT);
			PopupMenuView menuView = new PopupMenuView(getContext());
			menuView.setMenuListener(this);
			menuPopup.setBackgroundDrawable(DrawableLoader.getNinePatchDrawable("drop_down.9.png"));
			menuPopup.setContentView(menuView);
			menuPopup.setFocusable(true);
			menuPopup.setAnimationStyle(android.R.style.Animation_Toast);
			menuPopup.showAsDropDown(menuButton);
		}
	}
}
