/*
 * A scrolling list with one EntryCell per id in eventIds, created hidden and filled in by refresh.
 * refresh shows every cell, sets its title from SkillTable at index id - 1 along with a fixed
 * description for that id, and marks it active when StateRegistry.getState is true. The static
 * hasUnclaimed and claimAll check and remove the same ids in StateRegistry.
 */
package game.ui.activity;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.ItemContainer;
import app.widget.ScrollList;
import app.skill.SkillTable;
import game.drawable.CachedDrawableView;
import app.config.StateRegistry;

public final class EventListPanel extends ItemContainer {
	EventListPanel() {
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.fillParent();
		
		this.setBackground(new FillOverlay(0xFF5CC1CA));
		
		ItemContainer container = new ItemContainer();
		container.fillParent();
		container.setBackground(CachedDrawableView.obtain(""));
		container.setInset(2);
		
		this.scroll = new ScrollList();
		this.scroll.fillParent();
		this.scroll.setInset(2);
		this.scroll.setScrollBarVisible(false);
		this.scroll.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		
		container.dispatchEvent(this.scroll);
		
		this.setContent(container);
		
		// Cells stay hidden until the first refresh.
		for (int i = 0; i < eventIds.length; ++i) {
			this.entries[i] = new EntryCell(eventIds[i]);
			this.entries[i].setMargin(0, 4, 0, 4);
			
			scroll.addItem(this.entries[i]);
			this.entries[i].setVisible(false);
		}
	}
	
	private ScrollList scroll;
	/**
	 * Sized from eventIds before the constructor body runs.
	 */
	private EntryCell[] entries = new EntryCell[eventIds.length];

	/**
	 * True as soon as any event id is found in StateRegistry.
	 */
	public static boolean hasUnclaimed() {
		boolean result = false;
		for (int i = 0; i < eventIds.length; ++i) {
			if (StateRegistry.instance.containsId(eventIds[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Only ids that are present are passed to removeId.
	 */
	public static void claimAll() {
		for (int i = 0; i < eventIds.length; ++i) {
			if (StateRegistry.instance.containsId(eventIds[i])) {
				StateRegistry.instance.removeId(eventIds[i]);
			}
		}
	}

	public final void refresh() {
		for (int i = 0; i < eventIds.length; ++i) {
			this.entries[i].setVisible(true);
			
			// Each id in eventIds has a case here; there is no default, so an added id without a
			// case would keep the info from its last setInfo call.
			switch (eventIds[i]) {
				case 0x0E: {
					this.entries[i].setInfo(SkillTable.skillNames[eventIds[i] - 1], "护镖可以获得大量银子和声望");
					break;
				}
				
				case 0x31: {
					this.entries[i].setInfo(SkillTable.skillNames[eventIds[i] - 1], "果园种植可以获得大量声望金钱和阅历");
					
					break;
				}
				
				case 0x48: {
					this.entries[i].setInfo(SkillTable.skillNames[eventIds[i] - 1], "精英副本可获得装备合成卷轴");
					
					break;
				}
				
				case 0x54: {
					this.entries[i].setInfo(SkillTable.skillNames[eventIds[i] - 1], "大圣取经可赢取积分兑换道具");
					
					break;
				}
				
				case 0x56: {
					this.entries[i].setInfo(SkillTable.skillNames[eventIds[i] - 1], "仙阶挑战可获得丰富奖励");
					
					break;
				}
			}
			
			// Recomputed on every refresh, so a cell becomes inactive again once its state turns
			// false.
			if (StateRegistry.instance.getState(eventIds[i])) {
				this.entries[i].setActive(true);
			}
			else {
				this.entries[i].setActive(false);
			}
		}
	}
	
	/**
	 * Each value minus one is an index into SkillTable.skillNames, for example 0x0E gives index
	 * 13.
	 */
	public static final short[] eventIds = new short[] {0x0E, 0x31, 0x48, 0x54, 0x56};
}
