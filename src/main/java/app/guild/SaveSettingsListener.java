/*
 * Confirm handler for the settings panel: it packs the three typed values into a guild info
 * message, sends it, closes the panel and then sends a follow-up request.
 */
package app.guild;

import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.obnofen.GuildInfo;

final class SaveSettingsListener implements PacketListener {
    final GuildSettingsPanel panel;

    SaveSettingsListener(GuildSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPacket(Action action) {
        // 获取用户输入的公告、介绍和QQ群号
        String notice = this.panel.noticeField.getText();
        String memo = this.panel.introField.getText();
        String remark = this.panel.qqGroupField.getText();

        // 向服务器发送GuildInfo报文
        Packet packet = Packet.newOutgoing((short) 12549);
        GuildInfo info = new GuildInfo();
        info.setNotice(notice);
        info.setMemo(memo);
        info.setRemark(remark);
        info.addFlags(5632);
        packet.writeBody(info);
        GameEngine.getInstance().getConnection().send(packet);
        // The text is read before this call because unregistering blanks all three inputs.
        this.panel.unregister();
        ConnectionHelper.sendWithValue((short) 12549, (short) 12581);
        action.consume();
    }
}
