package app.reward;

import app.data2.Part;
import app.widget.ButtonView;
import d.a.listener.PacketListener;
import engine.core.action.Action;

/** Claim button of an award row: sends the claim (12808) only while the button is active. */
final class AwardClaimListener implements PacketListener {
	private final ButtonView button;
	private final byte activity;
	private final Part award;

	AwardClaimListener(ButtonView button, byte activity, Part award) {
		this.button = button;
		this.activity = activity;
		this.award = award;
	}

	@Override
	public final void onPacket(Action action) {
		if (this.button.isActive()) {
			ActivityManager.requestAward(this.activity, this.award.getTag());
		}
		action.consume();
	}
}
