/*
 * Runs when the player confirms entry despite a nearly full bag. It closes the dialog and sends
 * the dungeon id from the owning screen as a Descriptor body on opcode 12289. It then brings up
 * the loading screen, hides the sit-down panel and closes the dungeon screen.
 */
package app.battle3;

import com.game.app.GameEngine;
import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.data3.Descriptor;

final class ConfirmEnterListener implements PacketListener {
    final EnterButtonHandler owner;
    
    ConfirmEnterListener(EnterButtonHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onPacket(Action action) {
        owner.owner.dialog.unregister();
        Packet enterDungeonPacket = Packet.newOutgoing((short) 12289);
        Descriptor request = new Descriptor();
        request.setWidth(owner.owner.dungeonId);
        request.enableWidth();
        enterDungeonPacket.writeBody(request);
        GameEngine.getInstance().getConnection().send(enterDungeonPacket);
        
        // showRandomTip sets the loading sequence back to step 0 before register, so the loading
        // steps start from the beginning.
        LoadingScreen.instance.showRandomTip();
        LoadingScreen.instance.register();
        
        SitDownPanel sitDown = SitDownPanel.INSTANCE;
        sitDown.activate();
        sitDown.setVisible(false);
        
        // The id is cleared only after it has been written into the request body.
        owner.owner.dungeonId = 0;
        owner.owner.unregister();
        
        action.consume();
    }
}
