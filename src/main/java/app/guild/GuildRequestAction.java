package app.guild;

import app.codec.records.ActorData;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

final class GuildRequestAction extends AbstractPacketListener {
    ActorData target3;
    final WorshipPanel owner;

    public GuildRequestAction(WorshipPanel comp1, Component comp2) {
        super(comp2);
        this.owner = comp1;
    }

    public final void setTarget(ActorData target) {
        this.target3 = target;
    }

    @Override
    public final void onPacket(Action action) {
        PointerEvent mouse = (PointerEvent) action;
        // target3 is passed as is, including null when setTarget was never called.
        PlayerMenu.instance.showAt(this.target3, mouse.x, mouse.y);
        action.consume();
    }
}
