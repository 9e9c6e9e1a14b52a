/*
 * Holds one dungeon definition and, when fired, fills the screen's shared info panel with it. It
 * pops that panel up centred on the bounds of the DungeonScreen singleton and consumes the action.
 * Every instance shares the same panel, so the most recent popup's dungeon is the one shown.
 */
package app.battle3;

import android.graphics.Rect;
import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.data3.ItemDefinition;

final class DungeonPopupListener implements PacketListener {
    
    final DungeonScreen owner;
    ItemDefinition dungeon;
    
    DungeonPopupListener(DungeonScreen owner, ItemDefinition item) {
        this.owner = owner;
        this.dungeon = item;
    }

    @Override
    public void onPacket(Action action) {
        owner.infoPanel.showDungeon(dungeon);

        Rect rect = DungeonScreen.instance.getBounds();
        PopupManager.getInstance().show(owner.infoPanel, rect.centerX(), rect.centerY(), HorizontalAlign.Center, VerticalAlign.Center);
        action.consume();
    }
}
