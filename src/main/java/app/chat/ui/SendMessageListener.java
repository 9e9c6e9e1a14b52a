/*
 * Validates the chat input and sends it as tagged text in an opcode 20481 packet on the panel's
 * current channel. The input is cleared after a send.
 */
package app.chat.ui;

import app.text.TaggedText;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;

final class SendMessageListener implements PacketListener
{
    final ChatPanel panel;
    
    SendMessageListener(final ChatPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onPacket(final Action action) {
        final String text = this.panel.input.getText();
        // Empty input is consumed silently, with no message box.
        if (text == null || text.length() == 0) {
            action.consume();
            return;
        }
        // The limit counts Java chars: 90 pass, while 91 are rejected with a message box and the
        // text is kept for editing.
        if (text.length() > 90) {
            MessageBox.show("\u6bcf\u6b21\u6700\u591a\u53ea\u80fd\u53d1\u900190\u4e2a\u5b57!@{$39}");
            action.consume();
            return;
        }
        // This refusal and the guild refusal below return without consuming the action and leave
        // the input untouched.
        if (this.panel.channel == 4 && this.panel.whisperTargetId == 0) {
            MessageBox.show("\u6ca1\u6709\u79c1\u804a\u5bf9\u8c61!");
            return;
        }
        if (this.panel.channel == 2 && GameSession.INSTANCE.getProfile().getGuildId() == 0) {
            MessageBox.show("\u5e2e\u4f1a\u9891\u9053\u5c1a\u672a\u5f00\u542f!");
            return;
        }
        final String validText = ChatPanel.validateText(text);
        final TaggedText taggedText = new TaggedText();
        taggedText.addFlags(1);
        taggedText.setLevel(this.panel.channel);
        taggedText.addFlags(2);
        taggedText.setText(validText);
        // Private messages add flag 4 and carry the target id in the count field.
        if (this.panel.channel == 4) {
            taggedText.addFlags(4);
            taggedText.setCount(this.panel.whisperTargetId);
        }
        final Packet outgoing = Packet.newOutgoing((short)20481);
        outgoing.writeBody(taggedText);
        GameEngine.getInstance().getConnection().send(outgoing);
        action.consume();
        // The input is cleared only after the packet has been handed to the connection.
        this.panel.input.setText("");
    }
}
