/*
 * Drives a town session through the gift page, which is opened from the main panel's fifth bottom
 * slot. The redeem helper submits two codes in turn, and each submission waits on a host event
 * before its asserts run. The first must leave CardBindPage registered, and its message is closed
 * before the second code is tried. The second must bring the server-side hero's gold to 200 and
 * then unregister the page.
 */
package app.card.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ui.menu.MenuManager;
import app.widget.ButtonView;
import app.widget.TextInput;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** A gift code redeemed from the menu's gift page: a wrong code is refused, a good one pays and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftCodeTownTest {

  /**
   * Taps the page's first TextInput before typing, then its first ButtonView, so the page must
   * already be registered when this is called.
   */
  private static void redeem(Host host, String code) {
    host.tap(Host.first(CardBindPage.instance, TextInput.class));
    host.text(code);
    host.tap(Host.first(CardBindPage.instance, ButtonView.class));
  }

  @Test
  public void aGoodCodeAddsItsGoldAndClosesThePage() throws Exception {
    Host host = Host.town("\u793c\u5305\u5ba2");
    // Gold is read from this server-world hero object, the first account's, not from any
    // client-side record.
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the menu's gift code button (feature 11)
    host.tap(MenuManager.INSTANCE.getMainPanel().bottomSlots[4]);
    // No tap is sent until the page has registered, or the taps in redeem would find nothing to
    // hit.
    host.until(CardBindPage.instance::isRegistered);

    redeem(host, "NOSUCH");
    host.until(() -> host.events.contains("message: \u9519\u8bef\u7684\u5361\u53f7\u5bc6\u7801! \u5173\u95ed"));
    // The refused code leaves the page open, and its message box is closed so that the next tap
    // reaches the page.
    assertTrue(CardBindPage.instance.isRegistered());
    host.closeMessages();

    redeem(host, "MH2024");
    host.until(() -> host.events.contains("message: \u5151\u6362\u6210\u529f,\u83b7\u5f97100\u5143\u5b9d \u5173\u95ed"));
    assertEquals(200, hero.gold);
    host.until(() -> !CardBindPage.instance.isRegistered());
  }
}
