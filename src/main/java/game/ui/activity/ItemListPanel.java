/*
 * A scrolling list with one EntryCell per id in itemIds, built hidden and filled in by refresh
 * with the SkillTable title at index id - 1, a fixed description and an active flag from
 * StateRegistry.getState. Unlike the boss and event lists, it has a default description case and a
 * static instance created at class initialisation. hasUnclaimed and claimAll test and remove the
 * same ids in StateRegistry.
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

public final class ItemListPanel extends ItemContainer {
	ItemListPanel() {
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
		
		// Each cell is hidden before it is added to the scroll list, and refresh unhides it.
		for (int i = 0; i < itemIds.length; ++i) {
			this.entries[i] = new EntryCell(itemIds[i]);
			this.entries[i].setMargin(0, 4, 0, 4);
			this.entries[i].setVisible(false);
			
			this.scroll.addItem(this.entries[i]);
		}
	}
	
	private ScrollList scroll;
	private EntryCell[] entries = new EntryCell[itemIds.length];

	/**
	 * Returns on the first item id found in StateRegistry, and false when none is present.
	 */
	public static boolean hasUnclaimed() {
		boolean result = false;
		for (int i = 0; i < itemIds.length; ++i) {
			if (StateRegistry.instance.containsId(itemIds[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Clears every item id present in StateRegistry.
	 */
	public static void claimAll() {
		for (int i = 0; i < itemIds.length; ++i) {
			if (StateRegistry.instance.containsId(itemIds[i])) {
				StateRegistry.instance.removeId(itemIds[i]);
			}
		}
	}

	public final void refresh() {
		for (int i = 0; i < itemIds.length; ++i) {
			this.entries[i].setVisible(true);
			
			// For example, 0x3D = 61 reads skillNames index 60.
			switch (itemIds[i]) {
				case 0x3D: {
					this.entries[i].setInfo(SkillTable.skillNames[itemIds[i] - 1], "可获得大量声望、阅历，冠亚军帮会更可获得极品材料。");

					break;
				}
				
				case 0x4D: {
					this.entries[i].setInfo(SkillTable.skillNames[itemIds[i] - 1], "可获得声望和神像的祝福（祝福会提高副本银子的产出）。");

					break;
				}
				
				// An id without its own case gets its title and an empty description; the current
				// itemIds never reach this.
				default: this.entries[i].setInfo(SkillTable.skillNames[itemIds[i] - 1], ""); break;
			}
			
			// Both branches run on each refresh, so the flag always follows the registry's current
			// state.
			if (StateRegistry.instance.getState(itemIds[i])) {
				this.entries[i].setActive(true);
			}
			else {
				this.entries[i].setActive(false);
			}
		}
	}
	/**
	 * Must stay declared above instance: static initialisers run in textual order, and the
	 * constructor and the entries initialiser read itemIds.length.
	 */
	public static final short[] itemIds = new short[] {0x3D, 0x4D};
	
	/**
	 * Built when the class initialises, and not final, so other code can replace it.
	 */
	public static ItemListPanel instance = new ItemListPanel();
}
