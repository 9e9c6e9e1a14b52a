/*
 * One shop cell: an icon, a name and count label, a price label and a buy button, stacked with
 * STACK_UP. The slot's own listener shows a tooltip, and the button's listener tries a purchase.
 * setItem fills or empties all of them, and ShopDataListener decides separately whether the button
 * is enabled.
 */
package app.shop;

import app.blocks2.Item;
import game.ui.ThemedButton;
import app.image.cache.BitmapStore;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.ui.draw.StatefulRoundedFrame;
import app.widget.Label;

import d.a.listener.PacketListener;

import ui.layout.Arrangers;
import ui.widget.Component;
import ui.widget.Container;

final class ShopItemSlot extends Container{
	Component icon = null;
	Label countLabel = null;
	Label priceLabel = null;
	ThemedButton buyButton = null;

	/**
	 * The item now shown; null when the slot is empty, and both listeners read it.
	 */
	Item item = null;
	
	private final PacketListener buyListener = new BuyClickListener(this);
	
	
	
	ShopItemSlot(){
		// Runs before any styling or children are set.
		init();
		StatefulRoundedFrame painter = new StatefulRoundedFrame(0xff000000, 0xff12504e, 0xfff7b11c, 0xffba130b);
		/**
		 * 按下效果
		 */
		painter.press();
		setBackground(painter);
		setMargin(2, 5);
		setVertical();
		setLayout(Arrangers.STACK_UP);
		
		setListener(new ItemTipListener(this));
		
		
		buyButton = new ThemedButton("购买", 18);
		buyButton.setSize(80, 26);
		buyButton.setListener(buyListener);
		buyButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		// Hidden until setItem gives the slot an item.
		buyButton.setVisible(false);
		buyButton.setPadding(0, 0, 0, 2);
		addChild(buyButton);

		priceLabel = new Label("", 0xff00ccff, 16);
		priceLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		addChild(priceLabel);
		
		countLabel = new Label("", 0xffffffff, 16);
		countLabel.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
		addChild(countLabel);

		icon = new Component();
		icon.setAlign(HorizontalAlign.Center, VerticalAlign.Top);
		icon.setSize(40, 40);
		icon.setPadding(0, 2, 0, 0);
		addChild(icon);
	}
	
	final void setItem(Item item){
		this.item = item;
		if(item == null){
			icon.setOverlay((Overlay)null);
			countLabel.setText("");
			priceLabel.setText("");
			buyButton.setVisible(false);
		}
		else{
			// The icon bitmap is looked up by the item's weight value.
			icon.setOverlay(new BitmapOverlay(BitmapStore.getImage(item.getWeight())));
			StringBuilder builder = new StringBuilder(item.getName());
			// The count appears only when positive; name "A" with count 3 shows "Ax3", and count 0
			// shows just "A".
			if(item.getCount() > 0)
				builder.append("x").append(item.getCount());
			countLabel.setText(builder.toString());
			// The price shown is the same attributes count that BuyClickListener compares against
			// silver.
			priceLabel.setText("价格: " + item.getAttributes().getCount());
			buyButton.setVisible(true);
		}
	}
	
}
