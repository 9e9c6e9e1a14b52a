/*
 * Handles the dungeon-list reply that DungeonScreen registers for opcode 12292. It decodes the
 * packet into an ItemCategory, stores it on the screen and calls onClose, which rebuilds the rows
 * from that list. Any other opcode is ignored and the action is not consumed.
 */
package app.battle3;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.data3.ItemCategory;

final class DungeonEnterListener implements PacketListener {
    final DungeonScreen owner;
    
    DungeonEnterListener(DungeonScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onPacket(Action action) {
        PacketMessage message = (PacketMessage) action;
        switch (message.packet.getOpcode()) {
            case 12292: { //  副本 
                ItemCategory list = new ItemCategory();
                message.packet.deliverTo(list);
                owner.setDungeonList(list);
                owner.onClose();
                break;
            }
            default:
                break;
        }
    }
}
