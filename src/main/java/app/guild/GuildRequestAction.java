/*
 * Opens the shared PlayerMenu at the pointer position for the player last stored through
 * setTarget, then consumes the event.
 */
package app.guild;

import app.codec.records.ActorData;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class GuildRequestAction extends AbstractPacketListener {
    ActorData player;
    final WorshipPanel owner;

    public GuildRequestAction(WorshipPanel owner, Component target) {
        super(target);
        this.owner = owner;
    }

    public final void setTarget(ActorData target) {
        this.player = target;
    }

    @Override
    public final void onPacket(Action action) {
        // The cast requires the action delivered to this listener to be a PointerEvent.
        PointerEvent mouse = (PointerEvent) action;
        // player is passed as is, including null when setTarget was never called.
        PlayerMenu.instance.showAt(this.player, mouse.x, mouse.y);
        action.consume();
    }
}
