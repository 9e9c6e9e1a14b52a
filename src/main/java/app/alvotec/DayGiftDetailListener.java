/*
 * Handles clicks on a DayGiftPanel's icon by handing the panel and its current text to the owner's
 * showRewardDetail, without consuming the action.
 */
package app.alvotec;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class DayGiftDetailListener implements PacketListener {
    final DayGiftPanel panel;

    DayGiftDetailListener(DayGiftPanel panel) {
	super();
	this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
	this.panel.owner.showRewardDetail(this.panel, this.panel.getText());
    }
}
