package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ranking.RankPanel;
import game.session.GameSession;
import game.ui.ThemedButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;
import ui.widget.Container;

/** The arena's exchange button opens the 臣子令 exchange; a good above the level is refused, one is traded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeTownTest {

  @Test
  public void exchange() throws Exception {
    // level 19 opens the arena (feature 12); its exchange button opens the list
    World.newHero = h -> h.level = 19;
    Host host = Host.town("\u8d75\u516d");
    Finder.tap(host, Finder.menu(host, 12));
    host.until(RankPanel.instance::isRegistered);
    host.tap(60, 145); // the arena's exchange button (an image)
    ExchangeScreen screen = ExchangeScreen.INSTANCE;
    host.until(() -> screen.isRegistered() && screen.list.getChildren().size() >= 3);
    host.shot("exchange");

    // 紫金冠 needs level 30: refused
    Finder.tap(host, Host.first((Container) screen.list.getChild(2), ThemedButton.class));
    String refused = "\u5151\u6362[\u7d2b\u91d1\u51a0]\u9700\u8981\u8fbe\u523030\u7ea7,\u4f60\u7684\u7b49\u7ea7\u4e0d\u8db3!";
    host.until(() -> host.find(refused) != null);
    host.closeMessages();

    // 力量丹 for 5: confirmed, traded
    Finder.tap(host, Host.first((Container) screen.list.getChild(0), ThemedButton.class));
    Finder.tap(host, "\u786e\u5b9a");
    host.until(() -> GameSession.INSTANCE.findItemById((byte) 8).getRequirement() == 15);
    assertTrue(GameServer.LOG.contains("-> 16422"));
    assertEquals(15, GameSession.INSTANCE.findItemById((byte) 8).getRequirement());
  }
}
