package app.guild;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

/** J19: the guild's 帮会战 card shows the war's sign-up; the leader signs the guild up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildWarTownTest {

  @Test
  public void signTheGuildUpForTheWar() throws Exception {
    Host host = GuildTown.enter("\u5b59\u516b", 250000);
    GuildTown.relogin(host);
    GuildTown.ownGuild(host, "\u767d\u864e\u5802");
    // the profile names the new guild from the next login on; the guild button then opens it
    host.tap(GuildScreen.instance.getCloseButton());
    GuildTown.relogin(host);
    GuildTown.guildButton(host);
    host.waitFor(500);
    host.exec("tap 429 305");
    host.waitFor(500);
    host.shot("j19-signup");
    assertTrue(host.events.contains("received 12560"));
    assertTrue(ObnoFenSignupPanel.INSTANCE.isRegistered());
    host.tap(ObnoFenSignupPanel.INSTANCE.joinButton);
    host.waitFor(500);
    host.shot("j19-signed");
    assertTrue(host.events.contains("received 12561"));
    // the leader is entered and the panel says the guild is signed up
    assertTrue(Host.texts(ObnoFenSignupPanel.INSTANCE).contains("\u5b59\u516b"));
    assertTrue(Host.texts(ObnoFenSignupPanel.INSTANCE).toString().contains("\u5df2\u62a5\u540d"));
  }
}
