package app.chat.ui;

import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * Action handler for the "Private Chat" button.
 */
final class PrivateChatAction implements PacketListener {

    final PlayerMenu menu;

    PrivateChatAction(PlayerMenu menu) {
        this.menu = menu;
    }

    /**
     * The chat target is set before setChannel(4), so it is already in place when the panel switches
     * to the private channel.
     */
    @Override
    public final void onPacket(Action action) {
        // Set the chat target (by rank ID and name)
        ChatPanel.instance.setWhisperTarget(this.menu.target.getRank(), this.menu.target.getNote());

        // Switch to the private channel
        ChatPanel.instance.setChannel(4);

        // Dismiss the popup
        PopupManager.getInstance().dismiss();
        action.complete();
    }
}
