/*
 * Starts a town host, taps the event NPC at a fixed screen point, then taps its 河蟹大餐 link, found
 * by its markup text. It then waits for TabScreen to register, checks that a child's TextOverlay
 * carries that name, and saves a screenshot.
 */
package game.ui.tabs;

import static org.junit.Assert.assertTrue;

import app.overlay.text.TextOverlay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;
import ui.widget.Component;

/** The town's event NPC links to page 59 (河蟹大餐), which opens its window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeastTownTest {

  @Test
  public void npcLinkOpensTheFeastWindow() throws Exception {
    Host host = Host.town("\u5403\u8d27");
    host.exec("tap 120 310");
    app.shop.Finder.tap(host, "@{u}[\u6cb3\u87f9\u5927\u9910]");
    // Blocks until TabScreen is registered, so the title check below reads a screen that has been
    // built.
    host.until(TabScreen.instance::isRegistered);
    // its title bar names it
    assertTrue(TabScreen.instance.getChildren().stream().anyMatch(c -> ((Component) c).getOverlay() instanceof TextOverlay
        && "\u6cb3\u87f9\u5927\u9910".equals(((TextOverlay) ((Component) c).getOverlay()).getText())));
    host.shot("j34-feast");
  }
}
