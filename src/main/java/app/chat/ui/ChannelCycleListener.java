/*
 * Advances the chat panel's send channel on each press: 1 goes to 2, and 4 goes back to 1. Channel
 * 2 goes to 4 when a whisper target is set, and back to 1 otherwise.
 */
package app.chat.ui;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ChannelCycleListener implements PacketListener
{
    final ChatPanel panel;
    
    ChannelCycleListener(final ChatPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onPacket(final Action action) {
        switch (this.panel.channel) {
            case 1: {
                this.panel.setChannel(2);
                break;
            }
            case 2: {
                // the private channel is only offered once a target is set
                if (this.panel.whisperTargetId != 0) {
                    this.panel.setChannel(4);
                    break;
                }
                this.panel.setChannel(1);
                break;
            }
            case 4: {
                this.panel.setChannel(1);
                break;
            }
            // Any other channel value is outside the cycle. With assertions enabled it raises an
            // AssertionError; otherwise the channel is left as it is.
            default: {
                if (!ChatPanel.assertionsDisabled) {
                    throw new AssertionError();
                }
                break;
            }
        }
    }
}
