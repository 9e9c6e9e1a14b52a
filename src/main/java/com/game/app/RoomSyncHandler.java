/*
 * Replaces the global NamedRecord.instance with a record decoded from the packet, loads it into
 * TipsPanel, and refreshes the panel's view. The panel registers right away only when SitDownPanel
 * is both showing and visible and the scene is ready; otherwise TipsPanel.isOpen is set to true.
 */
package com.game.app;

import app.notice.TipsPanel;
import app.scene.SceneController;
import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.config.NamedRecord;

final class RoomSyncHandler implements PacketListener {
    final MessageRouter owner;

    RoomSyncHandler(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        // A new record is assigned before decoding, so the object the global held before is not
        // written into.
        NamedRecord.instance = new NamedRecord();
        packet.deliverTo(NamedRecord.instance);
        TipsPanel.INSTANCE.setTip(NamedRecord.instance, null);
        TipsPanel.INSTANCE.refreshView();
        if(SitDownPanel.INSTANCE.isShowing() && SitDownPanel.INSTANCE.isVisible() && SceneController.instance.isSceneReady()) {
            TipsPanel.INSTANCE.register();
        } else {
            // Tips are shown later once the panel can be displayed
            TipsPanel.isOpen = true;
        }

        action.complete();
    }
}
