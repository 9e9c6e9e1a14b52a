package app.craft;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.partner.ui.TeamWindow;
import app.shop.Finder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.host.Host;

/** The bag's 合成 on a recipe opens the craft screen; 制作 turns its materials into the sword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CraftTownTest {

  @Test
  public void craft() throws Exception {
    Host host = Host.town("\u5de7\u5320");
    Finder.tap(host, Finder.menu(host, 2));
    Finder.tap(host, cell(host, "\u94c1\u5251\u56fe\u8c31"));
    Finder.tap(host, "\u5408\u6210");
    host.until(() -> CraftScreen.INSTANCE.isRegistered() && host.find("7/2") != null);
    // the recipe's two materials, held 5 of 1 and 7 of 2
    assertNotNull(host.find("5/1"));
    assertNotNull(host.find("7/2"));
    // under the recipe's title its materials read on one line (18 px), clear of the grid
    ui.widget.Component need = host.find("\u94c1\u77ff\u4e0e\u5f00\u5b54\u77f3");
    assertTrue(need.getOverlay().getHeight2() < 2 * 18);
    assertTrue(need.getBounds().top + need.getOverlay().getHeight2() <= host.find("5/1").getParent().getBounds().top);
    host.shot("craft");

    Finder.tap(host, "\u5236\u4f5c");
    host.until(() -> GameServer.LOG.contains("-> 8217"));
    // the windows close; the bag, opened again, holds the sword and no recipe
    Finder.tap(host, Finder.menu(host, 2));
    host.shot("crafted");
    assertNotNull(cell(host, "\u7cbe\u94c1\u5251"));
    assertNull(Finder.bagCell(TeamWindow.ownInstance, "\u94c1\u5251\u56fe\u8c31"));
  }

  /** The bag's cell showing the item of this name, once the bag shows it. */
  private static ui.widget.Component cell(Host host, String name) {
    host.until(() -> Finder.bagCell(TeamWindow.ownInstance, name) != null);
    return Finder.bagCell(TeamWindow.ownInstance, name);
  }
}
