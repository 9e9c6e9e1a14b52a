/*
 * Shows or hides a tooltip for a shop slot when the slot is touched. With no item it dismisses the
 * current popup. Otherwise it builds a fixed 150 by 95 bordered panel with a label of the item
 * name and description and shows it at the slot's centre.
 */
package app.shop;

import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.popup.PopupManager;
import app.widget.ItemContainer;
import app.widget.LabelView;

import engine.core.action.Action;
import d.a.listener.PacketListener;

import game.drawable.CachedDrawableView;

final class ItemTipListener implements PacketListener{
	
	private ShopItemSlot slot = null;
	
	ItemTipListener(ShopItemSlot slot){
		this.slot = slot;
	}

	@Override
	public final void onPacket(Action action) {
		if(slot.item == null){
			PopupManager.getInstance().dismiss();
		}
		else
        {
			/**
			 * 显示tip信息
			 */
            String text = "";
            // Without a description record the text stays empty, so even the name is not shown.
            if(slot.item.getDescriptionRecord() != null)
            	text = new StringBuilder(slot.item.getName())
            				.append("\n")
            				.append(slot.item.getDescriptionRecord().getText()).toString();
            ItemContainer panel = new ItemContainer();
            panel.setBackground(CachedDrawableView.obtain("simple_border"));
            panel.setSpacing(5);
            panel.setWidth(150);
            panel.setHeight(95);
            
            // The popup is anchored at the centre of the slot's bounds, left and top aligned.
            Rect rect = slot.getBounds();
            int absx = rect.centerX();
            int absy = rect.centerY();
            LabelView label = new LabelView(text);
            // The label is 5 narrower than the panel, leaving room for the spacing.
            label.setSize(145, 95);
            panel.dispatchEvent(label);

            PopupManager.getInstance().show(panel, absx, absy, HorizontalAlign.Left, VerticalAlign.Top);
        }
	}

}
