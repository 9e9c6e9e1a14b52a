/*
 * Sets the World.newHero hook before Host.town creates the hero, so the hero starts at level 30
 * with 1000 experience. It opens the spirit arts, taps the first row's 升级, and waits until the row
 * shows the next level and read points drop to 900. It also checks that 8227 was sent and 8228
 * received.
 */
package game.spirit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;

/** The 灵术 button opens the spirit arts; 升级 spends 阅历 and the row shows the next level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpiritArtsTownTest {

  @Test
  public void upgradeAnArt() throws Exception {
    World.newHero = h -> {
      h.level = 30;
      h.experience = 1000;
    };
    Host host = Host.town("\u5c0f\u660e");
    host.exec("tap 647 453");
    host.until(() -> SpiritSkillPage.INSTANCE.isRegistered() && host.find("\u9f99\u9635 (1\u7ea7)") != null);
    assertTrue(host.find("\u9f99\u9635 (1\u7ea7)") != null);
    host.exec("tap 194 198"); // the first row's 升级
    // Going from 1000 to 900 shows the upgrade cost 100.
    host.until(() -> host.find("\u9f99\u9635 (2\u7ea7)") != null && GameSession.INSTANCE.getProfile().getReadPoints() == 900);
    assertTrue(host.events.contains("sent 8227") && host.events.contains("received 8228"));
    assertTrue(host.find("\u9f99\u9635 (2\u7ea7)") != null);
    assertEquals(900, GameSession.INSTANCE.getProfile().getReadPoints());
    host.shot("spirit");
  }
}
