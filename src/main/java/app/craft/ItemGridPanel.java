/*
 * Shows a paged grid of the profile's items filtered by quality tier, with a page bar under it.
 * filterByType, or setMode, fills filteredItems from the two chunk arrays. refresh copies the
 * current page's slice into the cells' UnitIconRenderers, and the page bar reruns it through
 * GridRefreshListener on a page change. Cells stay disabled until the first refresh. A click opens
 * the combine popup, and a long press sends the combine request.
 */
package app.craft;

import app.bag.PageBar;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.overlay.shape.FillOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.ui.draw.UnitIconRenderer;
import app.widget.GridLayout;
import app.widget.ItemContainer;
import com.bridatro.logging.Logger;
import game.drawable.CachedDrawableView;
import game.session.GameSession;
import java.util.ArrayList;
import java.util.List;
import ui.layout.Backgrounds;
import ui.layout.Arrangers;
import ui.widget.Component;

public final class ItemGridPanel extends ItemContainer {

	final GemPage owner;
	private Overlay gridIcon = null;
	private GridLayout gridPanel = null;
	private PageBar pager;
	/**
	 * Holds Enchantment entries in bag-then-storage order; refresh reads it by page offset.
	 */
	private ArrayList filteredItems = new ArrayList();

	private ItemGridPanel(GemPage owner) {
		this.owner = owner;
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setSize(289, 250);
		// the grid, then its page bar under it
		this.setArranger(Arrangers.COLUMN);
		this.setBackground(Backgrounds.GRID);
		this.buildGrid();
	}

	/**
	 * Clears and refills filteredItems without touching the cells, so refresh must follow to show
	 * the result. Null arrays, null entries and entries without an item are skipped. An entry is
	 * kept when the quality tier of its item level equals trgType.
	 */
	public final void filterByType(byte trgType) {
		this.filteredItems.clear();
		
		int i;
		Enchantment[] bagItems = GameSession.INSTANCE.getProfile().getSecondaryChunks();
		if(bagItems != null){
			for (i = 0; i < bagItems.length; i++) {
				if(bagItems[i] != null && bagItems[i].getItem() != null){
					Item item = bagItems[i].getItem();
					if(ItemQualityUtil.getQualityTier(item.getLevel()) == trgType){
						Logger.debug("ItemGrid src pos:" + (int) bagItems[i].getExtra());
						this.filteredItems.add(bagItems[i]);
					}
				}
			} 
		}
		Enchantment[] storedItems = GameSession.INSTANCE.getProfile().getQuaternaryChunks();
		if(storedItems != null){
			Enchantment[] stored = storedItems;
			int storedCount = storedItems.length;
			
			for (i = 0; i < storedCount; i++) {
				if(stored[i] != null && stored[i].getItem() != null){
					Item item = stored[i].getItem();
					if(ItemQualityUtil.getQualityTier(item.getLevel()) == trgType){
						Logger.debug("ItemGrid src pos:" + (int) stored[i].getExtra());
						this.filteredItems.add(stored[i]);
					}
				}
				
			}
		}
	}

	final void setMode(byte trgType) {
		filterByType(trgType);
	}

	protected final void refresh() {
		this.pager.updatePageButtons();
		// For example, page 2 starts at item 24; cells past the end of the list get a null unit.
		int offset = (this.pager.getCurrentPage() - 1) * 24;
		List cells = this.gridPanel.getChildren();

		for (byte index = 0; index < cells.size(); ++index) {
			Component cell = (Component) cells.get(index);
			if (offset + index < this.filteredItems.size()) {
				((UnitIconRenderer) cell.getRenderer())
						.setUnit((Enchantment) this.filteredItems.get(offset + index));
			} else {
				((UnitIconRenderer) cell.getRenderer()).setUnit((Enchantment)null);
			}

			// Every cell is enabled here, empty ones included; the click listeners check for a
			// unit before acting.
			cell.setEnabled(true);
		}
	}

	private void buildGrid() {
		if (this.gridIcon == null) {
			this.gridIcon = CachedDrawableView.obtain("gird_normal", "grid_select");
		}

		this.gridPanel = new GridLayout(4, 6);
		this.gridPanel.detach();
		this.gridPanel.setFillWidth();
		this.gridPanel.setSize(279, 189);
		this.gridPanel.setHAlign(HorizontalAlign.Center);
		this.gridPanel.setOverlay(new FillOverlay(-16777216));

		// The loop makes 24 cells, the same page size that refresh uses for its offset.
		for (int index = 0; index < 24; ++index) {
			Component cell = new Component(this.gridIcon, null);
			cell.setSelectable();
			cell.setBorderWidth(5);
			// Each cell gets its own listener pair bound to that cell, so every listener reads the
			// unit from its own renderer.
			cell.setOnClick(new CombineConfirmListener(this, cell));
			cell.setOnLongClick(new CombineActionListener(this, cell));
			cell.setRenderer(new UnitIconRenderer((Enchantment) null));
			cell.setEnabled(false);
			this.gridPanel.addItem(cell);
		}

		this.dispatchEvent(this.gridPanel);
		this.pager = new PageBar((byte) 4);
		this.pager.setFillWidth();
		this.pager.setHeight(46);
		this.pager.setChangeListener(new GridRefreshListener(this));
		this.dispatchEvent(this.pager);
	}

	/**
	 * The flag is not used; this constructor only forwards to the private one.
	 */
	ItemGridPanel(GemPage owner, byte flag) {
		this(owner);
	}
}
