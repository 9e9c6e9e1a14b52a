/*
 * Checks the name typed into the creation panel. When the name passes, it sends a create request
 * with opcode 12544 and closes the panel; otherwise it shows a message box and leaves the panel
 * open. Every path marks the action consumed.
 */
package app.guild;

import app.obnofen.GuildInfo;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class GuildCreateConfirmListener implements PacketListener
{
    final GuildCreatePanel owner;
    
    GuildCreateConfirmListener(final GuildCreatePanel owner) {
        this.owner = owner;
    }
    
    public final void onPacket(final Action action) {
        final String text = this.owner.nameInput.getText();
        // Null and empty text both take the else branch. Length counts UTF-16 chars, so a
        // 5-character name goes on to the send and a 6-character name shows the limit message.
        if (text != null && text.length() > 0) {
            if (text.length() > 5) {
                MessageBox.show("\u5e2e\u4f1a\u540d\u79f0\u7684\u5b57\u6570\u4e0d\u80fd\u8d85\u8fc75\u4e2a\u3002");
            }
            else {
                final Packet outgoing = Packet.newOutgoing((short)12544);
                final GuildInfo guildData = new GuildInfo();
                guildData.setName(text);
                guildData.addFlags(2);
                outgoing.writeBody(guildData);
                GameEngine.getInstance().getConnection().send(outgoing);
                // Closes through the static INSTANCE rather than owner. These are the same panel
                // because the constructor is private and INSTANCE holds the only instance.
                GuildCreatePanel.INSTANCE.unregister();
                // Runs after the create packet has already gone out, and passes 12544 together
                // with 12580.
                ConnectionHelper.sendWithValue((short)12544, (short)12580);
            }
        }
        else {
            MessageBox.show("\u5e2e\u4f1a\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u8f93\u5165\u5e2e\u4f1a\u540d\u79f0\u3002");
        }
        action.consume();
    }
}
