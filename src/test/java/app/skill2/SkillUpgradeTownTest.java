/*
 * Runs a level 30 hero holding 100 元宝 from the NPC's link into the skill upgrade and through one
 * direct upgrade, then checks the next step's label and the spend of 16 (100 before, 84 after).
 */
package app.skill2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;

/**
 * The town NPC's [技能升级] link opens the skill upgrade (13392 -> 13393), which lists the
 * hero's skills; 直接提升 spends 元宝 (13396 -> 13394) and the next step shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillUpgradeTownTest {

  @Test
  public void directUpgrade() throws Exception {
    // World.newHero is set before Host.town builds the session, so the hero is created with these
    // values.
    World.newHero = h -> {
      h.level = 30;
      h.gold = 100;
    };
    Host host = Host.town("\u5c0f\u660e");
    host.exec("tap 700 310"); // the NPC 驿站老板
    // The wait lets the hero's walk to the NPC and its dialog finish before the link's fixed
    // screen position is tapped.
    host.waitFor(2500);
    host.exec("tap 585 252"); // its link [技能升级]
    host.until(() -> SkillPanel.instance.isRegistered() && host.events.contains("received 13393"));
    assertNotNull(host.find("\u7b2c\u4e00\u5f0f"));
    host.tap(host.find("\u76f4\u63a5\u63d0\u5347"));
    // Gold is read from the client's GameSession profile, not the stub world, so the check covers
    // what the client took from the 13394 reply.
    host.until(() -> host.find("\u7b2c\u4e8c\u5f0f") != null && game.session.GameSession.INSTANCE.getProfile().getGold() == 84);
    assertTrue(host.events.contains("sent 13396") && host.events.contains("received 13394"));
    assertNotNull(host.find("\u7b2c\u4e8c\u5f0f"));
    assertEquals(84, game.session.GameSession.INSTANCE.getProfile().getGold());
    host.shot("skill-upgrade");
  }
}
