/*
 * Click listener for the sweep button: it opens ScanPage for the ItemDefinition that the caller
 * assigns to result after construction.
 */
package app.battle3;

import app.data3.ItemDefinition;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ResultCloseAction implements PacketListener {
    final DungeonScreen context;
    ItemDefinition result;

    private ResultCloseAction(DungeonScreen screen) {
        this.context = screen;
    }

    /**
     * The byte argument is ignored, and construction only stores the screen.
     */
    ResultCloseAction(DungeonScreen screen, byte unused) {
        this(screen);
    }

    @Override
    public final void onPacket(Action event) {
        // Does nothing while result is unassigned or not stackable. In both cases the event is
        // still consumed.
        if (this.result != null && this.result.getStackable()) {
            ScanPage.instance.showResult(this.result);
            ScanPage.instance.open();
        }
        event.consume();
    }
}
