/*
 * Drives one town session through two claims of the day's arena reward via the NPC's link: the
 * first must send 8230, raise the hero's silver and report the reward as taken, and the second
 * must draw the nothing-left message and leave silver unchanged.
 */
package app.skill;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** 斗法奖励 (feature 93) claims the day's arena rank reward once; a second claim finds none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuelRewardTownTest {

  @Test
  public void duelRewardIsClaimedOnce() throws Exception {
    Host host = Host.town("\u6597\u58eb");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // Silver is read from the stub world's hero just before each claim, so each check compares
    // against the balance at that moment rather than a fixed amount.
    int silver = hero.silver;
    host.exec("tap 120 310");
    app.shop.Finder.tap(host, "@{u}[\u6597\u6cd5\u5956\u52b1]");
    // The claim is asynchronous, so this waits on the event log for the server's reply message
    // before any assertion reads silver.
    host.until(() -> host.events.stream().anyMatch(e -> e.startsWith("message: \u534e\u5c71\u8bba\u5251\u7b2c")));
    assertTrue(host.events.contains("sent 8230"));
    assertTrue(hero.silver > silver);
    assertTrue(host.events.stream().anyMatch(e -> e.startsWith("message: \u534e\u5c71\u8bba\u5251\u7b2c")
        && e.contains("\u5956\u52b1\u5df2\u9886\u53d6")));
    host.shot("j39-claimed");
    host.closeMessages();

    // The second round repeats the same tap and link; only the reply differs, and silver must
    // equal the value read just before.
    silver = hero.silver;
    host.exec("tap 120 310");
    app.shop.Finder.tap(host, "@{u}[\u6597\u6cd5\u5956\u52b1]");
    host.until(() -> host.events.contains("message: \u6ca1\u6709\u53ef\u9886\u53d6\u7684\u6597\u6cd5\u5956\u52b1 \u5173\u95ed"));
    assertTrue(hero.silver == silver);
  }
}
