package app.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.shop.Finder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** J11: a hero of level 2 has the forge in the menu; strengthen the worn robe, its wash refused, the gem page asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgeTownTest {

  @Test
  public void strengthen() throws Exception {
    World.newHero = h -> h.level = 2;
    Host host = Host.town("\u94c1\u5320");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    Finder.tap(host, Finder.menu(host, 3));
    ForgeScreen forge = ForgeScreen.INSTANCE;
    assertTrue(forge.isRegistered());

    // the robe (selected first) from 寒铁1 to 寒铁2 for 90 silver
    Finder.tap(host, "\u5f3a\u5316");
    assertEquals(9910, hero.silver);
    assertNotNull(host.find("\u5bd2\u94c12\u7ea7"));
    assertNotNull(host.find("\u6211\u7684\u94f6\u5b50:9910"));
    host.shot("forge-strengthened");

    // a white robe can't be washed; the inlay page asks for the gems
    host.tap(275, 57); // the wash tab
    host.waitFor(200);
    assertNotNull(host.find("\u7d2b\u8272\u53ca\u4ee5\u4e0a\u88c5\u5907\u624d\u80fd\u6d17\u70bc"));
    host.tap(378, 57); // the inlay tab
    host.waitFor(300);
    assertTrue(GameServer.LOG.contains("-> 16436"));
  }
}
