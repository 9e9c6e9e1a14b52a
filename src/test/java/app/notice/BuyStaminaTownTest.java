package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.shop.Finder;
import app.ui.menu.MenuManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** Buying stamina from the HUD's top bar, confirmed at the server's question, turns gold into stamina. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyStaminaTownTest {

  @Test
  public void aConfirmedBuyTurnsGoldIntoStamina() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the top bar's fourth button (feature 19)
    Container bar = (Container) MenuManager.INSTANCE.getSideBar().getChildren().get(0);
    host.tap((Component) bar.getChildren().get(3));
    host.until(BuyPowerPanel.INSTANCE::isRegistered);

    Finder.tap(host, "\u8d2d\u4e70");
    host.until(() -> host.events.contains("message: \u662f\u5426\u82b1\u8d3920\u5143\u5b9d\u8d2d\u4e7050\u4f53\u529b? \u786e\u5b9a \u53d6\u6d88"));
    Finder.tap(host, "\u786e\u5b9a");
    host.until(() -> app.config.StateRegistry.instance.settings.getTertiary() == 4);
    assertEquals(150, hero.stamina);
    assertEquals(80, hero.gold);
    // the title's count of buys left follows the server's counters
    assertEquals(4, app.config.StateRegistry.instance.settings.getTertiary());
    // 取消 at the question leaves 购买 working: it asks again
    host.tap(host.find("\u8d2d\u4e70"));
    host.until(() -> host.events.stream().filter(e -> e.startsWith("message: \u662f\u5426")).count() == 2);
    Finder.tap(host, "\u53d6\u6d88");
    host.tap(host.find("\u8d2d\u4e70"));
    host.until(() -> host.events.stream().filter(e -> e.startsWith("message: \u662f\u5426")).count() == 3);

    // bought up to the last, the client's box closes the panel; at 剩余0次 购买 is refused by one box alone
    for (int left = 3; left >= 0; left--) {
      int n = left;
      Finder.tap(host, "\u786e\u5b9a");
      host.until(() -> app.config.StateRegistry.instance.settings.getTertiary() == n);
      if (n > 0) {
        host.tap(host.find("\u8d2d\u4e70"));
      }
    }
    String none = "message: \u60a8\u4eca\u5929\u7684\u8d2d\u4e70\u4f53\u529b\u6b21\u6570\u5df2\u7528\u5b8c\u3002";
    host.until(() -> host.events.stream().anyMatch(e -> e.startsWith(none)));
    host.closeMessages();
    host.until(() -> !BuyPowerPanel.INSTANCE.isRegistered());
    host.tap((Component) bar.getChildren().get(3));
    host.until(BuyPowerPanel.INSTANCE::isRegistered);
    int at = host.events.size();
    Finder.tap(host, "\u8d2d\u4e70");
    Finder.tap(host, "\u786e\u5b9a");
    host.until(() -> host.events.subList(at, host.events.size()).stream().anyMatch(e -> e.startsWith(none)));
    assertEquals(1, host.events.subList(at, host.events.size()).stream().filter(e -> e.startsWith(none)).count());
    assertFalse(host.events.subList(at, host.events.size()).contains("received 8291"));
  }
}
