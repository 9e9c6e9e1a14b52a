/*
 * Refreshes the skill page after a reload event. It rewrites the title with the current read
 * points and re-checks the upgrade button of each row. It then sends opcode 8227, one of the codes
 * it is registered for, and marks the event complete.
 */
package game.spirit;

import com.game.battle.ConnectionHelper;
import game.session.GameSession;
import java.util.Iterator;
import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class SpiritReloadAction implements PacketListener
{
  final SpiritSkillPage page;

  SpiritReloadAction(SpiritSkillPage page)
  {
    this.page = page;
  }

  @Override
  public final void onPacket(Action event)
  {
    EntryRecord entry = GameSession.INSTANCE.getProfile();
    this.page.setTitle("我的灵术 (当前阅历" + entry.getReadPoints() + ")");
    Iterator it = this.page.skillList.getChildren().iterator();
    while (it.hasNext()) {
        ((SpiritSkillItem)it.next()).updateButton();
    }
    ConnectionHelper.send((short) 8227);
    event.complete();
  }
}
