/*
 * Submit button: shows a message box for a null or empty name. Otherwise it sends packet 8192 with
 * ActorData holding the name, slot selectedIndex % 2 and kind selectionBits[selectedIndex >> 1],
 * with RecordData's price as the packet parameter.
 */
package com.game.battle;

import app.codec.records.ActorData;
import app.data.RecordData;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SubmitNameListener implements PacketListener {
    final NameInputScreen screen;

    SubmitNameListener(NameInputScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onPacket(Action action) {
        String text = this.screen.nameField.getText();
        if (text != null && !"".equals(text)) {
            // This helper runs with 8192 and 8193 before the packet is built.
            ConnectionHelper.sendWithValue((short)8192, (short)8193);
            Packet packet = Packet.newOutgoing((short)8192);
            ActorData actorData = new ActorData();
            actorData.setName(this.screen.nameField.getText());
            // Each field setter is followed by a setValue call: 4 after the name, 32 after the
            // slot and 16 after the kind.
            actorData.setValue(4);
            actorData.setSlot((byte)(this.screen.selectedIndex % 2));
            actorData.setValue(32);
            // For example, selectedIndex 3 gives slot 1 and kind selectionBits[1] = 2.
            actorData.setKind(NameInputScreen.selectionBits[this.screen.selectedIndex >> 1]);
            actorData.setValue(16);
            packet.setParam(RecordData.getInstance().getPrice());
            packet.writeBody(actorData);
            GameEngine.getInstance().getConnection().send(packet);
        } else {
            MessageBox.show("名字不能为空");
        }
    }
}
