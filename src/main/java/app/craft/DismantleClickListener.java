/*
 * Sends a dismantle request for the gem slot selected in the owning GemPanel when the panel's
 * dismantle button is clicked. The panel enables that button only while the selected slot is in
 * state 3 or 4, so hero and selectedSlot are set whenever a request goes out.
 */
package app.craft;

import com.game.app.GameEngine;
import com.bridatro.logging.Logger;
import app.blocks2.TimedRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class DismantleClickListener implements PacketListener
{
    final GemPanel panel;

    DismantleClickListener(final GemPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onPacket(final Action action) {
        // A click on an inactive button sends nothing, but the action is still completed below.
        if (this.panel.dismantleButton.isActive()) {
            final int heroId = this.panel.hero.getId();
            final int boardIndex = this.panel.board.getSelectedIndex();
            final int slotType = this.panel.selectedSlot.getType();
            Logger.error("\u53d1\u9001\u62c6\u9664\u8bf7\u6c42" + heroId + " " + boardIndex + " " + slotType);
            // Opcode 16436, subcode 4. The board index and slot type are narrowed to bytes. Flags
            // are 7 here, while the inlay request, which also sets a timestamp, uses 15.
            final Packet packet = Packet.newOutgoing((short)16436);
            packet.setSubcode((short)4);
            final TimedRecord request = new TimedRecord();
            request.setCount(heroId);
            request.setTier((byte)boardIndex);
            request.setLevel((byte)slotType);
            request.addFlags(7);
            packet.writeBody(request);
            GameEngine.getInstance().getConnection().send(packet);
        }
        if (action != null) {
            action.complete();
        }
    }
}
