package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.blocks2.Item;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The merchant's link opens the mystery shop; buy, the luck list, the timer, refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MysteryShopTownTest {

  @Test
  public void buyAndRefresh() throws Exception {
    Host host = Host.town("\u963f\u798f");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // walk to the merchant, then his 神秘商人 link (feature 28)
    host.exec("tap 260 220");
    Finder.tap(host, Finder.link(host, 28));
    ShopScreen shop = ShopScreen.instance;
    host.until(() -> shop.isRegistered() && shop.itemSlots[5].item != null);
    // six goods, the six-hour timer running
    Item good = shop.itemSlots[5].item;
    assertFalse(shop.countdownLabel.isFinished());

    // buy the last: sold out for this round, and the luck list names the buyer
    Finder.tap(host, shop.itemSlots[5].buyButton);
    host.until(() -> ("\u963f\u798f\u8d2d\u5f97" + good.getName()).equals(Host.texts(shop.rankingLabels[0]).get(0)));
    assertEquals(10000 - good.getAttributes().getCount(), hero.silver);
    assertFalse(shop.itemSlots[5].buyButton.isEnabled());
    assertEquals("\u963f\u798f\u8d2d\u5f97" + good.getName(), Host.texts(shop.rankingLabels[0]).get(0));
    host.shot("mystery-bought");

    // a refresh brings other goods, all on sale again
    Finder.tap(host, "\u5237\u65b0\u7269\u54c1");
    host.until(() -> !good.getName().equals(shop.itemSlots[5].item.getName()));
    assertTrue(shop.itemSlots[5].buyButton.isEnabled());
  }
}
