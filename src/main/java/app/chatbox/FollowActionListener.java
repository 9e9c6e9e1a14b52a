package app.chatbox;

import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;

final class FollowActionListener implements PacketListener {
    final PlayerActionPanel panel;

    FollowActionListener(PlayerActionPanel playerActionPanel) {
	super();
	this.panel = playerActionPanel;
    }

    @Override
    public final void onPacket(Action action) {
	// Needs setPlayer to have run, because the packet body is written from selectedId.
	// The action is consumed either way.
	if (this.panel.selectedId != 0) {
	    EntryRecord entryRecord = new EntryRecord();
	    entryRecord.setId(this.panel.selectedId);
	    entryRecord.setKind(1);
	    Packet packet = Packet.createPacket((short) 8260);
	    packet.writeBody(entryRecord);
	    GameEngine.getInstance().getConnection().send(packet);
	}
	action.consume();
    }
}
