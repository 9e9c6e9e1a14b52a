/*
 * Handles an update for one spirit skill. It decodes the packet into a fresh Profile and copies
 * width, level and score onto every stored profile of the same kind. It then refreshes the
 * matching row of the page's skill list. Finally it sends opcode 8227, which the page's reload
 * listener is registered on.
 */
package game.spirit;

import com.game.battle.ConnectionHelper;
import game.session.GameSession;
import java.util.List;
import app.codec.records.EntryRecord;
import app.codec.records.Profile;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class SpiritItemUpdateAction implements PacketListener {
    final SpiritSkillPage page;

    SpiritItemUpdateAction(SpiritSkillPage page) {
        this.page = page;
    }

    @Override
	public final void onPacket(Action event) {
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        Packet packet = ((PacketMessage) event).packet;
        Profile skill = new Profile();
        packet.deliverTo(skill);
        List children = this.page.skillList.getChildren();
        byte kind = skill.getKind();
        Profile[] skills = profile.getProfiles();
        // Copy the received values onto the stored skill of the same kind.
        for (int i = 0; i < skills.length; i++) {
            if (skills[i].getKind() == kind) {
                skills[i].setWidth(skill.getWidth());
                skills[i].setLevel(skill.getLevel());
                skills[i].setScore(skill.getScore());
                // This relies on row i showing profile i, as SpiritSkillPage.onClose arranges, so
                // the list must be filled before this runs.
                SpiritSkillItem item = (SpiritSkillItem) children.get(i);
                item.refresh();
            }
        }
        ConnectionHelper.send((short) 8227);
    }
}
