package app.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chatbox.BarrageOverlay;
import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/**
 * The town NPC's [伙伴招募] link opens the recruitment (8276); 邀请 below the partner's full
 * favour opens the dice game (8346), where a lost bet shows its refund; 一键招募 fills the favour
 * and its 邀请 recruits (8278 -> 8279).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartnerRecruitTownTest {

  @Test
  public void diceThenRecruit() throws Exception {
    World.newHero = h -> {
      h.level = 30;
      h.reputation = 500;
    };
    Host host = Host.town("\u5c0f\u660e");
    host.exec("tap 700 310"); // the NPC 驿站老板
    host.waitFor(2500);
    host.exec("tap 480 252"); // its link [伙伴招募]
    assertTrue(PartnerPanel.instance.isRegistered() && host.events.contains("received 8277"));
    assertNotNull(host.find("\u4e91\u7476"));
    host.exec("tap 200 93"); // 高级招募: 龙女's card, no hint over it
    assertNull(host.find("\u8be5\u58f0\u671b\u7b49\u7ea7\u7684\u4f19\u4f34\u90fd\u5df2\u88ab\u62db\u52df"));
    host.exec("tap 100 93");
    host.exec("tap 257 220"); // 云瑶's 详情: name, level, 绝技 and the buttons show
    assertTrue(host.find("\u7b49\u7ea7 1\u7ea7").getBounds().width() > 0);
    assertTrue(host.find("\u8fd4\u56de").getBounds().height() > 0);
    host.tap(host.find("\u8fd4\u56de"));
    host.waitFor(300);
    host.exec("drag 400 380 400 130"); // the list scrolls to the fame-0 row (小青, 阿牧)
    host.waitFor(500);
    assertTrue(host.find("\u5c0f\u9752").getBounds().bottom < 380);
    host.exec("drag 400 130 400 380");
    host.waitFor(500);
    int team = GameSession.INSTANCE.getProfile().getActors().length;
    host.exec("tap 347 221"); // 云瑶's 邀请, favour 0/50
    assertTrue(PartnerDiceView.getInstance().isRegistered());
    // 小 until a bet is lost (or, rarely, won up to the full favour): the loss's refund tip rises
    // from the bet's cost
    PartnerDiceView dice = PartnerDiceView.getInstance();
    Object tip = Host.first(dice, BarrageOverlay.class);
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    boolean lost = false;
    for (int i = 0; i < 10 && !lost && host.find("\u5c0f") != null; i++) {
      int silver = hero.silver;
      host.tap(host.find("\u5c0f"));
      // the roll, then its result for two seconds, until the bet buttons are back
      for (int j = 0; j < 80 && (j < 10 || (Byte) field(PartnerDiceView.class, dice, "state") > 1); j++) {
        host.waitFor(100);
      }
      lost = hero.silver == silver - 800;
    }
    if (lost) {
      host.shot("partner-dice-lost");
      ui.widget.Component cost = (ui.widget.Component) field(PartnerDiceView.class, dice, "costValueLabel");
      assertEquals(cost.getBounds(), field(BarrageOverlay.class, tip, "bounds"));
    }
    host.tap(host.find("\u4e00\u952e\u62db\u52df"));
    host.waitFor(300);
    assertNotNull(host.find("50/50"));
    host.shot("partner-dice");
    host.tap(host.find("\u9080\u8bf7"));
    host.waitFor(300);
    assertTrue(host.events.contains("received 8279"));
    assertEquals(team + 1, GameSession.INSTANCE.getProfile().getActors().length);
  }

  private static Object field(Class<?> c, Object o, String name) throws ReflectiveOperationException {
    java.lang.reflect.Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }
}
