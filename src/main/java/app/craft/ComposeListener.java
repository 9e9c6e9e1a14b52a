/*
 * Handles the compose button. While the button is active it fills the shared bundle with the
 * request details and writes it into a subcode 2 packet under 16435, the same code GemPage listens
 * on for data replies.
 */
package app.craft;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

final class ComposeListener implements PacketListener
{
    final GemPage page;
    
    ComposeListener(final GemPage page) {
        this.page = page;
    }
    
	@Override
	public final void onPacket(Action action) {
		if (this.page.composeButton.isActive()) {
            final short opcode = 16435;
            ConnectionHelper.sendWithValue(opcode, opcode);
            final Packet packet = Packet.newOutgoing(opcode);
            packet.setSubcode((short)2);
            if (this.page.bundle != null) {
                // The count comes from the first entry's item level, not from the size the player
                // picked.
                this.page.bundle.setCount(this.page.bundle.getFirst().getGear().getLevel());
                // Kind is 1 only when a gem is present and the box is ticked, matching the lower
                // per-unit cost used in getMaxCount.
                this.page.bundle.setKind((byte)((this.page.bundle.getThird() != null && this.page.autoToggle.isChecked()) ? 1 : 0));
                this.page.bundle.addFlags(32);
                this.page.bundle.addFlags(16);
                this.page.bundle.addFlags(8);
                // Without a bundle the built packet is never sent.
                packet.writeBody(this.page.bundle);
                GameEngine.getInstance().getConnection().send(packet);
            }
        }
        // The action is finished whether or not anything was sent.
        if (action != null) {
            action.finish();
        }
	}
}
