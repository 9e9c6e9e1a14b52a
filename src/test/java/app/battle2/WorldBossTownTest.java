package app.battle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chatbox.RoleStatePanel;
import app.skill.SkillTable;
import app.ui.draw.BlinkingText;
import app.widget.ButtonView;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** The world boss from the daily activities' BOSS tab: join the war and strike the boss. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldBossTownTest {

  @Test
  public void joinTheWarAndStrikeTheBoss() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    host.exec("tap 437 57");
    host.exec("tap 209 80");
    host.until(() -> host.find(SkillTable.skillNames[67]) != null);
    Component title = host.find(SkillTable.skillNames[67]);
    Component go = Host.first((Container) title.getParent().getParent().getParent(), ButtonView.class);
    // its 前往 stands below the list's view, as the player finds it: short drags bring it in
    Component list = go;
    while (!(list instanceof app.widget.ScrollList)) {
      list = list.getParent();
    }
    for (int i = 0; i < 20 && go.getBounds().bottom > list.getBounds().bottom; i++) {
      host.drag(400, 350, 400, 300);
      host.waitFor(300);
    }
    host.tap(go);
    host.until(() -> host.events.contains("received 8343"));
    // the hero walks up to the boss and strikes it (tapped again until the boss view takes the tap):
    // its damage shows in the ranking
    int joins = java.util.Collections.frequency(host.events, "sent 8342");
    for (int i = 0; i < 60 && java.util.Collections.frequency(host.events, "sent 8342") == joins; i++) {
      host.exec("tap 650 300");
      host.waitFor(1000);
    }
    host.until(() -> Host.texts(BossWarView.getInstance()).contains("\u6211\u5bf9boss\u9020\u6210\u4f24\u5bb3150(0.75%)"));
    // and the boss's hp (its bar's) has lost it
    assertEquals(19850, WarDataManager.getInstance().getWarData().getDetail().getHp());
    // the ranking's first row stands under its header, the clock's time over its status, and the
    // revive panel's count, countdown and button one under the other, once the view is laid out
    host.until(() -> host.find("150(0.75%)").getBounds().top >= host.find("\u4f24\u5bb3/\u767e\u5206\u6bd4").getBounds().bottom);
    Component status = host.find("\u5269\u4f59\u65f6\u95f4");
    assertTrue(status.getBounds().top >= ((Component) status.getParent().getChildren().get(0)).getBounds().bottom);
    List<?> revive = host.find("\u590d\u6d3b\u6b21\u6570:0/5").getParent().getChildren();
    for (int i = 1; i < revive.size(); i++) {
      assertTrue(((Component) revive.get(i)).getBounds().top >= ((Component) revive.get(i - 1)).getBounds().bottom);
    }
    // the gold inspiration (the left button) takes ten gold and raises the power by 10%
    host.exec("tap 346 111");
    host.until(() -> Host.texts(BossWarView.getInstance()).contains("\u9f13\u821e  \u6218\u6597\u529b  +10%"));
    host.shot("j32-inspired");
    assertEquals(90, GameServer.world.accounts.values().iterator().next().hero.gold);
    assertTrue(Host.texts(BossWarView.getInstance()).contains("\u9f13\u821e  \u6218\u6597\u529b  +10%"));
    // 显示伤害排行 (tapped again until it is taken) hides the ranking: its 36-px header alone stays,
    // clear of the boss's name
    Component header = host.find("\u663e\u793a\u4f24\u5bb3\u6392\u884c").getParent();
    Component content = ((WorldBossDamagePanel) header.getParent()).contentPanel;
    for (int i = 0; i < 60 && content.isVisible(); i++) {
      host.tap(header);
      host.waitFor(1000);
    }
    assertFalse(content.isVisible());
    host.shot("j32-hidden");
    assertEquals(36, header.getBounds().height());
    // leaving, the town's HUD shows the 元宝 the war took (its 元宝 is the first blinking text)
    host.exec("tap 775 22");
    host.until(() -> !BossWarView.getInstance().isRegistered());
    String gold = null;
    for (Object c : RoleStatePanel.instance.getChildren()) {
      if (gold == null && ((Component) c).getOverlay() instanceof BlinkingText) {
        Field text = BlinkingText.class.getDeclaredField("text");
        text.setAccessible(true);
        gold = (String) text.get(((Component) c).getOverlay());
      }
    }
    assertEquals("90", gold);
  }
}
