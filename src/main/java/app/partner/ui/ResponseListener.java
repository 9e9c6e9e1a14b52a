/*
 * Decodes an incoming packet into GridData, stores it on CompareDialog, lets the dialog update its
 * arrows, then consumes the message.
 */
package app.partner.ui;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.codec.records.GridData;

final class ResponseListener implements PacketListener {
    final CompareDialog dialog;

    ResponseListener(CompareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onPacket(Action action)
    {
        GridData data = new GridData();
        ((PacketMessage) action).packet.deliverTo(data);
        // Data whose count equals ownRole's id becomes baseStats; any other count becomes
        // selectedStats.
        if (data.getCount() != this.dialog.ownRole.getId()) {
            this.dialog.selectedStats = data;
        } else {
            this.dialog.baseStats = data;
        }
        this.dialog.updateArrows();
        action.consume();
    }
}
