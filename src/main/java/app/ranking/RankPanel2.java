/*
 * Shows one ranking panel with a four-column header over a scrolling list that has one row per
 * record of an AwardList. The constructor builds the layout and registers PacketHandler for opcode
 * 8295. onClose acts as the refresh: with no data it sends an opcode 8294 request, and when the
 * reply arrives PacketHandler stores it in rankData and calls onClose again, which then builds the
 * rows. onRegistered loads the header bitmaps, and onUnregistered releases them and drops
 * rankData, so the next refresh requests data again.
 */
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
	 * Indexed by rank minus one for ranks 1 to 10; rank 3, for example, is shown as "3." followed
	 * by levelTitles[2].
	 */
	public static final String[] levelTitles = new String[] { "三界唯尊", "傲视苍穹", "道法无边", "斗战胜佛", "荣登仙界",
			"经天纬地", "麟凤龟龙", "鹤鸣九皋", "刀下万魂", "后起之秀" };
	// ids of the column header images
	private static final short[] tabIds = new short[] { 149, 150, 151, 152 };
	// column widths in percent
	private static final byte[] columnWidths = new byte[] { 30, 30, 10, 30 };

	/**
	 * Created eagerly as the only instance, since the constructor is private.
	 */
	public static RankPanel2 instance = new RankPanel2();

	/**
	 * Written by PacketHandler and cleared in onUnregistered; while it is null, each onClose sends
	 * a new request.
	 */
	AwardList rankData;

	private Component[] headerCells;

	private PacketListener listener;

	private ScrollList container;

	private RankPanel2() {
		// One header cell per tabIds entry. columnWidths must be at least as long, and its
		// 30+30+10+30 adds up to 100 percent.
		headerCells = new Component[tabIds.length];
		listener = new PacketHandler(this);
		setTitle("名仙录");

		setPercentSize(70, 90);
		setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		setBorder(CachedDrawableView.obtain("complex_border"));
		ItemContainer outerPanel = new ItemContainer();
		outerPanel.fillParent();
		outerPanel.setPadding(5, 10);
		outerPanel.setBackground(CachedDrawableView.obtain("bg1"));
		addChild(outerPanel);
		ItemContainer innerPanel = new ItemContainer();
		innerPanel.fillParent();
		innerPanel.setSpacing(5);
		innerPanel.setBackground(new FillOverlay(0xff5cc1ca));
		innerPanel.setArranger(Arrangers.COLUMN);
		outerPanel.dispatchEvent(innerPanel);
		ItemContainer headerRow = new ItemContainer();
		headerRow.setWidthPercent(100);
		headerRow.setHeight(40);
		headerRow.setArranger(Arrangers.ROW);
		innerPanel.dispatchEvent(headerRow);
		for (int i = 0; i < tabIds.length; i++) {
			headerCells[i] = new Component();
			headerCells[i].setPercentSize(columnWidths[i], 100);
			headerRow.dispatchEvent(headerCells[i]);
		}
		container = new ScrollList();
		container.setBackground(CachedDrawableView.obtain("bg8"));
		container.setPercentSize(99, 90);
		container.setHAlign(HorizontalAlign.Center);
		container.setScrollable(true);
		container.setItemSpacing(2);
		container.setInsets(0, 0, 0, 3);
		innerPanel.dispatchEvent(container);
		// Routes opcode 8295 replies to PacketHandler, which fills rankData and triggers onClose.
		addPacketListener(PacketMessage.encodeOpcode((short) 8295), listener);
	}

	@Override
	public final void onUnregistered() {
		super.onUnregistered();
		rankData = null;
		for (int i = 0; i < tabIds.length; i++) {
			// The cell drops its overlay before the bitmap is released, so no header keeps a
			// released background; onRegistered obtains them again.
			headerCells[i].setBackground((Overlay) null);
			BitmapStore.releaseBackground(tabIds[i]);
		}
	}

	@Override
	public final void onRegistered() {
		for (int i = 0; i < tabIds.length; i++) {
			BitmapOverlay bo = new BitmapOverlay(
					BitmapStore.getBackground(tabIds[i]));
			bo.setHAlign(HorizontalAlign.Center);
			headerCells[i].setBackground(bo);
		}
		super.onRegistered();
	}

	@Override
	public final void onClose() {
		// Old rows are removed first, so repeated refreshes replace the list instead of appending
		// to it.
		container.removeAllChildren();
		if (rankData != null && rankData.getItems() != null) {
			EntryRecord[] entries = rankData.getItems();
			for (int i = 0; i < entries.length; i++) {
				ItemContainer rowBox = new ItemContainer();
				// The 34-pixel box holds the 30-pixel entry row plus the 4-pixel divider aligned
				// to its bottom.
				rowBox.setHeight(34);
				rowBox.setWidthPercent(100);
				container.addChild(rowBox);
				ItemContainer entryRow = new ItemContainer();
				entryRow.setWidthPercent(100);
				entryRow.setHeight(30);
				entryRow.setBackground(new StatefulRoundedFrame(0, 0, 0xff253253, 0xff253253));
				entryRow.setArranger(Arrangers.ROW);
				entryRow.setClickable(true);
				// Each row gets its own RecordSetAction holding that row's record.
				RecordSetAction rsa = new RecordSetAction(entryRow);
				rsa.setRecord(entries[i]);
				entryRow.setClickListener(rsa);
				int color = 0xffffffff;
				// Ranks below 4 get the highlighted name colour, so rank 3 is drawn in 0xffec00ff
				// and rank 4 in white.
				if (entries[i].getRank() < 4) {
					color = 0xffec00ff;
				}

				StringBuffer sbLevel = new StringBuffer();
				sbLevel.append(entries[i].getRank());
				sbLevel.append('.');
				// Ranks 11 and up show only the number and the dot, for example "12.".
				if (entries[i].getRank() < 11) {
					sbLevel.append(levelTitles[entries[i].getRank() - 1]);
				}
				Label rankLabel = new Label(sbLevel.toString(), 0xfff0ff00, 20);
				rankLabel.enableOutline();
				rankLabel.setOutlineColor(0xff220c09);
				// Reusing columnWidths keeps each label under its header cell.
				rankLabel.setPercentSize(columnWidths[0], 100);
				rankLabel.setHAlign(HorizontalAlign.Center);
				rankLabel.setVAlign(VerticalAlign.Center);
				entryRow.dispatchEvent(rankLabel);
				// Name and level both come from the entry's first actor, so each entry needs at
				// least one actor.
				Label nameLabel = new Label(
						entries[i].getActors()[0].getName(),
						color, 18);
				nameLabel.setPercentSize(columnWidths[1], 100);
				nameLabel.setHAlign(HorizontalAlign.Center);
				entryRow.dispatchEvent(nameLabel);
				Label levelLabel = new Label(entries[i].getActors()[0].getLevel() + "级",
						0xff01ff37, 18);
				levelLabel.setPercentSize(columnWidths[2], 100);
				levelLabel.setHAlign(HorizontalAlign.Center);
				entryRow.dispatchEvent(levelLabel);
				Label powerLabel = new Label("" + entries[i].getPower(), 0xffffcf3c, 18);
				powerLabel.setPercentSize(columnWidths[3], 100);
				powerLabel.setHAlign(HorizontalAlign.Center);
				entryRow.dispatchEvent(powerLabel);
				Component divider = new Component();
				divider.setWidthPercent(90);
				divider.setHeight(4);
				divider.setBackground(new DividerDecoration((byte) 0));
				divider.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
				rowBox.dispatchEvent(entryRow);
				rowBox.dispatchEvent(divider);
			}
		}
		// Only a missing AwardList triggers a request; an AwardList with null items leaves the
		// list empty and sends nothing.
		if (rankData == null) {
			Packet packet = Packet.newOutgoing((short) 8294);
			GameEngine.getInstance().getConnection().send(packet);
		}
	}
}
