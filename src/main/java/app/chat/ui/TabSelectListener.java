/*
 * Maps the selected chat tab to a send channel: tab 1 to channel 1, tab 2 to channel 2, and tab 3
 * to channel 4 only when a whisper target is set.
 */
package app.chat.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class TabSelectListener implements PacketListener
{
    final ChatPanel panel;
    
    TabSelectListener(final ChatPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final int selected = this.panel.tabs.getSelectedIndex();
        // Tabs 0 and 4, the all and notice lists, leave the channel unchanged.
        if (selected == 1) {
            this.panel.setChannel(1);
        }
        else if (selected == 2) {
            this.panel.setChannel(2);
        }
        else if (selected == 3 && this.panel.whisperTargetId != 0) {
            this.panel.setChannel(4);
        }
    }
}
