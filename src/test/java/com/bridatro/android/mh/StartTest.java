package com.bridatro.android.mh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chat.ui.ChatToolbar;
import app.chatbox.RoleStatePanel;
import app.sprite.actor.GameScene;
import app.ui.menu.MenuManager;
import com.bridatro.android.mh.session.LoginScene;
import com.game.app.AppConfig;
import com.game.battle.ServerSelectPanel;
import com.game.battle.SitDownPanel;
import java.util.List;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.host.Host;

/** The start as a player takes it, through the start command's host: launch to town, and back in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  @Test
  public void newAccountEntersTownAndKnownAccountGoesStraightIn() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    inOrder(host.events, "activity: StartActivity", "activity: MHActivity", "activity: LoginActivity",
        "activity: RegisterActivity", "sent 4097", "received 4100", "sent 4105", "received 8203",
        "sent 8192", "received 4102", "received 8194", "received 12288");
    assertEquals("\u5c0f\u660e", GameServer.world.accounts.values().iterator().next().hero.name);
    assertTrue(Host.texts(RoleStatePanel.instance).contains("\u5c0f\u660e"));
    assertTrue(ChatToolbar.instance.isVisible() && MenuManager.INSTANCE.getMainPanel().isRegistered());

    // tapping the map walks the hero there, and the game hears of it
    int x = GameScene.getInstance().getHero().getX();
    host.exec("tap 200 300");
    host.until(() -> GameScene.getInstance().getHero().getX() < x);
    assertTrue(GameScene.getInstance().getHero().getX() < x);
    assertTrue(host.events.contains("sent 12295"));

    // back asks first; cancelled, the game goes on
    host.exec("key back");
    host.until(() -> host.events.contains(
        "message: \u4f60\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417? \u786e\u5b9a \u53d6\u6d88"));
    host.exec("tap 352 294");
    assertTrue(host.inTown() && SitDownPanel.INSTANCE.isRegistered());

    // the system menu's way back to the login, where the login scene shows its version and buttons
    host.exec("tap 774 454");
    host.exec("tap 771 400");
    host.exec("tap 400 280");
    host.until(() -> host.top() instanceof LoginActivity);
    host.exec("key back");
    host.until(() -> Host.texts(LoginScene.instance).containsAll(
        List.of("\u7248\u672c\u53f7: V " + AppConfig.versionName, "\u767b\u5f55", "\u7248\u672c\u66f4\u65b0")));
    host.exec("tap 400 340");
    host.until(() -> host.top() instanceof LoginActivity);

    // the same account signs in again: its server shows its hero, and entering skips the creation
    int seen = host.events.size();
    host.exec("tap 472 257");
    host.until(() -> Host.texts(ServerSelectPanel.getInstance()).contains("1.Local"));
    assertTrue(Host.texts(ServerSelectPanel.getInstance()).contains("1.Local"));
    host.exec("tap 578 388");
    host.until(() -> host.events.subList(seen, host.events.size()).contains("received 12288") && host.inTown());
    List<String> again = host.events.subList(seen, host.events.size());
    inOrder(again, "sent 4097", "received 4100", "sent 4105", "sent 4101", "received 4102", "received 12288");
    assertFalse(again.contains("sent 8192"));
    assertTrue(host.inTown());
  }

  /** events holds these, in this order (others between them). */
  private static void inOrder(List<String> events, String... expected) {
    int i = 0;
    for (String e : events) {
      if (i < expected.length && e.equals(expected[i])) {
        i++;
      }
    }
    assertEquals("in order: " + events, expected.length, i);
  }
}
