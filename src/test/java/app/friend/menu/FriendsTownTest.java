package app.friend.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chat.ui.ChatPanel;
import app.chat.ui.ChatToolbar;
import app.codec.records.ActorData;
import app.shop.Finder;
import app.ui.menu.MenuManager;
import java.util.Collections;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.Rec;
import stubs.game.SocialService;
import stubs.game.World;
import stubs.host.Host;
import ui.widget.Component;

/**
 * A player who speaks in the world channel is followed from the chat's player menu; at level
 * 5 the friend list shows him, and stamina is given to him and, given while the hero was logged
 * out, accepted from him after the next login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTownTest {

  @Test
  public void followFromChatThenGiveAndAcceptStamina() throws Exception {
    World.newHero = h -> h.level = 5;
    Host host = Host.town("\u5c0f\u660e");
    World.Hero me = GameServer.world.accounts.values().iterator().next().hero;
    // another player, played beside the program, makes his hero and greets the world
    World.Account other = SocialService.greet("\u6797\u6e05\u98ce", "\u4f60\u597d");
    host.until(() -> Host.texts(ChatToolbar.instance).toString().contains("\u6797\u6e05\u98ce"));

    host.tap(ChatToolbar.instance);
    host.until(ChatPanel.instance::isRegistered);
    // his line in the chat window: a tap shows the player menu
    host.tap(Host.first(ChatPanel.instance, Class.forName("app.chat.ui.ChatMessageItem")));
    Finder.tap(host, "\u52a0\u4e3a\u597d\u53cb");
    host.until(() -> host.events.contains("message: \u6210\u529f\u5173\u6ce8\u6797\u6e05\u98ce \u5173\u95ed"));
    host.closeMessages();
    ChatPanel.instance.unregister();

    openFriends(host);
    Finder.tap(host, Host.first(FriendListPanel.INSTANCE, FriendItem.class));
    Finder.tap(host, "\u8d60\u9001\u4f53\u529b");
    host.until(() -> host.events.contains("sent 8347"));

    // 小明 logs out (返回登录); meanwhile he follows back and gives stamina
    host.exec("tap 514 39");
    host.exec("tap 772 391");
    Finder.tap(host, "\u8fd4\u56de\u767b\u5f55");
    host.until(() -> host.top() instanceof LoginActivity && GameServer.LOG.contains("-> 8275"));
    ActorData follow = new ActorData();
    follow.setRequestType(1);
    follow.setOwnerId(me.id);
    SocialService.request(other, 8260, follow);
    SocialService.request(other, 8347, new Rec().put(1, me.id));

    // 小明 logs in again: the row offers the stamina, accepting adds it
    host.exec("tap 472 257");
    host.until(() -> Collections.frequency(host.events, "received 4100") == 2);
    host.exec("tap 578 388");
    host.until(() -> host.inTown() && ChatToolbar.instance.isVisible());
    openFriends(host);
    Finder.tap(host, Host.first(FriendListPanel.INSTANCE, FriendItem.class));
    Finder.tap(host, "\u63a5\u53d7\u4f53\u529b");
    host.until(() -> me.stamina == 105);
    assertTrue(host.events.contains("sent 8348"));
    assertEquals(105, me.stamina);
  }

  /** The menu's first button, the menu opened where it is still folded. */
  private static void openFriends(Host host) throws Exception {
    for (int i = 0; i < 30 && !FriendListPanel.INSTANCE.isRegistered(); i++) {
      Component slot = MenuManager.INSTANCE.getMainPanel().bottomSlots[0];
      host.exec(slot.getParent() == null ? "tap 774 454" : "tap " + slot.getBounds().centerX() + " " + slot.getBounds().centerY());
    }
    host.until(() -> FriendListPanel.INSTANCE.isRegistered() && Host.first(FriendListPanel.INSTANCE, FriendItem.class) != null);
  }
}
