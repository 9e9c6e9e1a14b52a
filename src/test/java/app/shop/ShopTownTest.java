package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chatbox.TabButton;
import app.ui.draw.ItemSlotRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The bag's shop button opens the goods shop; buy, sell from the bag, buy back; the treasure shop's buy for 元宝; the craft shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTownTest {

  @Test
  public void buySellAndBuyBack() throws Exception {
    Host host = Host.town("\u638c\u67dc");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the main menu's bag (feature 2), then the bag's shop button (85)
    Finder.tap(host, Finder.menu(host, 2));
    // the hero's blade comes off into the bag
    host.exec("tap 181 209");
    Finder.tap(host, "\u5378\u4e0b");
    Finder.tap(host, "\u5546\u5e97");
    ShopScreen2 shop = ShopScreen2.INSTANCE;
    host.until(shop::isRegistered);

    // its preview (sixteen lines) drags up until its end stands in the preview, above the menu
    host.until(() -> Finder.bagCell(shop.bagPanel, "\u9752\u950b\u5251") != null);
    Finder.tap(host, Finder.bagCell(shop.bagPanel, "\u9752\u950b\u5251"));
    host.until(() -> host.find("\u5356\u51fa") != null);
    ui.widget.Container preview = (ui.widget.Container) host.find("\u5356\u51fa").getParent().getParent().getChild(0);
    host.dragToEnd(preview);
    host.shot("shop-blade");
    assertTrue(preview.getChild(0).getBounds().bottom <= preview.getVisibleBounds().bottom);

    // buy the second good, 布衣 for 150 silver
    ItemGridPanel goods = (ItemGridPanel) shop.slotPanel.getPage(0);
    Finder.tap(host, goods.slots[1]);
    host.shot("shop-selected");
    Finder.tap(host, "\u8d2d\u4e70");
    host.until(() -> "\u6211\u7684\u94f6\u5b50: 9850".equals(shop.silverLabel.getText()) && Finder.bagCell(shop.bagPanel, "\u5e03\u8863") != null);
    assertEquals(9850, hero.silver);
    assertEquals("\u6211\u7684\u94f6\u5b50: 9850", shop.silverLabel.getText());
    host.shot("shop-bought");


    // sell it from the bag for 10: it joins the buyback list
    Finder.tap(host, Finder.bagCell(shop.bagPanel, "\u5e03\u8863"));
    Finder.tap(host, "\u5356\u51fa");
    host.until(() -> Finder.bagCell(shop.bagPanel, "\u5e03\u8863") == null);
    assertEquals(9860, hero.silver);
    assertNull(Finder.bagCell(shop.bagPanel, "\u5e03\u8863"));
    Finder.tap(host, Finder.children(shop.slotPanel, TabButton.class).get(1));
    host.until(() -> ((ItemGridPanel) shop.slotPanel.getPage(1)).items.length == 1);
    ItemGridPanel sold = (ItemGridPanel) shop.slotPanel.getPage(1);
    assertEquals(1, sold.items.length);
    Finder.tap(host, sold.slots[0]);
    host.shot("shop-sold");

    // buy it back
    Finder.tap(host, "\u4e70\u56de");
    host.until(() -> Finder.bagCell(shop.bagPanel, "\u5e03\u8863") != null);
    assertEquals(9850, hero.silver);
    assertNotNull(Finder.bagCell(shop.bagPanel, "\u5e03\u8863"));
    assertNull(((ItemSlotRenderer) sold.slots[0].getRenderer()).getItem());

    // the merchant's treasure shop (89) sells 玉佩 for 30 元宝: the 元宝 label follows the buy
    Finder.tap(host, shop.getCloseButton());
    host.exec("tap 260 220");
    Finder.tap(host, Finder.link(host, 89));
    Finder.tap(host, Finder.children(shop.slotPanel, TabButton.class).get(0));
    Finder.tap(host, ((ItemGridPanel) shop.slotPanel.getPage(0)).slots[1]);
    Finder.tap(host, "\u8d2d\u4e70");
    host.until(() -> "\u6211\u7684\u5143\u5b9d: 70".equals(shop.goldLabel.getText()));
    // the buy's bag refresh leaves 玉佩 chosen (the bag cell chosen for the sale is dropped): 购买 buys another
    Finder.tap(host, "\u8d2d\u4e70");
    host.until(() -> "\u6211\u7684\u5143\u5b9d: 40".equals(shop.goldLabel.getText()));

    // the smith's 合成店 link (90) opens the craft shop, whose first good is 铁矿
    Finder.tap(host, shop.getCloseButton());
    host.exec("tap 540 240");
    Finder.tap(host, Finder.link(host, 90));
    host.until(() -> ((ItemGridPanel) shop.slotPanel.getPage(0)).items[0].getHeader().getName().equals("\u94c1\u77ff"));
    assertEquals("\u94c1\u77ff", ((ItemGridPanel) shop.slotPanel.getPage(0)).items[0].getHeader().getName());
  }
}
