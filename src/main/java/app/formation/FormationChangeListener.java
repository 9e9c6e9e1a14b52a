/*
 * Tab-change listener that shows the panel's apply button only while the selected tab index
 * differs from the formation type the panel has cached.
 */
package app.formation;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class FormationChangeListener implements PacketListener {
    final FormationPanel panel;

    FormationChangeListener(FormationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action event) {
        this.panel.applyButton.setVisible(this.panel.formationType != this.panel.formationTabs.getSelectedIndex());
    }
}
