/*
 * Shared single panel that lists the profile's secondary chunks whose item has type 2 and a given
 * power, so the refine dialog can pick one to consume. refreshCandidates rebuilds the candidate
 * list. onInit builds a 3-by-5 grid of fifteen hidden slots plus a pager. onClose, which the
 * pager's listener runs, paints the current page of candidates into the slots. Tapping a slot
 * opens a tip; a long press, or the tip's button, hands the slot's Enchantment to the refine
 * dialog.
 */
package app.craft;

import game.session.GameSession;
import app.bag.PageBar;
import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import com.game.battle.ContainerPanel;
import com.bridatro.logging.Logger;
import java.util.ArrayList;
import java.util.List;
import app.blocks2.Enchantment;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.GridLayout;
import app.widget.Label;
import ui.widget.Component;
import ui.layout.Arrangers;

public final class ItemSelectPanel extends ContainerPanel {
    public static final ItemSelectPanel INSTANCE = new ItemSelectPanel();
    /**
     * Candidates in session order, shared by refreshCandidates, onClose and getFirstCandidate, and
     * emptied on hide.
     */
    private ArrayList candidates;
    /**
     * Power the list was last built for. A value of -1, set on hide, marks the list stale so the
     * next refresh rebuilds it.
     */
    private short level;
    private Overlay gridBackground = null;
    private PageBar pager;
    private GridLayout itemGrid;
    private String title;

    private ItemSelectPanel() {
        itemGrid = null;
        candidates = new ArrayList();
        level = 0;
        setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
        setWidth(235);
        setMinHeight(50);
        setArranger(Arrangers.COLUMN);
        setCaption("");
        setBackground(CachedDrawableView.obtain("simple_border"));
    }

    public final void setTitle(String text) {
        this.title = text;
    }

    public final void refreshCandidates(short power, boolean force) {
        // Rebuilding is skipped only when the list is current and not forced. For example, two
        // calls with power 40 and force false reuse the first result.
        if (this.level == -1 || this.level != power || force) {
            this.level = power;
            candidates.clear();
            Enchantment[] slots = GameSession.INSTANCE.getProfile().getSecondaryChunks();
            if (slots != null) {
                for (Enchantment itemSlot : slots) {
                    // Keeps non-null chunks whose item has type 2 and a requirement power equal to
                    // level. The requirement must be non-null for any type 2 item.
                    if (itemSlot != null && itemSlot.getItem() != null && 
                    		itemSlot.getItem().getType() == 2 && itemSlot.getItem().getRequirement().getPower() == this.level) {
                        Logger.debug("ItemGrid src pos:" + (int) itemSlot.getExtra());
                        candidates.add(itemSlot);
                    }
                }
            }
        }
    }

    @Override
    public final void onHide() {
        candidates.clear();
        level = -1;
        super.onHide();
    }

    @Override
    public final void onShow() {
        super.onShow();
        setCaption(title);
    }

    @Override
    public final void onInit() {
        // The two-state slot drawable is fetched once and shared by every slot, even across
        // repeated onInit calls.
        if (gridBackground == null) {
            gridBackground = CachedDrawableView.obtain("gird_normal", "grid_select");
        }
        itemGrid = new GridLayout(3, 5);
        itemGrid.prepareLayout();
        itemGrid.fillWidth();
        itemGrid.setSize(225, 135);
        itemGrid.setBackground(new FillOverlay(-16777216));
        for (int i = 0; i < 15; i++) {
            Component item = new Component(gridBackground, null);
            item.makeSelectable();
            item.setInset(5);
            item.setOnClick(new ItemSlotTipListener(item));
            item.setOnLongClick(new ItemSlotClickListener(item));
            // Each slot starts with an empty UnitIconRenderer. Both slot listeners and onClose
            // cast the foreground to this type.
            item.setForeground(new UnitIconRenderer(null));
            item.setVisible(false);
            itemGrid.add(item);
        }
        addChild(itemGrid);
        Label slotTitle = new Label("", -65536, 18);
        slotTitle.fillWidth();
        slotTitle.setHeight(30);
        slotTitle.setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
        addChild(ForgeScreen.INSTANCE.washPanel.refineDialog);
        pager = new PageBar((byte) 8);
        pager.fillWidth();
        pager.setHeight(46);
        pager.setChangeListener(new SelectPageListener(this));
        addChild(pager);
    }

    @Override
    protected final void onClose() {
        pager.updatePageButtons();
        // Pages count from 1, so page 2 starts at index 15 and fills the slots with candidates 15
        // to 29.
        int startIndex = (pager.getCurrentPage() - 1) * 15;
        List children = itemGrid.getChildren();
        for (byte i = 0; i < children.size(); i++) {
            Component slot = (Component) children.get(i);
            // Slots past the end of the list get a null unit, which leaves them blank but still
            // visible.
            if (startIndex + i < candidates.size()) {
                ((UnitIconRenderer) slot.getForeground()).setUnit((Enchantment) candidates.get(startIndex + i));
            } else {
                ((UnitIconRenderer) slot.getForeground()).setUnit((Enchantment) null);
            }
            slot.setVisible(true);
        }
    }

    public final Enchantment getFirstCandidate() {
        return candidates.size() > 0 ? (Enchantment) candidates.get(0) : null;
    }
}
