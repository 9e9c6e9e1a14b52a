/*
 * Close-button handler for AssignRoleDialog that unregisters the dialog and dismisses the action,
 * sending nothing.
 */
package app.guild;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class CloseRoleDialogListener implements PacketListener {

    final AssignRoleDialog owner;

    CloseRoleDialogListener(AssignRoleDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(Action action) {
        this.owner.unregister();
        action.dismiss();
    }
}
