/*
 * Drives the alchemy dialog through a simulated town host against a stub game server. It opens the
 * dialog from the menu, confirms the server's question once with its don't-ask-again box ticked,
 * then spends every remaining daily use until the refusal appears. Gold and silver are checked on
 * both the server's hero and the client's profile, and the uses-left count is read from the state
 * registry's primary setting.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.config.StateRegistry;
import app.shop.Finder;
import app.ui.menu.MenuManager;
import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** Alchemy (点金术) from the menu: one use, confirmed at the server's question, turns gold into silver. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlchemyTownTest {

  @Test
  public void alchemyTurnsGoldIntoSilverOnceTheQuestionIsConfirmed() throws Exception {
    Host host = Host.town("\u70bc\u91d1\u5e08");
    // The hero of the first account in the server's world; its gold and silver are the server-side
    // values compared with the client's.
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the menu's alchemy button (feature 10)
    host.tap(MenuManager.INSTANCE.getMainPanel().bottomSlots[3]);
    host.until(AlchemyDialog.instance::isRegistered);
    assertTrue(Host.texts(AlchemyDialog.instance).contains(
        "\u6d88\u8017@{#ffffff00}10@{#ffffffff}\u5143\u5b9d\u4f7f\u7528\u70b9\u91d1\u672f\uff0c\u83b7\u5f97@{#ff36ff00}1000@{#ffffffff}\u94f6\u5b50\u3002"));

    Finder.tap(host, "\u4f7f\u7528");
    host.until(() -> host.events.contains("message: \u662f\u5426\u82b1\u8d3910\u5143\u5b9d\u4f7f\u7528\u70b9\u91d1\u672f? \u786e\u5b9a \u53d6\u6d88"));
    // Nothing is spent while the question is open.
    assertEquals(100, hero.gold);
    host.exec("tap 244 256"); // its 下次不再提示
    host.tap(host.find("\u786e\u5b9a"));
    // Each use costs 10 gold, so 100 becomes 90 here and 80 after the next use, while the count
    // goes from 10 to 9 to 8.
    host.until(() -> StateRegistry.instance.settings.getPrimary() == 9 && GameSession.INSTANCE.getProfile().getSilver() == 11000);

    assertTrue(host.events.contains("sent 28675"));
    assertEquals(90, hero.gold);
    assertEquals(11000, hero.silver);
    assertEquals(11000, GameSession.INSTANCE.getProfile().getSilver());
    // the title's count of uses left follows the server's counters
    assertEquals(9, StateRegistry.instance.settings.getPrimary());
    // the prompt is off: the next use spends at once
    int asked = host.events.size();
    host.tap(host.find("\u4f7f\u7528"));
    host.until(() -> StateRegistry.instance.settings.getPrimary() == 8);
    assertEquals(80, hero.gold);
    assertTrue(host.events.subList(asked, host.events.size()).stream().noneMatch(e -> e.startsWith("message:")));

    // the last use closes the window with the client's box; at 剩余0次 使用 is refused by one box alone
    for (int left = 7; left >= 0; left--) {
      // Copied into an effectively final local so the lambda can capture it.
      int n = left;
      host.tap(host.find("\u4f7f\u7528"));
      // Each tap must lower the count by one before the next, from 7 down to 0, so eight more uses
      // follow the two above.
      host.until(() -> StateRegistry.instance.settings.getPrimary() == n);
    }
    // Matched with startsWith, since a message event can carry the box's button labels after its
    // text.
    String none = "message: \u60a8\u4eca\u5929\u4f7f\u7528\u70b9\u91d1\u672f\u7684\u6b21\u6570\u5df2\u7528\u5b8c\u4e86\u3002";
    host.until(() -> host.events.stream().anyMatch(e -> e.startsWith(none)));
    host.closeMessages();
    // Closing the message box must also close the dialog, which is then reopened from the same
    // menu slot.
    host.until(() -> !AlchemyDialog.instance.isRegistered());
    host.tap(MenuManager.INSTANCE.getMainPanel().bottomSlots[3]);
    host.until(AlchemyDialog.instance::isRegistered);
    int at = host.events.size();
    Finder.tap(host, "\u4f7f\u7528");
    host.until(() -> host.events.subList(at, host.events.size()).stream().anyMatch(e -> e.startsWith(none)));
    // Exactly one message since reopening, and no 8291 packet received, show the refusal is made
    // by the client alone.
    assertEquals(1, host.events.subList(at, host.events.size()).stream().filter(e -> e.startsWith("message:")).count());
    assertFalse(host.events.subList(at, host.events.size()).contains("received 8291"));
  }
}
