/*
 * When its target component fires, shows a word-wrapped, 190-wide tip with the item's name and
 * note next to the target, through the shared PopupManager.
 */
package app.guild;

import android.graphics.Rect;

import app.blocks2.Item;
import engine.core.action.Action;
import app.layers.LayerManager;
import d.a.listener.AbstractPacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.widget.LabelView;
import game.drawable.CachedDrawableView;
import ui.widget.Component;

final class TipOverlay extends AbstractPacketListener
{
    Item tipItem;
    final ObnoFenSignupPanel owner;

    public TipOverlay(ObnoFenSignupPanel owner, Component target, Item tipItem)
    {
        super(target);
        this.owner = owner;
        this.tipItem = tipItem;
    }

    @Override
    public final void onPacket(Action action)
    {
        // With no item, nothing is shown.
        if (this.tipItem != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(this.tipItem.getName()).append("\n");
            sb.append(this.tipItem.getNote());
            LabelView tip = new LabelView(sb.toString(), -1, 18);
            tip.setWidth(190);
            tip.setPadding(4);
            tip.setWordWrap();
            tip.setBackground(CachedDrawableView.obtain("simple_border"));

            // open the tip towards the screen centre, away from the nearest edges
            Rect targetRect = this.target.getBounds();
            int tx = targetRect.centerX();
            int ty = targetRect.centerY();
            Rect screen = LayerManager.getInstance().getBounds();
            // Padding is set on the shared PopupManager before every show. On a screen centred at
            // (400, 240), a target centred at (600, 100) gets Right and Top.
            PopupManager.getInstance().setPadding(10);
            PopupManager.getInstance().show(tip, tx, ty,
                tx > screen.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left,
                ty > screen.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
        }
    }
}
