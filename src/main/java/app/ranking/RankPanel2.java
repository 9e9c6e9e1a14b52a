package app.ranking;

import game.ui.DividerDecoration;
import app.image.cache.BitmapStore;
import app.ui.draw.StatefulRoundedFrame;
import game.drawable.CachedDrawableView;
import com.game.app.GameEngine;
import com.game.battle.ContainerPanel;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.overlay.shape.FillOverlay;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import ui.widget.Component;
import ui.layout.Arrangers;
import app.data2.AwardList;
import app.codec.records.EntryRecord;

public final class RankPanel2 extends ContainerPanel {
	/**
	 * Indexed by rank minus one for ranks 1 to 10, so rank 3 shows "3." plus levelTitles[2]. Ranks
	 * 11 and above show the number only.
	 */
	public static final String[] levelTitles = new String[] { "三界唯尊", "傲视苍穹", "道法无边", "斗战胜佛", "荣登仙界",
			"经天纬地", "麟凤龟龙", "鹤鸣九皋", "刀下万魂", "后起之秀" };
	// ids of the column header images
	private static final short[] tabIds = new short[] { 149, 150, 151, 152 };
	// column widths in percent
	private static final byte[] fontSizes = new byte[] { 30, 30, 10, 30 };

	/**
	 * Single shared panel. The constructor is private, so this object receives every request and
	 * response.
	 */
	public static RankPanel2 instance = new RankPanel2();

	AwardList rankData;

	private Component[] rows;

	private PacketListener listener;

	private ScrollList container;

	private RankPanel2() {
		// One header cell per tabIds entry. fontSizes must be at least as long, and its
		// 30+30+10+30 adds up to 100 percent.
		rows = new Component[tabIds.length];
		listener = new PacketHandler(this);
		setTitle("名仙录");

		setPercentSize(70, 90);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setBorder(CachedDrawableView.obtain("complex_border"));
		ItemContainer ic1 = new ItemContainer();
		ic1.fillParent();
		ic1.setPadding(5, 10);
		ic1.setBackground(CachedDrawableView.obtain("bg1"));
		addChild(ic1);
		ItemContainer ic2 = new ItemContainer();
		ic2.fillParent();
		ic2.setSpacing(5);
		ic2.setBackground(new FillOverlay(0xff5cc1ca));
		ic2.setArranger(Arrangers.COLUMN);
		ic1.dispatchEvent(ic2);
		ItemContainer ic3 = new ItemContainer();
		ic3.setWidthPercent(100);
		ic3.setHeight(40);
		ic3.setArranger(Arrangers.ROW);
		ic2.dispatchEvent(ic3);
		for (int i = 0; i < tabIds.length; i++) {
			rows[i] = new Component();
			rows[i].setPercentSize(fontSizes[i], 100);
			ic3.dispatchEvent(rows[i]);
		}
		container = new ScrollList();
		container.setBackground(CachedDrawableView.obtain("bg8"));
		container.setPercentSize(99, 90);
		container.setHAlign(HorizontalAlign.Center);
		container.setScrollable(true);
		container.setItemSpacing(2);
		container.setInsets(0, 0, 0, 3);
		ic2.dispatchEvent(container);
		// Only the response opcode 8295 is listened for. The request 8294 is sent from onClose.
		addPacketListener(PacketMessage.encodeOpcode((short) 8295), listener);
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();
		// Dropping the data makes the next onClose request a fresh ranking.
		rankData = null;
		for (int i = 0; i < tabIds.length; i++) {
			// The background is detached before its bitmap is released, so no header cell keeps
			// drawing a released image.
			rows[i].setBackground((Overlay) null);
			BitmapStore.releaseBackground(tabIds[i]);
		}
	}

	@Override
	public final void onRegistered() {
		// Header bitmaps are fetched on every registration and released again in onUnregistered.
		for (int i = 0; i < tabIds.length; i++) {
			BitmapOverlay bo = new BitmapOverlay(
					BitmapStore.getBackground(tabIds[i]));
			bo.setHAlign(HorizontalAlign.Center);
			rows[i].setBackground(bo);
		}
		super.onRegistered();
	}

	@Override
	public final void onClose() {
		// This runs again when data arrives, so old rows are cleared first to avoid duplicates.
		container.removeAllChildren();
		if (rankData != null && rankData.getItems() != null) {
			EntryRecord[] firstObjects = rankData.getItems();
			for (int i = 0; i < firstObjects.length; i++) {
				ItemContainer one = new ItemContainer();
				// Row height 34 holds the 30-high entry plus the 4-high divider.
				one.setHeight(34);
				one.setWidthPercent(100);
				container.addChild(one);
				ItemContainer two = new ItemContainer();
				two.setWidthPercent(100);
				two.setHeight(30);
				two.setBackground(new StatefulRoundedFrame(0, 0, 0xff253253, 0xff253253));
				two.setArranger(Arrangers.ROW);
				two.setClickable(true);
				RecordSetAction rsa = new RecordSetAction(two);
				rsa.setRecord(firstObjects[i]);
				two.setClickListener(rsa);
				int color = 0xffffffff;
				// Ranks 1 to 3 get the highlighted name color.
				if (firstObjects[i].getRank() < 4) {
					color = 0xffec00ff;
				}

				StringBuffer sbLevel = new StringBuffer();
				sbLevel.append(firstObjects[i].getRank());
				sbLevel.append('.');
				if (firstObjects[i].getRank() < 11) {
					sbLevel.append(levelTitles[firstObjects[i].getRank() - 1]);
				}
				Label ll = new Label(sbLevel.toString(), 0xfff0ff00, 20);
				ll.enableOutline();
				ll.setOutlineColor(0xff220c09);
				// Cell widths reuse the header percentages so values line up under their columns.
				ll.setPercentSize(fontSizes[0], 100);
				ll.setHAlign(HorizontalAlign.Center);
				ll.setVAlign(VerticalAlign.Center);
				two.dispatchEvent(ll);
				// Only the first role is read, so each entry needs at least one.
				Label l2 = new Label(
						firstObjects[i].getActors()[0].getName(),
						color, 18);
				l2.setPercentSize(fontSizes[1], 100);
				l2.setHAlign(HorizontalAlign.Center);
				two.dispatchEvent(l2);
				Label l3 = new Label(firstObjects[i].getActors()[0].getLevel() + "级",
						0xff01ff37, 18);
				l3.setPercentSize(fontSizes[2], 100);
				l3.setHAlign(HorizontalAlign.Center);
				two.dispatchEvent(l3);
				Label l4 = new Label("" + firstObjects[i].getPower(), 0xffffcf3c, 18);
				l4.setPercentSize(fontSizes[3], 100);
				l4.setHAlign(HorizontalAlign.Center);
				two.dispatchEvent(l4);
				Component three = new Component();
				three.setWidthPercent(90);
				three.setHeight(4);
				three.setBackground(new DividerDecoration((byte) 0));
				three.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
				one.dispatchEvent(two);
				one.dispatchEvent(three);
			}
		}
		// A request is sent only while no data is held, and the 8295 response fills rankData and
		// calls onClose again. Data whose items are null shows nothing and sends no request.
		if (rankData == null) {
			Packet packet = Packet.newOutgoing((short) 8294);
			GameEngine.getInstance().getConnection().send(packet);
		}
	}
}
