/*
 * Press handler for one reward cell. It reads the item from the cell's UnitIconRenderer foreground
 * and shows its full description in a popup near the cell. One LabelView is kept per handler and
 * reused, so later presses only replace its text.
 */
package app.battle3;

import android.graphics.Rect;
import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import app.popup.PopupManager;
import app.blocks2.Item;
import engine.core.action.Action;
import app.layers.LayerManager;
import d.a.listener.AbstractPacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.LabelView;
import ui.widget.Component;

/**
 * 副本奖励品详情弹出面板
 * 
 */
final class ItemTooltipAction extends AbstractPacketListener {
    /**
     * Created on the first press that finds an item, and reused after that.
     */
    private LabelView tooltip = null;

    ItemTooltipAction(Component component) {
        super(component);
    }

    @Override
    public final void onPacket(Action event) {
        // 空格子没有物品图标
        UnitIconRenderer renderer = (UnitIconRenderer) this.target.getForeground();
        // The cast assumes that any foreground on the cell is a UnitIconRenderer. A cell without a
        // foreground yields no item, and the press does nothing.
        Item item = renderer != null ? renderer.getUnit().getItem() : null;
        if (item != null) {
            String text = item.describeFull();
            if (this.tooltip == null) {
                this.tooltip = new LabelView(text, -1, 18);
                this.tooltip.setWidth(190);
                this.tooltip.setPadding(6);
                // fitHeight runs after the width is fixed at 190, so the height follows the
                // wrapped description.
                this.tooltip.fitHeight();
                this.tooltip.setBackground(CachedDrawableView.obtain("simple_border"));
            } else {
                this.tooltip.setText(text);
            }

            Rect bounds = this.target.getBounds();
            int centerX = bounds.centerX();
            int centerY = bounds.centerY();
            Rect screenBounds = LayerManager.getInstance().getBounds();

            PopupManager popupManager = PopupManager.getInstance();
            LabelView labelView = this.tooltip;
            // Alignment depends on which half of the layer bounds holds the cell center. For
            // example, with a screen 800 wide (center 400), a cell centered at 600 gets Right, and
            // one at 200 gets Left.
            HorizontalAlign horizontalAlign = centerX > screenBounds.centerX()
                    ? HorizontalAlign.Right : HorizontalAlign.Left;
            popupManager.show(labelView, centerX, centerY, horizontalAlign,
                    centerY > screenBounds.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
        }
    }
}
