/*
 * Singleton window that lists one GuildItemCard per GuildActivityPanel.TYPES entry inside a
 * vertically scrolling list. onClose is where the cards get their state. Without StateRegistry
 * metadata it sends requests to the server. With metadata it shows the cards whose type state is
 * set, fills their status text and switches the contribute button against the done label.
 */
package app.guild;

import app.config.StateRegistry;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ScrollList;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.ContainerPanel;
import d.a.network.Packet;

public final class GuildActivityWindow extends ContainerPanel {
    /**
     * Created eagerly when the class loads, so the private constructor runs exactly once.
     */
    public static GuildActivityWindow INSTANCE = new GuildActivityWindow();
    /**
     * Indexed in step with GuildActivityPanel.TYPES, which onClose relies on when it reads
     * slots[i] for TYPES[i].
     */
    private GuildItemCard[] slots = new GuildItemCard[GuildActivityPanel.TYPES.length];
    private ScrollList listPanel;

    private GuildActivityWindow() {
        this.setSizePercent(60, 70);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.setTitle("帮会活动");
        this.listPanel = new ScrollList();
        this.listPanel.setSizePercent(98, 96);
        this.listPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        this.listPanel.setVerticalScrollEnabled(true);
        this.addContent(this.listPanel);

        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new GuildItemCard(this, GuildActivityPanel.TYPES[i]);
            this.listPanel.addItem(this.slots[i]);
        }

    }

    @Override
    public final void onClose() {
        if (StateRegistry.instance.metadata == null) {
            // No activity data yet: request it from the server
            ConnectionHelper.sendWithValue((short) 12585, (short) 12586);
            GameEngine.getInstance().getConnection().send(Packet.newOutgoing((short) 12585));
        } else {
            for (int i = 0; i < GuildActivityPanel.TYPES.length; ++i) {
                // Cards whose type state is false are hidden, and their text is left as it was.
                if (StateRegistry.instance.getState(GuildActivityPanel.TYPES[i])) {
                    GuildItemCard slot = this.slots[i];
                    // With TYPES as declared, only 77 reaches a case here. A type-61 card only has
                    // its visibility changed.
                    switch (slot.type) {
                        case 77:
                            slot.statusLabel.setText("每日上贡次数  " + (int) StateRegistry.instance.metadata.getCount() + "次");
                            // A count of zero hides the button and shows the done label; a
                            // positive count shows the button again.
                            if (StateRegistry.instance.metadata.getCount() == 0) {
                                slot.actionButton.setVisible(false);
                                slot.doneLabel.setVisible(true);
                            } else {
                                slot.actionButton.setVisible(true);
                                slot.doneLabel.setVisible(false);
                            }
                            break;
                        case 80:
                            slot.statusLabel.setText("敬请期待");
                            break;
                        case 81:
                            slot.statusLabel.setText("敬请期待");
                    }

                    this.slots[i].setVisible(true);
                } else {
                    this.slots[i].setVisible(false);
                }
            }
        }

    }
}
