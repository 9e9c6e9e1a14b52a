/*
 * Appends its stored emote index as a tag to the chat input, then dismisses the current popup.
 */
package app.chat.ui;

import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class EmoteSelectListener implements PacketListener
{
    byte emoteIndex;
    
    EmoteSelectListener(final byte emoteIndex) {
        this.emoteIndex = emoteIndex;
    }
    
    @Override
    public final void onPacket(final Action message) {
        ChatPanel.instance.appendEmote(this.emoteIndex);
        PopupManager.getInstance().dismiss();
    }
}
