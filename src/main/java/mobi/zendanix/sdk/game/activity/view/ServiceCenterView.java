/*
 * Builds a three-tab customer service panel: a row of equal-width tab buttons sits above a content
 * area. The first tab shows a web page with JavaScript enabled, the second a feedback form and the
 * third a list backed by ProblemListAdapter. Each pane is created on its first visit and added to
 * the content area, and after that it is only switched between GONE and VISIBLE; currentView
 * tracks the pane on screen and selectedButton the highlighted tab. Every constructor calls
 * initViews, which ends with showWebPage, so the web tab is built and selected before any click. A
 * valid submit passes the problem text and a combined contact string to the InfoSubmitCallback set
 * through setListener.
 */
package mobi.zendanix.sdk.game.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.sdk.adapter.ProblemListAdapter;
import mobi.zendanix.sdk.components.button.Orange1Button;
import mobi.zendanix.sdk.components.button.OrangeButton;
import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.util.DensityUtil;

public class ServiceCenterView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Kept so the click handler can build views and show toasts after construction; each
	 * constructor sets it before initViews runs.
	 */
	private Context context;
	private LinearLayout contentLayout;
	/**
	 * Lazily built panes that stay null until their tab is first clicked, which is how onClick
	 * decides whether to build a pane or only show it.
	 */
	LinearLayout opinionLayout, feedbackForm;
	private Button faqButton, feedbackButton, opinionButton, submitButton;
	/**
	 * currentView is the pane now visible in contentLayout and selectedButton the tab drawn as
	 * selected; onClick deselects selectedButton before it picks a new one.
	 */
	private View currentView, selectedButton;
	private Spinner contactSpinner;
	WebView webView;
	EditText contactInput;
	private EditText problemInput;

	/**
	 * Receives the feedback on submit; while it is null, a valid submit does nothing.
	 */
	InfoSubmitCallback listener;
	/**
	 * Appended after a semicolon to the contact string on submit; it starts at 0, is
	 * package-visible, and the spinner's item listener is constructed with this view.
	 */
	int contactIndex = 0;

	public ServiceCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	public ServiceCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public ServiceCenterView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {

		// The root and the body both fill the parent, so the tab bar sits at the top and
		// contentLayout takes the space below it.
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.setGravity(Gravity.CENTER);
		int margin = DensityUtil.dip2px(context, 5);

		LinearLayout body = new LinearLayout(context);
		body.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);
		this.addView(body);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 40)));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		body.addView(buttonLayout);

		// All three tabs share this params object: each has WRAP_CONTENT width and weight 1, so
		// the row's leftover width is split evenly among them.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);

		faqButton = new OrangeButton(context);
		faqButton.setLayoutParams(layoutParams);
		faqButton.setText("常见问题");
		faqButton.setTextColor(Color.BLACK);
		faqButton.setOnClickListener(this);
		// The FAQ tab starts selected because initViews shows the web page last.
		faqButton.setSelected(true);
		buttonLayout.addView(faqButton);

		feedbackButton = new OrangeButton(context);
		feedbackButton.setLayoutParams(layoutParams);
		feedbackButton.setText("提意见");
		feedbackButton.setTextColor(Color.BLACK);
		feedbackButton.setOnClickListener(this);
		buttonLayout.addView(feedbackButton);

		opinionButton = new OrangeButton(context);
		opinionButton.setLayoutParams(layoutParams);
		opinionButton.setText("我的意见");
		opinionButton.setTextColor(Color.BLACK);
		opinionButton.setOnClickListener(this);
		buttonLayout.addView(opinionButton);

		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		body.addView(contentLayout);

		// Must run after contentLayout exists, because showWebPage adds the WebView to it.
		showWebPage(context);
	}

	/**
	 * On the first call currentView is null, so the WebView is created, loaded and added. Later
	 * calls hide whatever pane is showing and make the existing WebView visible again.
	 */
	private void showWebPage(Context context) {
		// Hiding the shown pane and pointing currentView at webView; if webView is not built yet,
		// currentView becomes null and control falls into the build branch.
		if (currentView != null) {
			currentView.setVisibility(View.GONE);
			currentView = webView;
		}

		if (currentView != null) {
			currentView.setVisibility(View.VISIBLE);
		} else {
			webView = new WebView(context);
			RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(webViewParams);
			// JavaScript is enabled before loading, and the ServiceWebViewClient gets this view
			// and a progress view built here.
			webView.getSettings().setJavaScriptEnabled(true);
			CustomProgressView loadProgressBar = new CustomProgressView(context);
			WebViewClient webViewClient = new ServiceWebViewClient(this,loadProgressBar);
			webView.setWebViewClient(webViewClient);
			webView.loadUrl("https://www.sdk-help.example/service/mobile/");
			contentLayout.addView(webView);

			currentView = webView;
			selectedButton = faqButton;
		}
	}

	/**
	 * 提交回调函数
	 * 
	 * @param listener
	 */
	public final void setListener(InfoSubmitCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A tab click clears the old highlight first. The submit button is excluded, so submitting
		// leaves the feedback tab selected.
		if (v != submitButton && selectedButton != null) {
			selectedButton.setSelected(false);
		}
		if (v == faqButton) {
			showWebPage(context);
			faqButton.setSelected(true);
			selectedButton = faqButton;
		} else if (v == feedbackButton) {
			Context context = this.context;
			// The same swap as in showWebPage: hide the shown pane, then make feedbackForm
			// current. For example, the first click with the web page showing hides webView, finds
			// feedbackForm null and builds the form; a later click only sets the form VISIBLE.
			if (currentView != null) {
				currentView.setVisibility(View.GONE);
				currentView = feedbackForm;
			}

			if (currentView != null) {
				currentView.setVisibility(View.VISIBLE);
			} else {

				// Both branches build the same form. They differ only in the problem box padding:
				// margin on every side here, and double margin left and right in the else branch.
				if (GameSdk.isReady()) {
					int margin = DensityUtil.dip2px(context, 5);

					// Layout
					feedbackForm = new LinearLayout(context);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					feedbackForm.setLayoutParams(lp);
					feedbackForm.setOrientation(LinearLayout.VERTICAL);
					feedbackForm.setGravity(Gravity.CENTER_HORIZONTAL);

					// Title Lable
					TextView problemLabel = new TextView(context);
					LinearLayout.LayoutParams plParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					plParams.setMargins(margin, 0, margin, 0);
					problemLabel.setLayoutParams(plParams);
					problemLabel.setText("您的问题描述:");
					problemLabel.setTextColor(Color.BLACK);
					feedbackForm.addView(problemLabel);

					// Input
					problemInput = new EditText(context);
					LinearLayout.LayoutParams problemParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							DensityUtil.dip2px(context, 100));
					problemParams.setMargins(margin, 0, margin, 0);
					problemInput.setLayoutParams(problemParams);
					problemInput.setInputType(InputType.TYPE_CLASS_TEXT);
					problemInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					problemInput.setHint("游戏中遇到什么困难,我们来帮您解决");
					problemInput.setGravity(Gravity.TOP);
					problemInput
							.setPadding(margin, margin, margin, margin);
					// Multi-line entry comes from turning off single-line mode and horizontal
					// scrolling, and the text is anchored at the top of the tall box.
					problemInput.setSingleLine(false);
					problemInput.setHorizontallyScrolling(false);
					feedbackForm.addView(problemInput);

					// Contact Title
					TextView contactLabel = new TextView(context);
					LinearLayout.LayoutParams conParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					conParams.setMargins(margin, 0, margin, 0);
					contactLabel.setLayoutParams(conParams);
					contactLabel.setText("您的联系方式:");
					contactLabel.setTextColor(Color.BLACK);
					feedbackForm.addView(contactLabel);

					// Contact Input
					{
						LinearLayout formLayout = new LinearLayout(context);
						LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						formParams.setMargins(margin, 0, margin, 0);
						formLayout.setLayoutParams(formParams);
						formLayout.setOrientation(LinearLayout.HORIZONTAL);
						feedbackForm.addView(formLayout);
						// Contact text input
						{
							contactInput = new EditText(context);
							// Both widths are WRAP_CONTENT, so the 3.0 and 1.0 weights split the
							// row's leftover width 3:1 between the text box and the spinner.
							LinearLayout.LayoutParams contactInputParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.MATCH_PARENT, 3.0f);
							contactInput.setLayoutParams(contactInputParams);
							contactInput.setInputType(InputType.TYPE_CLASS_TEXT);
							contactInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
							contactInput.setHint("请输入您的QQ");
							formLayout.addView(contactInput);
						}
						// Contact type spinner
						{
							contactSpinner = new Spinner(context);
							LinearLayout.LayoutParams contactSpinnerParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.MATCH_PARENT, 1.0f);
							contactSpinner.setLayoutParams(contactSpinnerParams);
							// Spinner positions 0, 1 and 2 follow the order of contactOptions.
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									context,
									android.R.layout.simple_gallery_item,
									contactOptions);
							adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
							contactSpinner.setAdapter(adapter);
							contactSpinner.setOnItemSelectedListener(new WeChatSelectListener(this));
							formLayout.addView(contactSpinner);
						}
					}

					// Button
					{
						// Its click comes back to onClick with this view as listener and takes the
						// submitButton branch.
						submitButton = new Orange1Button(context);
						LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
								DensityUtil.dip2px(context, 300),
								DensityUtil.dip2px(context, 40));
						submitParams.setMargins(margin, margin * 2, margin,
								margin);
						submitButton.setLayoutParams(submitParams);
						submitButton.setText("提        交");
						submitButton.setOnClickListener(this);
						feedbackForm.addView(submitButton);
					}

					// The form is added to contentLayout only once; later visits only toggle its
					// visibility.
					contentLayout.addView(feedbackForm);
				} else {
					int margin = DensityUtil.dip2px(context, 5);

					// Layout
					feedbackForm = new LinearLayout(context);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					feedbackForm.setLayoutParams(lp);
					feedbackForm.setOrientation(LinearLayout.VERTICAL);
					feedbackForm.setGravity(Gravity.CENTER_HORIZONTAL);

					// Title Lable
					TextView problemLabel = new TextView(context);
					LinearLayout.LayoutParams plParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					plParams.setMargins(margin, 0, margin, 0);
					problemLabel.setLayoutParams(plParams);
					problemLabel.setText("您的问题描述:");
					problemLabel.setTextColor(Color.BLACK);
					feedbackForm.addView(problemLabel);

					// Input
					problemInput = new EditText(context);
					LinearLayout.LayoutParams problemParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							DensityUtil.dip2px(context, 100));
					problemParams.setMargins(margin, 0, margin, 0);
					problemInput.setLayoutParams(problemParams);
					problemInput.setInputType(InputType.TYPE_CLASS_TEXT);
					problemInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					problemInput.setHint("游戏中遇到什么困难,我们来帮您解决");
					problemInput.setGravity(Gravity.TOP);
					problemInput.setPadding(margin * 2, margin, margin * 2,
							margin);
					problemInput.setSingleLine(false);
					problemInput.setHorizontallyScrolling(false);
					feedbackForm.addView(problemInput);

					// Contact Title
					TextView contactLabel = new TextView(context);
					LinearLayout.LayoutParams conParams = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					conParams.setMargins(margin, 0, margin, 0);
					contactLabel.setLayoutParams(conParams);
					contactLabel.setText("您的联系方式:");
					contactLabel.setTextColor(Color.BLACK);
					feedbackForm.addView(contactLabel);

					// Contact Input
					{
						LinearLayout formLayout = new LinearLayout(context);
						LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						formParams.setMargins(margin, 0, margin, 0);
						formLayout.setLayoutParams(formParams);
						formLayout.setOrientation(LinearLayout.HORIZONTAL);
						feedbackForm.addView(formLayout);
						// Contact text input
						{
							contactInput = new EditText(context);
							LinearLayout.LayoutParams contactInputParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.MATCH_PARENT, 3.0f);
							contactInput.setLayoutParams(contactInputParams);
							contactInput.setInputType(InputType.TYPE_CLASS_TEXT);
							contactInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
							contactInput.setHint("请输入您的QQ");
							formLayout.addView(contactInput);
						}
						// Contact type spinner
						{
							contactSpinner = new Spinner(context);
							LinearLayout.LayoutParams contactSpinnerParams = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.MATCH_PARENT, 1.0f);
							contactSpinner.setLayoutParams(contactSpinnerParams);
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									context,
									android.R.layout.simple_gallery_item,
									contactOptions);
							adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
							contactSpinner.setAdapter(adapter);
							contactSpinner.setOnItemSelectedListener(new WeChatSelectListener(this));
							formLayout.addView(contactSpinner);
						}
					}

					// Button
					{
						submitButton = new Orange1Button(context);
						LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
								DensityUtil.dip2px(context, 300),
								DensityUtil.dip2px(context, 40));
						submitParams.setMargins(margin, margin * 2, margin,
								margin);
						submitButton.setLayoutParams(submitParams);
						submitButton.setText("提        交");
						submitButton.setOnClickListener(this);
						feedbackForm.addView(submitButton);
					}
					contentLayout.addView(feedbackForm);
				}
				// Reached only after a build, so the new form becomes the shown pane.
				currentView = feedbackForm;
				selectedButton = feedbackButton;
			}
			// Runs on every feedback click, first or repeat, so the highlight and selectedButton
			// follow the tab.
			feedbackButton.setSelected(true);
			selectedButton = feedbackButton;
		} else if (v == opinionButton) {

			Context context = this.context;
			// The same hide-then-swap as the other tabs: on the first visit opinionLayout is null,
			// so the list is built below.
			if (currentView != null) {
				currentView.setVisibility(View.GONE);
				currentView = opinionLayout;
			}

			if (currentView != null) {
				currentView.setVisibility(View.VISIBLE);
			} else {
				int margin = DensityUtil.dip2px(context, 5);

				opinionLayout = new LinearLayout(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				opinionLayout.setLayoutParams(lp);
				opinionLayout.setOrientation(LinearLayout.VERTICAL);
				opinionLayout.setGravity(Gravity.CENTER_HORIZONTAL);

				// A fixed-width list filled by ProblemListAdapter; item clicks go to a
				// ServiceItemClickListener built with this view and the context.
				ListView problemList = new ListView(context);
				LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 320),
						LayoutParams.MATCH_PARENT);
				listParams.setMargins(margin * 2, margin * 4, margin * 2,
						margin * 4);
				problemList.setLayoutParams(listParams);
				problemList.setAdapter(new ProblemListAdapter(context));
				problemList.setVerticalScrollBarEnabled(false);
				View spacer = new View(context);
				spacer.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(context, margin * 2)));
				spacer.setBackgroundColor(Color.WHITE);

				// The divider reuses this view's own background drawable, so the gaps between
				// items show it, at a height of margin*2.
				problemList.setDivider(getBackground());
				problemList.setDividerHeight(margin*2);
				problemList.setOnItemClickListener(new ServiceItemClickListener(this,context));
				opinionLayout.addView(problemList);
				contentLayout.addView(opinionLayout);
				currentView = opinionLayout;
				selectedButton = opinionButton;
			}
			opinionButton.setSelected(true);
			selectedButton = opinionButton;
		} else if (v == submitButton) {
			// The problem is checked as typed, while the contact is trimmed first. A contact of
			// only spaces therefore counts as empty, but a problem of only spaces does not.
			String problem = problemInput.getText().toString();
			String contact = contactInput.getText().toString().trim();

			if ("".equals(problem) || "".equals(contact)) {
				Toast.makeText(this.context, "请输入你需要提交的问题和联系方式",
						Toast.LENGTH_SHORT).show();
			} else {
				// Semicolons are removed because one separates the contact from contactIndex.
				// Example: " 123;45 " trims to "123;45", becomes "12345", and with contactIndex 2
				// is sent as "12345;2".
				contact = contact.replace(";", "");
				contact = contact + ";" + contactIndex;

				if (listener != null) {
					listener.onSubmit(problem, contact);
				}
			}
		}
	}

	/**
	 * Labels for the contact-type spinner; their order fixes the positions the spinner reports.
	 */
	static final String[] contactOptions = { "手机", "QQ", "微信" };

}
