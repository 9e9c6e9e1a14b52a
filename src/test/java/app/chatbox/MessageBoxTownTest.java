package app.chatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The HUD's message box holds the arena's rank reward; opened, its 领取 claims the reward and the box empties. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageBoxTownTest {

  @Test
  public void openTheBoxAndClaimTheGift() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    MessageBoxPanel box = MessageBoxPanel.getInstance();
    host.until(box::isVisible);
    host.tap(Host.first(box, MessageItem.class));
    // the server's option dialog (8345 subcode 1) for the gift
    host.until(() -> host.events.contains("message: \u534e\u5c71\u8bba\u5251\u7b2c11\u540d\u5956\u52b1 \u9886\u53d6 \u653e\u5f03"));
    app.shop.Finder.tap(host, "\u9886\u53d6");
    host.until(() -> !box.isVisible());
    assertEquals(20000, hero.silver);
    assertFalse(box.isVisible());
  }
}
