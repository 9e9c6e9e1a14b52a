/*
 * Single, lazily built popup that describes a slot's item and can offer one action button. showFor
 * reads the Enchantment from the anchor's UnitIconRenderer and rebuilds the text, button and
 * height only when that Enchantment differs from the last one shown. It then asks PopupManager to
 * place the popup at the anchor's centre.
 */
package app.craft;

import android.graphics.Paint;
import android.graphics.Rect;
import app.ui.draw.UnitIconRenderer;
import game.drawable.CachedDrawableView;
import app.popup.PopupManager;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.layers.LayerManager;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.LabelView;
import ui.widget.Component;
import ui.widget.Container;
import ui.layout.Arrangers;

final class ItemTipPopup extends Container {
    private static ItemTipPopup instance = null;
    /**
     * Last Enchantment shown. Comparing by reference lets repeated taps on the same slot skip the
     * rebuild.
     */
    private Enchantment currentItem = null;
    private LabelView nameLabel = null;
    private ItemContainer detailList = null;

    private ItemTipPopup() {
        setBackground(CachedDrawableView.obtain("simple_border"));
        setInset(5);
        setLayout(Arrangers.COLUMN);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. This paint only measures text, to size the popup;
        // adding 0.5 before the cast rounds the width to the nearest pixel.
        Paint paint = new Paint(1);
        paint.setTextSize(18.0f);
        int textWidth = (int) (paint.measureText("") + 0.5d);
        // The width is eight measured text widths plus a fixed 84 pixels (56, 24 and 4), and the
        // name label then takes this width minus 10.
        int width = (textWidth * 8) + 56 + 24 + 4;
        setWidth(width);
        detailList = new ItemContainer();
        detailList.fillWidth();
        detailList.setHeight(40);
        detailList.setAlignment(HorizontalAlign.Center, VerticalAlign.Bottom);
        addChild(detailList);
        nameLabel = new LabelView("", -1, 18);
        nameLabel.setWidth(width - 10);
        nameLabel.setAlignment(HorizontalAlign.Center, VerticalAlign.Top);
        addChild(nameLabel);
    }

    public static ItemTipPopup getInstance() {
        if (instance == null) {
            instance = new ItemTipPopup();
        }
        return instance;
    }

    public final void showFor(Component refer, String buttonText, PacketListener clickAction) {
        // An anchor without a foreground is ignored. An anchor with a foreground must carry a
        // UnitIconRenderer, or the cast fails.
        if (refer.getForeground() != null) {
            Enchantment src = ((UnitIconRenderer) refer.getForeground()).getUnit();
            if (currentItem != src) {
                currentItem = src;
                detailList.removeAllChildren();
                Item srcItemBase = src.getItem();
                if (srcItemBase != null) {
                	 nameLabel.setText(srcItemBase.describeBrief());
                     // The button is added only when both the text and the listener are given. It
                     // goes into detailList, which is cleared on every rebuild, so buttons never
                     // pile up.
                     if (buttonText != null && clickAction != null) {
                         ButtonView actionButton = new ButtonView(buttonText);
                         actionButton.setSize(70, 32);
                         actionButton.setAlignment(HorizontalAlign.Center, VerticalAlign.Center);
                         actionButton.setOnClick(clickAction);
                         detailList.append(actionButton);
                     }
                     // The height is recomputed on each rebuild from the measured name text plus a
                     // fixed 50.
                     setHeight(nameLabel.measureHeight() + 50);
                }
            }
            // Checked on every call, even without a rebuild, so a cached Enchantment whose item
            // has since gone closes the popup instead of showing it.
            if (currentItem.getItem() == null) {
                PopupManager.getInstance().dismiss();
                return;
            }
            Rect referRect = refer.getBounds();
            int x = referRect.centerX();
            int y = referRect.centerY();
            Rect bounds = LayerManager.getInstance().getBounds();
            // open towards the side of the screen with more room
            PopupManager.getInstance().showAt(this, x, y,
            		x > bounds.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left,
					y > bounds.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
        }
    }
}
