/*
 * Keeps one static list of timers sorted by deadline, earliest first; schedule sets the deadline
 * to now plus the interval and inserts before the first later deadline, so equal deadlines fire in
 * scheduling order. runDue fires due timers from the head until one is not yet due.
 */
package engine.timer;

import d.a.listener.PacketListener;

import java.util.LinkedList;
import java.util.ListIterator;

public final class Timer2 {

	private static LinkedList pending = new LinkedList();

	protected PacketListener callback;

	protected int interval;

	protected long deadline;

	protected boolean repeating;

	public Timer2(final int interval, final PacketListener callback) {
		this.interval = interval;
		this.repeating = true;
		this.callback = callback;
	}

	public static void runDue() {
		long now = System.currentTimeMillis();
		while (!pending.isEmpty()) {
			Timer2 next = (Timer2) pending.getFirst();
			if (next.deadline <= now) {
				next.callback.onPacket(null);
				// A timer its callback cancelled is gone from the list and is not rescheduled; a
				// repeating one is rescheduled from the current time, not from its old deadline.
				if (!pending.remove(next) || !next.repeating) {
					continue;
				}
				next.schedule();
			} else {
				break;
			}
		}
	}

	public final void schedule() {
		final LinkedList pending = Timer2.pending;
		assert !pending.contains(this);
		this.deadline = System.currentTimeMillis() + this.interval;
		for (ListIterator n = pending.listIterator(); n.hasNext();) {
			Timer2 e = (Timer2) n.next();
			if (this.deadline < e.deadline) {
				n.previous();
				n.add(this);
				return;
			}
		}
		pending.add(this);
	}

	public final void cancel() {
		final LinkedList pending = Timer2.pending;
		assert pending.contains(this);
		pending.remove(this);
	}

	@Override
	public final String toString() {
		return "Timer ect:" + this.deadline + ",intevl:" + this.interval;
	}
}
