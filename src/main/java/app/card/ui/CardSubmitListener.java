/*
 * Sends the typed card code as a text message in an opcode 16413 packet. When the text is null or
 * longer than 20 characters, it shows an error toast instead.
 */
package app.card.ui;

import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import message.dialog.TextByteMessage;

final class CardSubmitListener implements PacketListener
{
    final CardBindPage page;
    
    CardSubmitListener(final CardBindPage page) {
        this.page = page;
    }
    
    @Override
    public final void onPacket(final Action message) {
        final String text = this.page.codeInput.getText();
        // An empty string passes this check and is sent; 20 characters pass and 21 do not.
        if (text != null && text.length() <= 20) {
            final TextByteMessage codeMessage = new TextByteMessage();
            codeMessage.setText(text);
            codeMessage.enableText();
            final Packet outgoing = Packet.newOutgoing((short)16413);
            outgoing.writeBody(codeMessage);
            GameEngine.getInstance().getConnection().send(outgoing);
            return;
        }
        GameEngine.showToast("\u9519\u8bef\u7684\u5361\u53f7\u5bc6\u7801!");
    }
}
