/*
 * A titled popup panel that lists gem icons in a paged 3 by 5 grid. Callers add UnitIconRenderer
 * items with addItem and may set an ItemSelectListener. onInit builds the cells, a hint label and
 * the page bar. onClose fills the current page from gems, and the page bar calls it again through
 * GemRefreshListener. A click opens the use popup, and a long press or that popup's action hands
 * the cell's renderer to the callback and closes the panel.
 */
package app.craft;

import app.blocks2.Enchantment;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.ui.draw.UnitIconRenderer;
import app.widget.GridLayout;
import app.widget.Label;
import app.bag.PageBar;
import app.overlay.shape.FillOverlay;
import app.overlay2.Overlay;
import com.game.battle.ContainerPanel;
import game.drawable.CachedDrawableView;
import java.util.ArrayList;
import java.util.List;
import ui.layout.Arrangers;
import ui.layout.Backgrounds;
import ui.widget.Component;

public final class TreasureGemPanel extends ContainerPanel {

	private Overlay gridIcon = null;
	private GridLayout gridPanel = null;
	private PageBar pager;
	/**
	 * Holds UnitIconRenderer objects that onClose installs directly as cell renderers.
	 */
	private ArrayList gems = new ArrayList();

	ItemSelectListener callback;// item选择后回调

	/**
	 * A shared instance created when the class loads; the public constructor still allows others.
	 */
	public static final TreasureGemPanel instance = new TreasureGemPanel();

	public TreasureGemPanel() {
		this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		this.setWidth(235);
		this.setMinHeight(50);
		// the grid, its hint and its page bar, one under the other
		this.setCenterArranger(Arrangers.COLUMN);
		this.setBackground(Backgrounds.GRID);
		this.setTitle("我的宝石(双击镶嵌)");
		this.setImage(CachedDrawableView.obtain("simple_border"));
	}

	public final void setCallback(ItemSelectListener callback) {
		this.callback = callback;
	}

	public final void addItem(UnitIconRenderer item) {
		this.gems.add(item);
	}
	
	@Override
	public final void onUnregistered() {
		// The list is emptied before the superclass handles unregistration, so a later showing has
		// no gems until addItem is called again.
		gems.clear();
		super.onUnregistered();
	}
	
	@Override
	public final void onRegistered() {
		super.onRegistered();
	}

	@Override
	public final void onInit() {

		// The icon overlay is obtained only on the first onInit and shared by every cell built
		// here.
		if (this.gridIcon == null){
			this.gridIcon = CachedDrawableView.obtain("gird_normal", "grid_select");
		}

		this.gridPanel = new GridLayout(3, 5);
		this.gridPanel.detach();
		this.gridPanel.setFillWidth();
		this.gridPanel.setSize(225, 135);

		this.gridPanel.setOverlay(new FillOverlay(-16777216));

		// 15 cells, the page size used in onClose; each starts with an empty renderer and disabled
		// until onClose runs.
		for (int index = 0; index < 15; ++index) {
			Component cell = new Component(this.gridIcon, null);
			cell.setSelectable();
			cell.setBorderWidth(5);
			cell.setOnClick(new GemConfirmUseListener(this, cell));
			cell.setOnLongClick(new GemUseListener(this, cell));
			cell.setRenderer(new UnitIconRenderer((Enchantment) null));
			cell.setEnabled(false);
			this.gridPanel.addItem(cell);
		}

		this.addContent(this.gridPanel);
		
		Label label = new Label("双击选择装备", -65536, 18);
		label.setFillWidth();
		label.setHeight(30);
		label.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
		
		this.addContent(label);
		
		this.pager = new PageBar((byte) 8);
		this.pager.setFillWidth();
		this.pager.setHeight(46);
		this.pager.setChangeListener(new GemRefreshListener(this));
		this.addContent(this.pager);
	}
	
	/**
	 * Fills the current page from gems, with offset (page - 1) * 15, so page 3 starts at 30.
	 * Cells past the end get a null renderer, which the cell listeners check for. The pages are
	 * as many as gems fills, at least one.
	 */
	@Override
	protected final void onClose() {
		// For example, 31 gems give (31 + 14) / 15 = 3 pages, and 0 gems give max(1, 0) = 1.
		this.pager.setPageCount((byte) Math.max(1, (this.gems.size() + 14) / 15));
		this.pager.updatePageButtons();
		int offset = (this.pager.getCurrentPage() - 1) * 15;
		List cells = this.gridPanel.getChildren();

		for (byte index = 0; index < cells.size(); ++index) {
			Component cell = (Component) cells.get(index);
			if (offset + index < this.gems.size()) {
				cell.setRenderer((Overlay)this.gems.get(offset + index));
			} else {
				cell.setRenderer((Overlay) null);
			}

			cell.setEnabled(true);
		}
	}
}
