package app.shop2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chatbox.MessageBoxPanel;
import app.chatbox.MessageItem;
import app.chatbox.PlayerInfoPanel;
import app.craft.TabButton;
import app.shop.Finder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.host.Host;
import ui.widget.Component;

/**
 * The merchant's 大圣取经 link opens the bet game; bet a point, spin, claim the reward; the
 * points shop exchanges a good; the rankings open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BetGameTownTest {

  @Test
  public void betSpinAndClaim() throws Exception {
    Host host = Host.town("\u609f\u7a7a");
    // the box's only message, the arena's gift, claimed: 忽略全部信息 goes with it
    MessageBoxPanel box = MessageBoxPanel.getInstance();
    host.until(box::isVisible);
    host.tap(Host.first(box, MessageItem.class));
    Finder.tap(host, "\u9886\u53d6");
    host.until(() -> !box.isVisible());
    Finder.visitDungeon(host);
    for (int i = 0; i < 40 && !PlayerInfoPanel.instance.isShowing(); i++) {
      host.exec("tap 260 220");
      host.waitFor(500);
    }
    Finder.tap(host, Finder.feature(PlayerInfoPanel.instance, 84));
    RotorScreen game = RotorScreen.getInstance();
    host.until(() -> game.isRegistered() && game.rightHintText.getValue() == 100);
    assertEquals(100, game.rightHintText.getValue());

    // one point on a column, then spin: the point is paid, the lamps run until the server's lamp
    Finder.tap(host, "\u6c42\u7ecf");
    Finder.tap(host, game.spinButton);
    host.until(() -> GameServer.LOG.contains("-> 1546") && game.rightHintText.getValue() == 99);
    host.until(() -> game.state != 1);
    host.shot("bet-spun");

    // the 500-point reward, once
    Finder.tap(host, "\u9886\u53d6");
    host.until(() -> game.rightHintText.getValue() == 599);
    assertEquals("\u5df2\u9886\u53d6", game.claimButton.getText());

    // SHOP (command 10) opens the closed points shop; its second good, 力量丹, costs 80 points (11),
    // which the bets' points follow
    host.exec("tap 322 46");
    host.until(() -> ShopPanel.instance.isRegistered() && Host.first(ShopPanel.instance, ItemSlot.class) != null);
    ItemSlot first = (ItemSlot) Host.first(ShopPanel.instance, ItemSlot.class);
    Finder.tap(host, Finder.children(first.getParent(), ItemSlot.class).get(1).exchangeButton);
    host.until(() -> Host.texts(ShopPanel.instance).contains("\u6211\u7684\u79ef\u5206\uff1a519"));
    assertTrue(Host.texts(ShopPanel.instance).contains("[\u609f\u7a7a]\u6210\u529f\u5151\u6362\u4e86\u529b\u91cf\u4e39x1"));
    assertEquals(519, game.rightHintText.getValue());
    host.shot("bet-exchanged");
    // 高手榜 (command 9) opens the closed rankings, their footer (刷新) inside the dialog
    Finder.tap(host, ShopPanel.instance.getCloseButton());
    Finder.tap(host, "\u9ad8\u624b\u699c");
    host.until(RankDialog.getInstance()::isRegistered);
    Component tab = Host.first(RankDialog.getInstance(), TabButton.class);
    Finder.tap(host, Finder.children(tab.getParent(), TabButton.class).get(1));
    host.until(() -> RankDialog.getInstance().getBounds().contains(host.find("\u5237\u65b0").getBounds()));
    // closed, the game leaves the town without the 退出副本 that the dungeon showed
    Finder.tap(host, RankDialog.getInstance().getCloseButton());
    host.exec("tap 772 22");
    host.until(() -> !game.isRegistered());
    assertNull(host.find("\u9000\u51fa\u526f\u672c"));
    // nor 忽略全部信息, no message having come since
    assertNull(host.find("\u5ffd\u7565\u5168\u90e8\u4fe1\u606f"));
  }
}
