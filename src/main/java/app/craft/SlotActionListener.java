/*
 * Handles a click on one GemSlot. Depending on the slot's state it may send a request, and it
 * always then makes the slot the panel's selection.
 */
package app.craft;

import com.game.app.GameEngine;
import com.bridatro.logging.Logger;
import app.blocks2.Attribute;
import app.blocks2.TimedRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SlotActionListener implements PacketListener
{
    final GemSlot slot;

    SlotActionListener(final GemSlot slot) {
        super();
        this.slot = slot;
    }

    @Override
    public final void onPacket(final Action action) {
        Logger.error(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Only states 1 and 4 send a request. Every other state just selects the slot.
        switch (this.slot.state) {
            case 1: {
                final int heroId = this.slot.panel.hero.getId();
                final int boardIndex = this.slot.panel.board.getSelectedIndex();
                final int slotType = this.slot.type;
                Logger.debug("\u53d1\u9001\u6253\u5b54\u8bf7\u6c42 " + heroId + " " + boardIndex + " " + slotType);
                // State 1 sends opcode 16436, subcode 2 with the hero id, board index and slot
                // type, the type in the minimum field. Flags are 2, 4 and 8: one more than
                // GemPanel's subcode 1 request, which carries no slot.
                final Packet packet = Packet.newOutgoing((short)16436);
                packet.setSubcode((short)2);
                final Attribute request = new Attribute();
                request.setValue(heroId);
                request.setSecondary((byte)boardIndex);
                request.setMinimum((byte)slotType);
                request.addFlags(2);
                request.addFlags(4);
                request.addFlags(8);
                packet.writeBody(request);
                GameEngine.getInstance().getConnection().send(packet);
                break;
            }
            case 4: {
                final int heroId = this.slot.panel.hero.getId();
                final int boardIndex = this.slot.panel.board.getSelectedIndex();
                final int slotType = this.slot.type;
                Logger.error("\u53d1\u9001\u5b9d\u77f3\u5408\u6210\u8bf7\u6c42" + heroId + " " + boardIndex + " " + slotType);
                // State 4 uses a different opcode, 16435, with subcode 3 and the same three values
                // in a TimedRecord with flags 7. The dismantle button sends those fields on 16436,
                // subcode 4.
                final Packet packet = Packet.newOutgoing((short)16435);
                packet.setSubcode((short)3);
                final TimedRecord request = new TimedRecord();
                request.setCount(heroId);
                request.setTier((byte)boardIndex);
                request.setLevel((byte)slotType);
                request.addFlags(7);
                packet.writeBody(request);
                GameEngine.getInstance().getConnection().send(packet);
                break;
            }
        }
        // Runs after any request, so the buttons and gem labels reflect the clicked slot before a
        // reply arrives.
        this.slot.panel.updateSelection(this.slot);
        if (action != null) {
            action.complete();
        }
    }
}
