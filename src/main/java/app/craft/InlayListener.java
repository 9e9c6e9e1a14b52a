/*
 * Sends an inlay request when a gem is picked in GemPanel's inlayList, taking the hero, board
 * index and selected slot from the panel.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;
import com.game.app.GameEngine;
import com.bridatro.logging.Logger;
import app.blocks2.TimedRecord;
import d.a.network.Packet;

final class InlayListener implements ItemSelectListener
{
    final GemPanel panel;

    InlayListener(final GemPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onItemSelected(final UnitIconRenderer icon) {
        // Icons with their flag shown are ignored. ListLoadListener shows the flag for extras
        // whose rank is 1.
        if (!icon.isFlagVisible()) {
            // hero and selectedSlot are read without checks. The picker opens only while the inlay
            // button is active, which needs a selected slot in state 2.
            final int heroId = this.panel.hero.getId();
            final int boardIndex = this.panel.board.getSelectedIndex();
            final int slotType = this.panel.selectedSlot.getType();
            final long serial = icon.getUnit().getItem().getSerial();
            Logger.error("\u53d1\u9001\u9576\u5d4c\u8bf7\u6c42" + heroId + " " + boardIndex + " " + slotType + " " + serial);
            // Subcode 3 adds the item serial in the timestamp field and uses flags 15, where the
            // dismantle request uses 7.
            final Packet packet = Packet.newOutgoing((short)16436);
            packet.setSubcode((short)3);
            final TimedRecord request = new TimedRecord();
            request.setCount(heroId);
            request.setTier((byte)boardIndex);
            request.setLevel((byte)slotType);
            request.setTimestamp(serial);
            request.addFlags(15);
            packet.writeBody(request);
            GameEngine.getInstance().getConnection().send(packet);
        }
    }
}
