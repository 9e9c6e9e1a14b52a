/*
 * Runs a town session, taps the meditation point on the side bar by screen position, and polls
 * TrainPanel's texts until one label shows and the zero reading is gone. A second tap by position
 * closes the panel. The test then waits until two things hold: the status panel's zero reading is
 * gone, and the server world's hero exp equals the first actor's exp in the client session
 * profile. Only after both does it assert packets, visibility and the matching exp.
 */
package app.chatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The side bar's meditation sits the hero down, experience grows each second, closing ends it and the hero keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeditationTownTest {

  @Test
  public void meditationEarnsExperienceUntilClosed() throws Exception {
    Host host = Host.town("\u9759\u5fc3");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // These are raw coordinates on the 800x480 landscape layout set by @Config, so a layout change
    // moves the target.
    host.exec("tap 373 58");
    host.until(() -> TrainPanel.instance.isVisible() && TrainPanel.instance.hasRemaining());
    // Checked only after the panel shows, by which point the packet has been logged.
    assertTrue(host.events.contains("received 8301"));
    host.until(() -> Host.texts(TrainPanel.instance).contains("\u4fee\u70bc\u4e2d...")
        && !Host.texts(TrainPanel.instance).contains("0\u7ecf\u9a8c"));
    host.shot("j26-meditation");
    assertTrue(Host.texts(TrainPanel.instance).contains("\u4fee\u70bc\u4e2d..."));
    assertFalse(Host.texts(TrainPanel.instance).contains("0\u7ecf\u9a8c"));

    // its close button stops it: the hero keeps what he earned and the status bar shows it
    host.exec("tap 716 284");
    // The wait covers both the status bar text and the profile sync, so the asserts below can't
    // race either update.
    host.until(() -> !Host.texts(RoleStatePanel.instance).contains("\u7ecf\u9a8c:0.0%") && hero.exp == app.codec.records.ActorData.class
        .cast(game.session.GameSession.INSTANCE.getProfile().getActors()[0]).getExp());
    assertTrue(host.events.contains("sent 8303"));
    assertFalse(TrainPanel.instance.isVisible() || TrainPanel.instance.hasRemaining());
    assertTrue(hero.exp > 0);
    assertEquals(hero.exp, app.codec.records.ActorData.class.cast(
        game.session.GameSession.INSTANCE.getProfile().getActors()[0]).getExp());
    assertFalse(Host.texts(RoleStatePanel.instance).contains("\u7ecf\u9a8c:0.0%"));
  }
}
