/*
 * Handles PelteNorScreen's start button once a stage is set. At zero stamina it shows a tip with
 * code 19 or 20, or a toast, and stops. With fewer than four free bag slots, it opens a confirm
 * dialog whose confirm link runs SweepConfirmListener. With enough space it does the same steps
 * directly: it leaves the sit-down state for an active TrainPanel, rejects an empty round count,
 * and sends opcode 1544 when getExtra() is 3.
 */
package app.peltenor;

import app.codec.records.EntryRecord;
import app.config.NamedRecord;
import app.config.StateRegistry;
import app.notice.TipsPanel;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import com.game.battle.SitDownPanel;
import app.chatbox.TrainPanel;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import game.session.GameSession;

final class SweepClickListener implements PacketListener {

    final PelteNorScreen owner;

    SweepClickListener(final PelteNorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onPacket(final Action action) {
        if (this.owner.sweepResult != null) {
            final EntryRecord profile = GameSession.INSTANCE.getProfile();
            if (profile.getStamina() == 0) {
                // The buy tip needs id 19 and a positive settings count. The code-20 tip needs
                // only id 20, and the toast covers the remaining cases.
                if (StateRegistry.instance.containsId((short) 19) && StateRegistry.instance.settings.getCount() > 0) {
                    final NamedRecord tip = new NamedRecord();
                    tip.setLabel("\u8d2d\u4e70\u4f53\u529b");
                    tip.setName("@{#FFFFFFFF}\u4f53\u529b\u4e0d\u8db3!\u901a\u8fc7@{#FF00d8d0}\u8d2d\u4e70\u4f53\u529b@{#FFFFFFFF}\u53ef\u4ee5\u83b7\u5f97\u5927\u91cf\u4f53\u529b\u6062\u590d");
                    tip.setCode((short) 19);
                    TipsPanel.INSTANCE.setTip(tip, PelteNorScreen.instance);
                    TipsPanel.INSTANCE.refreshView();
                    TipsPanel.INSTANCE.register();
                } else if (StateRegistry.instance.containsId((short) 20)) {
                    final NamedRecord tip = new NamedRecord();
                    tip.setLabel("\u6253\u5f00\u5185\u4fee");
                    tip.setName("@{#FFFFFFFF}\u4f53\u529b\u4e0d\u8db3!\u901a\u8fc7@{#FFFFFF00}\u5185\u4fee@{#FFFFFFFF}\u4ecd\u53ef\u589e\u957f\u7ecf\u9a8c");
                    tip.setCode((short) 20);
                    TipsPanel.INSTANCE.setTip(tip, PelteNorScreen.instance);
                    TipsPanel.INSTANCE.refreshView();
                    TipsPanel.INSTANCE.register();
                } else {
                    GameEngine.showToast("\u4f53\u529b\u4e0d\u8db3,\u65e0\u6cd5\u626b\u8361");
                }
                // Finished here because the return skips the final finish below.
                action.finish();
                return;
            }
            if (profile.getFreeSlots() < 4) {
                this.owner.confirmDialog = MessageBox.showTip("\u80cc\u5305\u5269\u4f59\u7684\u7a7a\u4f4d\u4e0d\u591a\u4e86,\u786e\u5b9a\u8fd8\u8981\u8fdb\u884c\u626b\u8361\u5417?");
                // The confirm link gets this listener so SweepConfirmListener can reach the screen
                // through owner.owner. The cancel link has no listener.
                this.owner.confirmDialog.addLink("\u786e\u5b9a", new SweepConfirmListener(this));
                this.owner.confirmDialog.addLink("\u53d6\u6d88", null);
                this.owner.confirmDialog.show();
            } else {
                // showSitDown(false) is called only when TrainPanel is a child of the sit-down
                // panel and reports remaining time.
                if (SitDownPanel.INSTANCE.hasChild(TrainPanel.instance) && TrainPanel.instance.hasRemaining()) {
                    SitDownPanel.INSTANCE.showSitDown(false);
                }
                if (this.owner.roundInput.getText().equals("")) {
                    MessageBox.show("\u626b\u8361\u8f6e\u6570\u4e0d\u80fd\u4e3a\u7a7a!");
                } else if (this.owner.sweepResult.getExtra() == 3) {
                    // The packet carries the stage level as its subcode and no body.
                    final Packet pk = Packet.newOutgoing((short) 1544);
                    pk.setSubcode(this.owner.sweepResult.getLevel());
                    GameEngine.getInstance().getConnection().send(pk);
                }
            }
        }
        action.finish();
    }
}
