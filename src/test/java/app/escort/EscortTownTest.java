package app.escort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.farm2.Activities;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** J23: from the daily activities onto the escort road, a cart refreshed and sent on its way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscortTownTest {

  @Test
  public void chooseACartAndStartTheEscort() throws Exception {
    Host host = Host.town("\u738b\u4e94");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    Activities.open(host, "\u62a4\u9556");
    assertTrue(EscortScreen.instance.isRegistered());
    assertTrue("the carts on the road", host.events.contains("received 13314"));
    host.shot("j23-road");
    host.tap(host.find("\u62a4\u9556"));
    host.waitFor(300);
    host.shot("j23-carts");
    int silver = hero.silver;
    host.tap(host.find("\u5237\u65b0\u9556\u8f66"));
    host.waitFor(300);
    assertTrue(host.events.contains("sent 13319"));
    assertEquals("a refresh costs silver", silver - 1000, hero.silver);
    host.tap(host.find("\u5f00\u59cb\u62a4\u9001"));
    host.waitFor(500);
    host.shot("j23-started");
    assertTrue(host.events.contains("sent 13325"));
    assertTrue(Host.texts(EscortScreen.instance).toString(),
        Host.texts(EscortScreen.instance).toString().contains("\u4f60\u5f00\u59cb\u62a4\u9001"));
  }
}
