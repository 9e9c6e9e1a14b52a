/*
 * Handles the exit button. While the button is active and the current map's kind is nonzero, it
 * sends a packet carrying the map descriptor. It then deactivates the button so repeat clicks send
 * nothing, and shows the loading screen with a random tip. The action is finished in every case.
 */
package com.game.battle;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.sprite.actor.GameScene;
import app.battle3.LoadingScreen;
import app.data3.Descriptor;

final class SitDownButtonListener implements PacketListener {
  final SitDownPanel owner;

  SitDownButtonListener(SitDownPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void onPacket(Action action) {
    if (owner.toggleButton.isActive()) {
      Descriptor map = GameScene.currentMap;
      if (map.getKind() != 0) {
        Packet packet = Packet.newOutgoing((short) 12304);
        map.clearFlags();
        map.enableWidth();
        packet.writeBody(map);
        GameEngine.getInstance().getConnection().send(packet);
        owner.toggleButton.setActive(false);
        LoadingScreen.instance.showRandomTip();
        LoadingScreen.instance.updateProgress(0, 9, 0, 0);
        LoadingScreen.instance.register();
      }
    }

    action.finish();
  }
}
