package app.guild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildTownTest {

  @Test
  public void guilds() throws Exception {
    Host host = GuildTown.enter("\u5f20\u4e09", 250000);
    GuildTown.relogin(host);
    host.shot("g0-town");
    GuildTown.guildButton(host);
    host.shot("g1-list");
  }
}
