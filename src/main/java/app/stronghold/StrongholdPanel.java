/*
 * Modal panel describing one stronghold of a RankWindow, with occupation and reward timers and two
 * action buttons. show rebuilds the whole content from a RecordEntry and the host's rank info and
 * sizes the frame to the message text. update then refreshes both timers while info is set. The
 * timers add the time since the host's lastRefreshTime to the entry's stored durations, so they
 * keep counting between refreshes.
 */
package app.stronghold;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.records2.RecordEntry;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import com.util.GameUtils;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.drawable.StateImageView;
import ui.layout.Backgrounds;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class StrongholdPanel extends DeferredView {
	private ItemContainer frame; // 主容器

	private ItemContainer content; // 装载容器，添加在frame上

	private Component closeButton; // 关闭按钮

	private LabelView messageLabel; // 状态信息视图

	private ItemContainer buttonRow; // 按钮视图容器

	private Label occupyTimeLabel; // 占领时间信息视图

	private Label rewardTimeLabel; // 领奖时间信息视图

	final RankWindow host; // 宿主界面
	/**
	 * Set by show and read by the two button listeners; it stays null until the first show, which
	 * keeps update away from the unset time labels.
	 */
	RecordEntry info; // 据点信息

	/**
	 * Created once and reused across show calls; the exit button gets ClaimListener and the claim
	 * button gets ExitListener.
	 */
	private PacketListener exitListener = new ClaimListener(this); // 退出据点按钮事件监听器

	private PacketListener claimListener = new ExitListener(this); // 领取奖励按钮事件监听器
	
	private StrongholdPanel(RankWindow host) {
		
		super();
		this.host = host;
		setLayer(Priority.top);
		fillParent();
		setBackground(CachedDrawableView
				.obtain("background_message_window"));
		
		// 内容容器初始化
		frame = new ItemContainer();
		frame.setBackground(CachedDrawableView
				.obtain("complex_border"));
		frame.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		frame.setWidth(336);
		addChild(frame);
		
		// 装载容器初始化
		content = new ItemContainer();
		content.fillParent();
		content.setArranger(Arrangers.COLUMN);
		content.setOverlay(Backgrounds.PANEL);
		content.setPadding(10, 15, 10, 15);
		frame.addChild(content);
		
		// 关闭按钮初始化
		closeButton = new Component();
		closeButton.setFixedSize(48, 48);
		closeButton.setBackground(new StateImageView("btn_close_normal",
				"btn_close_select"));
		closeButton.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
		closeButton.setMargin(0, -10, -10, 0);
		closeButton.setListener(new CloseListener(this));
		frame.addChild(closeButton);
	}

	/**
	 * Package-level entry point; the byte argument is ignored.
	 */
	StrongholdPanel(RankWindow host, byte unused) {
		this(host);
	}

	/**
	 * 显示指定据点的信息
	 * 
	 * @param info 需要显示的据点对象
	 */
	public final void show(RecordEntry info) {
	
		// Every call rebuilds the content from scratch, so labels and buttons are new objects each
		// time; info must not be null.
		content.removeAllChildren();
		
		// 设置据点信息
		this.info = info;
		
		// 据点信息初始化
		String name = info.getName();
		// The reward interval and daily cap come from the host's shared rank info, not from the
		// entry.
		byte rewardTime = host.rankInfo.getPrimary();
		String position = info.getLabel();
		byte MaxTime = host.rankInfo.getSecondary();
		messageLabel = new LabelView(name
				+ "(1/1)\n@{#FFe0a300|每"
				+ rewardTime
				+ "分钟可获得:\n}\n@{#FF36ff00|" + position
				+ "}\n@{#FFdf4400|每日占领时间上限:" + MaxTime + "小时}", -1, 18);
		messageLabel.setWidth(316);
		messageLabel.wrapHeight();
		messageLabel.setVAlign(VerticalAlign.Top);
		content.addChild(messageLabel);
		
		// 占领时间初始化
		occupyTimeLabel = new Label("", 0xffec00ff, 18);
		occupyTimeLabel.setFixedSize(316, 22);
		occupyTimeLabel.setVAlign(VerticalAlign.Center);
		// Stored durations date from the host's last refresh, e.g. 60000 ms stored plus 5000 ms
		// since the refresh formats 65000 ms.
		long elapsedSinceRefresh = System.currentTimeMillis()
				- host.lastRefreshTime;
		occupyTimeLabel.setText("占据时间:"
				+ (GameUtils.formatDuration(info.getTimeA() + elapsedSinceRefresh)));
		content.addChild(occupyTimeLabel);
		
		// 领奖时间初始化
		rewardTimeLabel = new Label("", 0xffec00ff, 18);
		rewardTimeLabel.setFixedSize(316, 22);
		rewardTimeLabel.setVAlign(VerticalAlign.Center);
		rewardTimeLabel.setText("领奖时间:"
				+ (GameUtils.formatDuration(elapsedSinceRefresh + info.getTimeB())));
		content.addChild(rewardTimeLabel);
		
		// 按钮容器初始化
		buttonRow = new ItemContainer();
		buttonRow.setOverlay(Backgrounds.FOOTER);
		buttonRow.fillWidth();
		buttonRow.setHeight(36);
		buttonRow.setVAlign(VerticalAlign.Bottom);
		buttonRow.setMargin(0, 0, 5, 0);
		content.addChild(buttonRow);
		
		// 退出按钮初始化
		ButtonView exitButton = new ButtonView("退出据点");
		exitButton.setFixedSize(100, 36);
		exitButton.setMargin(10, 0, 0, 0);
		exitButton.setHAlign(HorizontalAlign.Left);
		exitButton.setListener(exitListener);
		buttonRow.addChild(exitButton);
		
		// 领奖按钮初始化
		ButtonView claimButton = new ButtonView("领取奖励");
		claimButton.setFixedSize(100, 36);
		claimButton.setMargin(0, 0, 10, 0);
		claimButton.setHAlign(HorizontalAlign.Right);
		claimButton.setListener(claimListener);
		buttonRow.addChild(claimButton);
		
		// 根据文字高度算出合适的frame高度,最小高度为144
		int size = messageLabel.getContentHeight() + 114;
		if (size > 144) {
			frame.setHeight(size);
		} else {
			frame.setHeight(144);
		}
	}

	/**
	 * 更新容器内容
	 */
	@Override
	public final void update() {
		// Recomputed from the current clock on each call, so the timers advance as long as update
		// keeps being called.
		if (info != null) {
			// 更新占领时间
			long elapsedSinceRefresh = System.currentTimeMillis()
					- host.lastRefreshTime;
			occupyTimeLabel.setText("占据时间:"
					+ (GameUtils.formatDuration(info.getTimeA()
							+ elapsedSinceRefresh)));

			// 更新领奖时间
			rewardTimeLabel.setText("领奖时间:"
					+ (GameUtils.formatDuration(elapsedSinceRefresh + info
							.getTimeB())));
		}

		super.update();
	}
}
