/*
 * Handles the server messages the panel registers for. Opcode 13320 carries a new cart tier in a
 * DetailRecord's category, and the handler moves the selection border and rewrites both tier
 * labels. Opcode 13324 carries the list of friends who can escort in a HeaderBlock, which is
 * loaded into FriendPanel before that panel opens.
 */
package app.escort;

import app.codec.records.HeaderBlock;
import app.overlay2.Overlay;
import app.serial.DetailRecord;
import com.game.app.GameEngine;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class EventListener
implements PacketListener {

    final EscortPanel panel;

    EventListener(EscortPanel escortPanel) {
        this.panel = escortPanel;
    }

    @Override
    public final void onPacket(Action action) {
        Packet packet = ((PacketMessage)action).packet;
        switch (packet.getOpcode()) {
            // 当前镖车更新
            case 13320: {
                DetailRecord detailRecord = new DetailRecord();
                packet.deliverTo(detailRecord);
                // The border comes off the old slot before the index changes; after the change the
                // old slot can no longer be found.
                this.panel.escortButtons[this.panel.currentNailIndex].setOverlay((Overlay) null);
                // The category must be in 0..4, since the arrays and slots below are indexed by
                // it.
                this.panel.currentNailIndex = detailRecord.getCategory();
                this.panel.currentNailLabel.setText("@{#ff36ff00}当前镖车@{#" + EscortPanel.nailColors[this.panel.currentNailIndex] + "}[" + EscortPanel.nailNames[this.panel.currentNailIndex] + "]");
                this.panel.nailTypeLabel.setText("@{#ff36ff00}镖车类型:@{#" + EscortPanel.nailColors[this.panel.currentNailIndex] + "}[" + EscortPanel.nailNames[this.panel.currentNailIndex] + "]");
                // At tier 4 refresh and one-key are only switched off here; switching them back on
                // happens in refreshView.
                if (this.panel.currentNailIndex == 4) {
                    this.panel.refreshButton.setActive(false);
                    this.panel.escortButtons[this.panel.currentNailIndex].setOverlay(this.panel.selectionBorder);
                    if (this.panel.oneKeyButton.isEnabled()) {
                        this.panel.oneKeyButton.setEnabled(false);
                    }
                } else {
                    this.panel.escortButtons[this.panel.currentNailIndex].setOverlay(this.panel.selectionBorder);
                }
                // Only this case consumes the action; the friend-list case and unknown opcodes
                // leave it unconsumed.
                action.consume();
                break;
            }
            // 可护送的好友列表
            case 13324: {
                HeaderBlock headerBlock = new HeaderBlock();
                packet.deliverTo(headerBlock);
                // A null header list means no friend can escort. The user gets a message and
                // the friend list stays closed.
                if (headerBlock.getHeaders() == null) {
                    GameEngine.showToast("当前没有可以帮你护送的好友!");
                    break;
                }
                // Loaded before opening, so the panel opens with the received list.
                FriendPanel.instance.loadFriends(headerBlock);
                FriendPanel.instance.open();
                break;
            }
            default:
                break;
        }
    }
}
