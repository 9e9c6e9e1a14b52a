/*
 * Applies a shop data packet to ShopScreen: it fills the six slots, enables or disables their buy
 * buttons, sets the ten ranking names and restarts the countdown. A subcode from 1 to the slot
 * count also shows a purchase success message over that slot's buy button.
 */
package app.shop;

import app.blocks2.Item;
import app.blocks2.NamedBlock;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ShopDataListener implements PacketListener{
	final ShopScreen shop;
	
	ShopDataListener(ShopScreen shop){
		this.shop = shop;
	}
	
	@Override
	public final void onPacket(Action action) {
		Packet packet = ((PacketMessage)action).packet;
        NamedBlock shopBlock = new NamedBlock();
        packet.deliverTo(shopBlock);
        // A subcode of 0 gives -1, so no success message is shown; for example, subcode 3 marks
        // slot 2.
        int position = packet.getSubcode() - 1;
        Item items[]= shopBlock.getItems();
        
        byte tag = shopBlock.getTag();
        for(byte i = 0; i < shop.itemSlots.length; i ++){
        	shop.itemSlots[i].setItem(items[i]);
        	// A set bit i in the tag disables slot i; tag 5 (bits 0 and 2) disables slots 0 and 2.
        	shop.itemSlots[i].buyButton.setEnabled(( (1 << i) & tag) == 0);
        }
        String names[] = shopBlock.getNames();
        for(byte i = 0; i < shop.rankingLabels.length; i ++){
        	// Labels with no matching name are blanked, so old names do not linger.
        	if(names != null && i < names.length)
        		shop.rankingLabels[i].setText(names[i]);
        	else
        		shop.rankingLabels[i].setText("");
        }
        // The count is in seconds; 3600 becomes 3,600,000 ms.
        shop.countdownLabel.setRemainingMillis((long)(shopBlock.getCount() * 1000));
	        
	    if( position >= 0 && position < shop.itemSlots.length )	{
	    	ShopScreen.instance.infoPanel.setBounds(shop.itemSlots[position].buyButton.getBounds());
	    	ShopScreen.instance.infoPanel.addEntry("购买成功");
	    }
        action.finish();
	}

}
