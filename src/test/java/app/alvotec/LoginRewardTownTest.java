/*
 * Plays the login reward through a whole town session against the stub game server. A tap on the
 * top bar opens the panel once packet 12801 has arrived, and a tap on the first row's claim sends
 * 12803. The stub server's hero record is read directly to see the payout on the server side. The
 * test then waits for the client's own profile to report the same sum.
 */
package app.alvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.ui.loginreward.LoginRewardDetail;
import client.ui.loginreward.LoginRewardPanel;
import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The top bar's login-reward button (feature 95) asks for the rewards; the first day's gift is claimed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginRewardTownTest {

  @Test
  public void claimTheFirstDaysGift() throws Exception {
    Host host = Host.town("\u7b7e\u5230");
    // The stub world's first account's hero, kept to check the silver the server pays.
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    host.exec("tap 501 117");
    // Waiting for the text first makes sure the panel is filled from the reply before the asserts
    // below read it.
    host.until(() -> Host.texts(LoginRewardPanel.INSTANCE).contains("\u7b2c\u4e00\u5929\u793c\u5305"));
    assertTrue(host.events.contains("received 12801"));
    assertTrue(LoginRewardPanel.INSTANCE.isShowing());
    assertTrue(Host.texts(LoginRewardPanel.INSTANCE).contains("\u7b2c\u4e00\u5929\u793c\u5305"));
    // the first day's 领取: the silver is paid, the row says so and the award shows
    host.exec("tap 169 148");
    // Both the detail window's award text and the row's new label change only on the server's
    // reply, so both are awaited before any assert.
    host.until(() -> Host.texts(LoginRewardDetail.INSTANCE).contains("\u94f6\u5b50x1000")
        && Host.texts(LoginRewardPanel.INSTANCE).contains("\u5df2\u9886\u53d6"));
    host.shot("j40-claimed");
    assertTrue(host.events.contains("sent 12803"));
    // The awaited award text names 1000 silver, which accounts for the total reaching 11000.
    assertEquals(11000, hero.silver);
    assertTrue(Host.texts(LoginRewardPanel.INSTANCE).contains("\u5df2\u9886\u53d6"));
    assertTrue(LoginRewardDetail.INSTANCE.isShowing());
    assertTrue(Host.texts(LoginRewardDetail.INSTANCE).contains("\u94f6\u5b50x1000"));
    // the HUD's silver follows (8198)
    host.until(() -> GameSession.INSTANCE.getProfile().getSilver() == 11000);
  }
}
