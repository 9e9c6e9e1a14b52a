/*
 * Reacts to an action on the first drum button. While the screen's drum state reports a mode below
 * 100, it sends an opcode 8311 request whose record carries mode 1. Otherwise it only adds a chat
 * entry. In both cases the chat log is moved over the first button.
 */
package app.brilatia;

import app.records.ExtendedRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ContributeFirstListener implements PacketListener
{
    final BrilaTiaScreen screen;
    
    ContributeFirstListener(final BrilaTiaScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onPacket(final Action message) {
        // With no drum state nothing is sent or shown, but the action is still consumed below.
        if (this.screen.drumState != null) {
            if (this.screen.drumState.getMode() < 100) {
                final Packet outgoing = Packet.newOutgoing((short)8311);
                final ExtendedRecord body = new ExtendedRecord();
                body.setMode((byte)1);
                body.addFlags(128);
                outgoing.writeBody(body);
                GameEngine.getInstance().getConnection().send(outgoing);
                this.screen.chatLog.placeOver(this.screen.drumButtons[0].getContentBounds());
            }
            else {
                this.screen.chatLog.placeOver(this.screen.drumButtons[0].getContentBounds());
                this.screen.chatLog.addEntry("\u5df2\u7ecf\u9f13\u821e\u6ee1\u4e86\u3002");
            }
        }
        message.consume();
    }
}
