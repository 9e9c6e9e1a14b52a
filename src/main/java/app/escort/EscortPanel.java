/*
 * A singleton escort window that shows five cart tiers, the current tier, escort time, reward and
 * helper friend, plus buttons to refresh, invite, one-key upgrade and start. The private
 * constructor builds the layout once and routes the two server opcodes it registers to
 * EventListener. The tier index lives in currentNailIndex, and the selection border marks the slot
 * at that index. refreshView rebuilds every label and button state from GuardManager. The listener
 * classes in this package read and write the package-private fields directly, so those fields form
 * the shared state between the panel and its handlers.
 */
package app.escort;

import game.ui.WindowPanel;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.BorderOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.LabelView;
import app.widget.Priority;
import app.widget.TextLabel;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;
import game.session.GuardManager;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class EscortPanel extends WindowPanel
{
	/**
	 * Created eagerly when the class initializes, so the layout is built and the packet listeners
	 * at the end of the constructor are registered on first access to the class.
	 */
	public static EscortPanel INSTANCE = new EscortPanel();
	/**
	 * nailNames and nailColors are parallel arrays of length 5, indexed by currentNailIndex in the
	 * same order as escortButtons; index 4 is the top tier that turns off refresh and one-key.
	 */
	public static final String[] nailNames = new String[] { "木叶镖", "铁皮镖", "铜钱镖", "银针镖", "金盾镖" };
	public static final String[] nailColors = new String[] { "FF08ff45", "FFca000d", "FF00AEEF", "FFFF00FF", "FFFFF200" };

	/**
	 * One slot per tier, in nailNames order; at most one slot at a time carries selectionBorder.
	 */
	Component[] escortButtons = new Component[5];
	/**
	 * A single overlay instance is shared by all slots, so moving the selection means clearing the
	 * old slot and then setting it on the new one.
	 */
	BorderOverlay selectionBorder;
	/**
	 * Tier index expected in 0..4 and used directly as an array index, so any other value throws
	 * ArrayIndexOutOfBoundsException; StartEscortListener sends it as the chosen cart.
	 */
	byte currentNailIndex;
	ButtonView refreshButton;
	private ButtonView inviteButton;
	ButtonView oneKeyButton;
	private ButtonView startButton;
	private ItemContainer infoLayout;
	LabelView nailTypeLabel;
	private LabelView escortTimeLabel;
	private LabelView escortRewardLabel;
	private Label escortFriendLabel;
	TextLabel currentNailLabel;
	private PacketListener inviteListener = new InviteListener(this);
	private PacketListener eventListener = new EventListener(this);

	private EscortPanel()
	{
		setPriority(Priority.top);
		setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
		setSizePercent(80, 95);
		setPadding(10, 15, 10, 15);
		setFrame(CachedDrawableView.get("complex_border"));
		setTitle("押镖");
		selectionBorder = new BorderOverlay(-65536, -13312, (byte)0);

		//第一层布局大框
		ItemContainer col1 = new ItemContainer();
		col1.setBackground(CachedDrawableView.get("bg1"));
		col1.fillParent();
		col1.setLayout(Arrangers.COLUMN);
		setContent(col1);

		ItemContainer col1_row1 = new ItemContainer();
		col1_row1.setWidth(220);
		col1_row1.setHeight(50);
		col1_row1.setHorizontalAlign(HorizontalAlign.Center);
		col1_row1.setMargin(0, 10, 0, 0);
		col1_row1.setBackground(CachedDrawableView.get("bg7"));
		col1.add(col1_row1);

		//当前镖车label
		currentNailLabel = new TextLabel("当前镖车[木叶镖]", -13172992, 20);
		currentNailLabel.fillHeight();
		currentNailLabel.setWidthPercent(100);
		currentNailLabel.setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
		currentNailLabel.setHorizontalAlign(HorizontalAlign.Center);
		col1_row1.add(currentNailLabel);

		ItemContainer col1_row2 = new ItemContainer();
		col1_row2.setWidthPercent(98);
		col1_row2.setHeight(100);
		col1_row2.setHorizontalAlign(HorizontalAlign.Center);
		col1_row2.setMargin(0, 10, 0, 0);
		col1.add(col1_row2);

		ItemContainer col1_row2_lc = new ItemContainer();
		col1_row2_lc.fillParent();
		col1_row2_lc.setLayout(Arrangers.ROW);
		col1_row2.add(col1_row2_lc);

		ItemContainer col1_row2_lc_layout_button;
		// Each slot takes 20% of the row, so the five slots fill it exactly; a slot holds the
		// bordered component and the cart picture frame.
		for (int i = 0; i < escortButtons.length; i++) {
			//镖车属性框layout
			col1_row2_lc_layout_button = new ItemContainer();
			col1_row2_lc_layout_button.setWidthPercent(20);
			col1_row2_lc_layout_button.setHeight(93);

			//镖车属性框
			escortButtons[i] = new Component();
			escortButtons[i].setBackground(CachedDrawableView.get("simple_border"));
			escortButtons[i].setSize(105, 93);
			escortButtons[i].setHorizontalAlign(HorizontalAlign.Center);
			col1_row2_lc_layout_button.add(escortButtons[i]);

			//镖车框
			Component escortButtoniFrame = new Component();
			escortButtoniFrame.setSize(115, 90);
			escortButtoniFrame.setHorizontalAlign(HorizontalAlign.Center);
			// The picture id is 301 + i, so slot 0 shows background 301 and slot 4 shows 305,
			// tying each image to its tier order.
			BitmapOverlay bitmapOverlay = new BitmapOverlay(BitmapStore.getBackground(301 + i));
			bitmapOverlay.setVAlign(VerticalAlign.Bottom);
			escortButtoniFrame.setBackground(bitmapOverlay);
			col1_row2_lc_layout_button.add(escortButtoniFrame);

			col1_row2_lc.add(col1_row2_lc_layout_button);
		}
		// The initial selection on slot 0 matches the default label text, which names
		// nailNames[0].
		escortButtons[0].setOverlay(selectionBorder);
		currentNailIndex = 0;

		//第二层布局 info分隔层
		ItemContainer col2 = new ItemContainer();
		col2.setWidthPercent(98);
		col2.setBackground(CachedDrawableView.get("bg_color"));
		col2.setHorizontalAlign(HorizontalAlign.Center);
		col2.setMargin(0, 10, 0, 10);
		col2.setPadding(10);
		col1.add(col2);

		//第二层 背景图
		Component infoBackground = new Component();
		infoBackground.fillParent();
		infoBackground.setBackground(CachedDrawableView.get("bg8"));
		// Added first, so this background sits beneath the button column and info labels that
		// share col2; disabled, it takes no touches meant for them.
		infoBackground.setEnabled(false);
		col2.add(infoBackground);

		//第二层 右侧按钮栏
		ItemContainer col2_layout_info = new ItemContainer();
		col2_layout_info.setWidthPercent(30);
		col2_layout_info.setAlignment(HorizontalAlign.Right, VerticalAlign.Top);
		col2_layout_info.setLayout(Arrangers.COLUMN);
		col2_layout_info.setMargin(0, 10, 10, 0);
		col2_layout_info.setHeightPercent(100);
		col2.add(col2_layout_info);

		//刷新按钮
		refreshButton = new ButtonView("刷新镖车");
		refreshButton.setSize(100, 36);
		refreshButton.setHorizontalAlign(HorizontalAlign.Right);
		// Click handlers are PacketListener objects; each one consumes the action it receives.
		refreshButton.setClickListener(new RefreshListener(this));
		col2_layout_info.add(refreshButton);

		//邀请好友按钮
		inviteButton = new ButtonView("邀请好友");
		inviteButton.setPadding(0, 5, 0, 0);
		inviteButton.setHorizontalAlign(HorizontalAlign.Right);
		inviteButton.setSize(100, 36);
		// setEscortFriend disables this button once a friend is assigned, so only one helper can
		// be invited.
		inviteButton.setClickListener(inviteListener);
		col2_layout_info.add(inviteButton);

		//一键金盾按钮
		oneKeyButton = new ButtonView("一键金盾");
		oneKeyButton.setSize(100, 36);
		oneKeyButton.setHorizontalAlign(HorizontalAlign.Right);
		oneKeyButton.setPadding(0, 5, 0, 0);
		oneKeyButton.setClickListener(new OneKeyListener(this));
		col2_layout_info.add(oneKeyButton);

		//开始押镖按钮
		startButton = new ButtonView("开始护送");
		startButton.setSize(100, 36);
		startButton.setAlignment(HorizontalAlign.Right, VerticalAlign.Bottom);
		startButton.setPadding(0, 0, 0, 10);
		startButton.setClickListener(new StartEscortListener(this));
		col2_layout_info.add(startButton);

		//info layout
		infoLayout = new ItemContainer();
		infoLayout.setWidthPercent(80);
		infoLayout.setMargin(0, 10, 0, 0);
		infoLayout.setLayout(Arrangers.COLUMN);
		col2.add(infoLayout);

		nailTypeLabel = new LabelView("镖车类型:", -13172992, 18);
		nailTypeLabel.fillWidth();
		nailTypeLabel.autoHeight();
		infoLayout.add(nailTypeLabel);

		escortTimeLabel = new LabelView("护送时间:", -1, 18);
		escortTimeLabel.setMargin(0, 5, 0, 0);
		escortTimeLabel.fillWidth();
		escortTimeLabel.autoHeight();
		infoLayout.add(escortTimeLabel);

		escortRewardLabel = new LabelView("护送奖励:", -1, 18);
		escortRewardLabel.setMargin(0, 5, 0, 0);
		escortRewardLabel.fillWidth();
		escortRewardLabel.autoHeight();
		infoLayout.add(escortRewardLabel);

		ItemContainer container = new ItemContainer();
		container.fillWidth();
		container.setHeight(36);
		container.setLayout(Arrangers.ROW);
		infoLayout.add(container);

		Label label = new Label("护送好友:", -1, 18);
		label.wrapWidth();
		label.wrapHeight();
		container.add(label);

		// Placeholder text that setEscortFriend replaces on the first refreshView.
		escortFriendLabel = new Label("无    ", -1, 18);
		escortFriendLabel.wrapWidth();
		escortFriendLabel.wrapHeight();
		container.add(escortFriendLabel);

		LabelView hintLabel = new LabelView("刷新标陈有机会护送更高级镖车，可以在开始护送之前通过邀请好友来让好友保护你的镖车(好友需互相关注且在线)", -16721712, 18);
		hintLabel.fillWidth();
		hintLabel.autoHeight();
		infoLayout.add(hintLabel);


		// Both opcodes go to the same listener, which tells them apart by switching on the packet
		// opcode.
		addPacketListener(PacketMessage.encodeOpcode((short)13320), eventListener);
		addPacketListener(PacketMessage.encodeOpcode((short)13324), eventListener);
	}

	public static void preload() {
	}

	/**
	 * A friendId of 0 means no helper: the label shows "无" and inviting is allowed; any other id
	 * shows the name and locks the invite button.
	 */
	public final void setEscortFriend(int friendId, String friendName)
	{
		if (friendId == 0)
		{
			escortFriendLabel.setText("无");
			inviteButton.setEnabled(true);
		}
		else
		{
			escortFriendLabel.setText(friendName);
			inviteButton.setEnabled(false);
		}
	}

	/**
	 * Rebuilds the whole view from GuardManager; every slot overlay is cleared first because the
	 * previously selected slot is not tracked here.
	 */
	public final void refreshView()
	{
		for (int i = 0; i < escortButtons.length; i++) {
			escortButtons[i].setOverlay((Overlay) null);
		}

		// Restored before the tier is read, so a tier below 4 after a tier-4 view gets one-key and
		// refresh back.
		oneKeyButton.setEnabled(true);
		refreshButton.setActive(true);

		// The level is used unchecked as an index into the 5-element arrays.
		currentNailIndex = GuardManager.instance.getCartLevel();
		// For level 2 this yields "@{#ff36ff00}当前镖车@{#FF00AEEF}[铜钱镖]"; the @{#...} spans switch
		// text color inside the label.
		currentNailLabel.setText("@{#ff36ff00}当前镖车@{#" + nailColors[currentNailIndex] + "}[" + nailNames[currentNailIndex] + "]");
		nailTypeLabel.setText("@{#ff36ff00}镖车类型:@{#" + nailColors[currentNailIndex] + "}[" + nailNames[currentNailIndex] + "]");
		StringBuilder sb = new StringBuilder();
		sb.append("@{#ffffffff}");
		sb.append("护送时间:");
		sb.append("@{#ff00d8d0}");
		sb.append(GuardManager.instance.getEscortTime());
		escortTimeLabel.setText(sb.toString());
		// Clears the builder so the reward text does not get appended to the time text.
		sb.delete(0, sb.length());
		sb.append("@{#ffffffff}").append("护送奖励:").append("@{#ff00d8d0}").append(GuardManager.instance.getReward());
		escortRewardLabel.setText(sb.toString());
		setEscortFriend(GuardManager.instance.getFriendId(), GuardManager.instance.getFriendName());

		// Both branches put the border on the current slot; the top tier also makes refresh
		// inactive and disables one-key.
		if (currentNailIndex == 4) {//最高级镖车时禁用一键金盾、刷新
			refreshButton.setActive(false);
			escortButtons[currentNailIndex].setOverlay(selectionBorder);

			if (oneKeyButton.isEnabled())
				oneKeyButton.setEnabled(false);
		} else {
			escortButtons[currentNailIndex].setOverlay(selectionBorder);
		}
	}
}
