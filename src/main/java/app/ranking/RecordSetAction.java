/*
 * Pointer listener for a component that, once setRecord has given it a record, opens the shared
 * PlayerMenu at the pointer's x and y. Without a record it only consumes the event.
 */
package app.ranking;

import app.codec.records.EntryRecord;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.AbstractPacketListener;
import ui.widget.Component;

public final class RecordSetAction extends AbstractPacketListener {
	private EntryRecord record;

	public RecordSetAction(Component c) {
		super(c);
	}

	public final void setRecord(EntryRecord record) {
		this.record = record;
	}

	@Override
	public final void onPacket(Action event) {
		if (this.record != null) {
			// The event must be a PointerEvent, or this cast fails.
			PointerEvent me = (PointerEvent) event;

			PlayerMenu.instance.showAt(this.record, me.x, me.y);
			PlayerMenu.instance.show();
		}

		event.consume();
	}
}
