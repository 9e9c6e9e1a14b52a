/*
 * Apply-button handler that stores the selected tab index as the panel's formation type and then
 * hides the button, since selection and type now match.
 */
package app.formation;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class FormationResetListener implements PacketListener {
    final FormationPanel panel;

    FormationResetListener(FormationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        this.panel.formationType = (byte) this.panel.formationTabs.getSelectedIndex();
        this.panel.applyButton.setVisible(false);
    }
}
