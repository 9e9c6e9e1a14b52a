package app.ranking;

import app.partner.ui.TeamWindow;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.codec.records.ActorData;

public final class ClickHandler implements PacketListener {
	private ActorData actor;

	public ClickHandler(ActorData actor) {
		this.actor = actor;
	}

	@Override
	final public void onPacket(Action action) {
		// With no actor the action is left unconsumed for other listeners.
		if (actor != null) {
			TeamWindow.open(actor.getId());
			action.consume();
		}
	}

}
