package app.ranking;

import app.partner.ui.TeamWindow;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.codec.records.ActorData;

public final class ClickHandler implements PacketListener {
	private ActorData view;

	public ClickHandler(ActorData view) {
		this.view = view;
	}

	@Override
	final public void onPacket(Action action) {
		// With no view the action is left unconsumed for other listeners.
		if (view != null) {
			TeamWindow.open(view.getId());
			action.consume();
		}
	}

}
