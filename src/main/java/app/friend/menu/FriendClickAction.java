/*
 * Click handler attached to each friend row: it moves the shared friend menu to the pointer
 * position for this friend's record and shows it.
 */
package app.friend.menu;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import app.codec.records.ItemDetails;

public class FriendClickAction implements PacketListener {
	
	private ItemDetails friend;
	
	public FriendClickAction(ItemDetails friend) {
		this.friend = friend;	}
	
	@Override
	public final void onPacket(Action action) {
		assert friend!=null;
		PointerEvent event = (PointerEvent) action;

		// Unregistering first drops any menu already open before showFor rebuilds its buttons.
		FriendMenu.INSTANCE.unregister();
		
		FriendMenu.INSTANCE.showFor(friend, event.x, event.y);
		FriendMenu.INSTANCE.show();
		action.consume();
	}

}
