package app.ranking;

import static org.junit.Assert.assertTrue;

import app.ui.menu.MenuManager;
import app.widget.CountdownView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;

/**
 * J22: at level 19 the menu opens the arena; a challenged opponent is fought and beaten, the
 * record row tells of it and the hero takes his rank; the badge opens the leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaTownTest {

  @Test
  public void challengeTheNextRankAndSeeTheLeaderboard() throws Exception {
    World.newHero = h -> h.level = 19;
    Host host = Host.town("\u5c0f\u660e");
    host.tap(MenuManager.INSTANCE.getMainPanel().bottomSlots[2]);
    host.waitFor(200);
    assertTrue(RankPanel.instance.isRegistered());
    assertTrue(Host.texts(RankPanel.instance).contains("\u5f53\u524d\u6392\u540d:11"));

    // the slot of rank 10: the server fights the battle, the hero takes the rank
    host.tap(host.find("\u6392\u540d:10"));
    // the battle plays; its result box is closed until the record row shows
    for (int i = 0; i < 60; i++) {
      host.waitFor(500);
      if (host.find("\u786e\u5b9a") != null) {
        host.tap(host.find("\u786e\u5b9a"));
      }
      if (RankPanel.instance.isRegistered() && RankPanel.instance.isVisible() && host.find("[\u67e5\u770b]") != null) {
        break;
      }
    }
    // the cooldown shows beside 冷却时间:
    assertTrue(Host.first(RankPanel.instance, CountdownView.class).getBounds().height() > 10);
    // the rewards start their own line, so a number never breaks at the label's edge
    assertTrue(String.join("", Host.texts(RankPanel.instance)).contains("\u540d\u5956\u52b1,\n"));
    assertTrue(host.events.contains("sent 8274"));
    assertTrue(Host.texts(RankPanel.instance).contains("\u5f53\u524d\u6392\u540d:10"));
    assertTrue(String.join("", Host.texts(RankPanel.instance)).contains("\u6392\u540d\u5347\u81f3@{#ffffdd00}10"));

    // the badge at the top left opens the leaderboard (8294 -> 8295)
    host.exec("tap 85 22");
    host.waitFor(300);
    assertTrue(RankPanel2.instance.isRegistered());
    assertTrue(host.events.contains("received 8295"));
  }
}
