/*
 * Handles clicks on an AccumulateRewardPanel's icon by passing the panel and its current text to
 * the owner's showRewardDetail; unlike the claim handler, it leaves the action unconsumed.
 */
package app.alvotec;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class AccumulateDetailListener implements PacketListener {
    final AccumulateRewardPanel panel;

    AccumulateDetailListener(AccumulateRewardPanel panel) {
	super();
	this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
	this.panel.owner.showRewardDetail(this.panel, this.panel.getText());
    }
}
