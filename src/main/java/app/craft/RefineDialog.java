/*
 * Centred dialog for refining one Item. It shows the equipment chosen for consumption, a button to
 * pick another, a check box for paying gold instead, and a confirm button. setItem loads the
 * target and preselects the first matching candidate from ItemSelectPanel. ResetSelectionListener,
 * ToggleGoldListener and ConfirmRefineListener read and change the package-private fields, and
 * ItemSlotClickListener calls setSlot. Hiding the dialog also closes the selection panel.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import app.image.cache.BitmapStore;
import com.game.battle.ContainerPanel;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.FillOverlay;
import app.widget.ButtonView;
import app.widget.CheckBox;
import ui.widget.Component;

final class RefineDialog extends ContainerPanel {
    private Component topSlot;
    /**
     * Made visible by ToggleGoldListener while the gold box is checked.
     */
    Component bottomSlot;
    ButtonView chooseButton;
    CheckBox toggleButton;
    /**
     * Target item. It is null until setItem, and the choose and confirm listeners need it set.
     */
    Item selectedItem;
    /**
     * Equipment to consume. It may be null when no candidate matches.
     */
    Enchantment selectedSlot;
    final WashPanel owner;

    private RefineDialog(WashPanel owner) {
        super();
        this.owner = owner;
        setSizePercent(40, 50);
        setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
        setCaption("");
        setBackground(CachedDrawableView.obtain("simple_border"));
        topSlot = new Component();
        topSlot.setSize(46, 46);
        topSlot.setLayoutAlign(HorizontalAlign.Left);
        topSlot.setMargins(25, 20, 0, 0);
        topSlot.setBackground(CachedDrawableView.obtain("gird_normal"));
        addChild(topSlot);
        bottomSlot = new Component();
        bottomSlot.setSize(54, 54);
        bottomSlot.setLayoutAlign(HorizontalAlign.Left);
        bottomSlot.setMargins(25, 20, 0, 0);
        bottomSlot.setForeground(new FillOverlay(-1795162112));
        bottomSlot.setVisible(false);
        addChild(bottomSlot);
        chooseButton = new ButtonView("");
        chooseButton.setSize(100, 32);
        chooseButton.setLayoutAlign(HorizontalAlign.Center);
        chooseButton.setMargins(0, 25, 0, 0);
        chooseButton.setOnClick(new ResetSelectionListener(this));
        addChild(chooseButton);
        toggleButton = new CheckBox(
                "花费0元宝不消耗装备开启", 18, 
                BitmapStore.getBackground(1025), BitmapStore.getBackground(1024));
        toggleButton.setChecked(false);
        toggleButton.setWidth(60);
        toggleButton.wrapContentHeight();
        toggleButton.setLayoutAlign(VerticalAlign.Bottom);
        toggleButton.setLayoutAlign(HorizontalAlign.Left);
        toggleButton.setMargins(25, 0, 0, 75);
        toggleButton.setOnClick(new ToggleGoldListener(this));
        addChild(toggleButton);
        ButtonView actionButton = new ButtonView("");
        actionButton.setSize(100, 32);
        actionButton.setLayoutAlign(VerticalAlign.Bottom);
        actionButton.setLayoutAlign(HorizontalAlign.Center);
        actionButton.setMargins(0, 0, 15, 0);
        actionButton.setOnClick(new ConfirmRefineListener(this));
        addChild(actionButton);
        addChild(ItemSelectPanel.INSTANCE);
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    RefineDialog(WashPanel owner, byte unused) {
        this(owner);
    }

    public final void setItem(Item item) {
        // The dialog is shown even when item is null, and in that case the label and selection
        // keep their earlier values.
        show();
        selectedItem = item;
        if (selectedItem != null) {
            // The gold cost is 20 plus power times (weight count + 1, or 1 without weights)
            // divided by 5 with integer division, then narrowed to short. For example, power 10
            // with 2 weights gives 20 + 30 / 5 = 26.
            toggleButton.setLabel("" + 
                    (short) (
                            (20 
                            + selectedItem.getRequirement().getPower() *
                             (selectedItem.getRequirement().getWeights() != null ? 
                                     selectedItem.getRequirement().getWeights().length + 1 : 1) /  5 )) + 
                            "元宝不消耗装备开启");
            // Forced, so the list is rebuilt for this item even when its power matches the last
            // one.
            ItemSelectPanel.INSTANCE.refreshCandidates(selectedItem.getRequirement().getPower(), true);
            // Preselects the first candidate, or null when none matches.
            setSlot(ItemSelectPanel.INSTANCE.getFirstCandidate());
        }
    }

    public final void setSlot(Enchantment slot) {
        selectedSlot = slot;
        topSlot.setForeground(new UnitIconRenderer(selectedSlot));
    }

    @Override
    public final void onHide() {
        if (ItemSelectPanel.INSTANCE.isShowing()) {
            ItemSelectPanel.INSTANCE.dismiss();
        }
        super.onHide();
    }
}
