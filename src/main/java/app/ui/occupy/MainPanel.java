/*
 * Builds the single occupy dialog, with the attribute slots and two readouts on the left, an
 * OccupyPanel event list on the right and a BarrageOverlay above both. onInit builds the widget
 * tree and registers three packet listeners. Those listeners read the package-private fields
 * coinLabel, rateLabel, slots, eventList and infoPanel, so the fields must be assigned there
 * before packets arrive. onRegistered refreshes both readouts from GameSession, shows the event
 * list and sends an OPCODE_OCCUPY_DETAIL packet; onUnregistered hides the list. The static
 * maxCount and baseCount are the denominators of the two readouts.
 */
package app.ui.occupy;

import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.widget.ItemContainer;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import app.item.ItemCode;
import game.session.GameSession;
import game.ui.DividerDecoration;
import app.chatbox.BarrageOverlay;
import app.ui.draw.BlinkingText;
import game.drawable.CachedDrawableView;
import app.attributes.CombatAttributes;
import app.blocks2.ItemCategory;
import app.codec.records.EntryRecord;

public final class MainPanel extends ContainerPanel {
	
	/**
	 * Private so that the static instance field holds the only panel; it is a centred 750x450
	 * framed dialog.
	 */
	private MainPanel() {
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setTitle("境界(护镖可获得臣子令)");
		this.setSize(750, 450);
		this.requestShow();
		this.setFrame(CachedDrawableView.obtain("complex_border"));
	}
	
	@Override
	public final void onRegistered() {
		// Writes the readouts as soon as the panel is registered instead of waiting for the next
		// item packet; each label is skipped if it or its renderer has not been built yet.
		if (this.coinLabel != null && this.coinLabel.getRenderer() != null) {
			ItemCategory item = GameSession.INSTANCE.findItemById((byte) 8);
			((BlinkingText) this.coinLabel.getRenderer()).setText(item.getCount() + "/" + baseCount);
		}
		
		if (this.rateLabel != null && this.rateLabel.getRenderer() != null) {
			EntryRecord profile = GameSession.INSTANCE.getProfile();
			((BlinkingText) this.rateLabel.getRenderer()).setText(profile.getUsedCount() + "/" + maxCount);
		}
		
		// onUnregistered hides the list again, so it is shown only while the panel is registered.
		this.eventList.show();
		
		// A new request goes out on every registration, not just the first one.
		GameEngine.getInstance().getConnection().send(Packet.newOutgoing(OPCODE_OCCUPY_DETAIL));
	}
	
	@Override
	public final void onUnregistered() {
		this.eventList.hide();
	}
	
	@Override
	protected final void onInit() {
		ItemContainer main = new ItemContainer(Arrangers.ROW);
		// Percent sizes leave a 2% horizontal and 7% vertical border inside the frame.
		main.setSizePercent(100 - 2, 100 - 7);
		main.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		
		final ItemContainer leftPanel = new ItemContainer();
		leftPanel.setSizePercent(100 / 2, 100);
		leftPanel.setBackground(CachedDrawableView.obtain(""));
		
		// 人物属性加点:
		ItemContainer statusPanel = new ItemContainer(Arrangers.FLOW);
		statusPanel.setSizePercent(100 - 2, 100 - 14);
		statusPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
		statusPanel.setBackground(CachedDrawableView.obtain(""));
		statusPanel.setMargin(0, 10, 0, 0);
		
		// One SlotCell per attribute name; MainPanelMessageHandler later fills their values by the
		// same index.
		this.slots = new SlotCell[CombatAttributes.ATTRIBUTE_NAMES.length];
		// Row count is the slot count divided by two and rounded up: 7 names give 7 >> 1 = 3, and
		// the odd remainder raises it to 4.
		int count = slots.length >> 1;
		if (slots.length % 2 != 0) {
			count++;
		}
		
		// Row i holds slots 2i and 2i+1 and is followed by a divider.
		for (int i = 0; i < count; ++i) {
			ItemContainer set = new ItemContainer();
			
			set.setSizing(Arrangers.ROW);
			set.setWidthPercent(100);
			set.setHeightPercent(25);
			
			// Only the first row gets the extra 15 margin.
			if (i == 0) {
				set.setMargin(0, 15, 0, 0);
			}
			
			int sub = (i << 1);
			this.slots[sub] = new SlotCell();
			this.slots[sub].setNameText(CombatAttributes.ATTRIBUTE_NAMES[sub]);
			this.slots[sub].setWidthPercent(50 - 2);
			this.slots[sub].setHeightPercent(25);
			
			set.dispatchEvent(this.slots[sub]);
			
			// With an odd slot count the last row holds a single cell: for 7 slots, i = 3 gives
			// sub = 6, and 7 < 7 fails.
			if (sub + 1 < slots.length) {
				this.slots[sub + 1] = new SlotCell();
				this.slots[sub + 1].setNameText(CombatAttributes.ATTRIBUTE_NAMES[sub + 1]);
				this.slots[sub + 1].setWidthPercent(50 - 2);
				this.slots[sub + 1].setHeightPercent(25);
				
				set.dispatchEvent(this.slots[sub + 1]);
			}
			
			statusPanel.dispatchEvent(set);
			
			Component sep = new Component();
			sep.setWidthPercent(100 - 10);
			sep.setHeightPercent(2);
			sep.setSpacing(0, 3);
			sep.setHAlign(HorizontalAlign.Center);
			sep.setBackground(new DividerDecoration((byte) 0));
			
			statusPanel.dispatchEvent(sep);
		}
		
		// Not kept in a field, so its empty text is never changed after creation.
		Label tipLabel = new Label("", 0xffffdd00, 18);
		tipLabel.setHAlign(HorizontalAlign.Center);
		
		statusPanel.dispatchEvent(tipLabel);
		
		// Bottom strip, 96% wide and 36% high, with the rate readout in its left half and the coin
		// readout in its right half.
		ItemContainer gamePanel = new ItemContainer();
		gamePanel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		gamePanel.setMargin(0, 0, 0, 10);
		gamePanel.setBackground(CachedDrawableView.obtain(""));
		gamePanel.setWidthPercent(100 - 4);
		gamePanel.setHeightPercent(36);
		
		ItemContainer leftPart = new ItemContainer();
		leftPart.setSizePercent(50, 100);
		leftPart.setArranger(Arrangers.ROW);
		leftPart.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		
		Label rateTitle = new Label("", 0xFFffffff, 16);
		rateTitle.setVAlign(VerticalAlign.Center);
		rateTitle.setMargin(10, 0, 0, 0);
		
		this.rateLabel = new Component();
		this.rateLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		this.rateLabel.setWidthPercent(100);
		this.rateLabel.setHeightPercent(25);
		
		// The updaters cast getRenderer() back to BlinkingText, so the renderer set here must stay
		// of that type.
		BlinkingText rateLabelText = new BlinkingText(0xff36ff00, 0xff003d33);
		this.rateLabel.setRenderer(rateLabelText);
		
		leftPart.dispatchEvent(rateTitle);
		leftPart.dispatchEvent(this.rateLabel);
		
		ItemContainer rightPart = new ItemContainer();
		rightPart.setSizePercent(50, 100);
		rightPart.setArranger(Arrangers.ROW);
		rightPart.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
		
		Label coinTitle = new Label("", 0xFFffffff, 16);
		coinTitle.setVAlign(VerticalAlign.Center);
		coinTitle.setMargin(10, 0, 0, 0);
		
		this.coinLabel = new Component();
		this.coinLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
		this.coinLabel.setWidthPercent(100);
		this.coinLabel.setHeightPercent(25);
		
		BlinkingText coinLabelText = new BlinkingText(0xff36ff00, 0xff003d33);
		this.coinLabel.setRenderer(coinLabelText);
		
		rightPart.dispatchEvent(coinTitle);
		rightPart.dispatchEvent(this.coinLabel);
		
		gamePanel.dispatchEvent(leftPart);
		gamePanel.dispatchEvent(rightPart);
		
		leftPanel.dispatchEvent(statusPanel);
		leftPanel.dispatchEvent(gamePanel);
		
		main.dispatchEvent(leftPanel);
		
		final ItemContainer rightPanel = new ItemContainer();
		// 49% wide, so together with the 50% leftPanel it leaves 1% of the row empty.
		rightPanel.setSizePercent(100 - 51, 100);
		rightPanel.setHAlign(HorizontalAlign.Right);
		rightPanel.setBackground(CachedDrawableView.obtain(""));
		
		Component role = new Component();
		role.setSizePercent(100 - 4, 100 - 4);
		role.setBackground(CachedDrawableView.obtain(""));
		role.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		
		rightPanel.dispatchEvent(role);
		
		// onRegistered, onUnregistered and MainPanelMessageHandler all use this field.
		this.eventList = new OccupyPanel();
		
		rightPanel.dispatchEvent(this.eventList);
		
		main.dispatchEvent(rightPanel);
		
		this.addChild(main);
		
		// 在顶层的叠加窗口:
		this.infoPanel = BarrageOverlay.create();
		
		this.addChild(this.infoPanel);
		
		// 13569 is a raw code, while the two item codes pass through ItemCode.encode before they
		// are registered.
		this.addPacketListener((short) 13569, new MainPanelMessageHandler(this));
		this.addPacketListener(ItemCode.encode((short) 4102), new CoinLabelUpdater(this));
		this.addPacketListener(ItemCode.encode((short) 4097), new RateLabelUpdater(this));
	}
	
	OccupyPanel eventList;
	BarrageOverlay infoPanel;
	SlotCell[] slots;
	Component coinLabel;
	Component rateLabel;
	
	/**
	 * Equals 13568, one below the 13569 code registered for MainPanelMessageHandler.
	 */
	static final short OPCODE_OCCUPY_DETAIL = 0x3500;
	
	/**
	 * Created eagerly when the class is initialised, before the static block below has run.
	 */
	public static final MainPanel instance = new MainPanel();
	
	/**
	 * Shared background for every SlotCell value label; SlotCell loads it on first use.
	 */
	static Overlay titleStyle;
	public static byte maxCount;
	public static byte baseCount;
	
	static {
		// Static initialisers run in textual order and instance is built above this block, so
		// anything reached from the constructor would still read 0 for both counts.
		MainPanel.maxCount = 20;
		MainPanel.baseCount = 1;
	}
}
