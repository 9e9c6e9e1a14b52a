package app.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.blocks2.Enchantment;
import app.partner.ui.TeamWindow;
import app.partner.ui.Towns;
import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.host.Host;

/**
 * The warehouse (仓库), opened from the bag: store two things, take one out, sort, and open a
 * locked cell for gold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarehouseTownTest {

  @Test
  public void storeTakeOutSortAndExpand() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    // the menu's 背包, then its 仓库 button: warehouse on the left, the bag on the right
    Towns.menu(host, 647, TeamWindow.ownInstance::isRegistered);
    Towns.tap(host, "\u4ed3\u5e93");
    host.until(BagScreen.instance::isRegistered);
    // its empty cells show as cells: a gap between the first two
    java.awt.image.BufferedImage shot = javax.imageio.ImageIO.read(host.shot("j7-warehouse"));
    assertNotEquals(shot.getRGB(38, 105), shot.getRGB(60, 105));

    // the sword and the herbs go in, to the warehouse's first cells
    host.exec("tap 572 105");
    Towns.tap(host, "\u5b58\u4ed3");
    host.until(() -> warehouse(0).getItem() != null);
    host.exec("tap 618 105");
    Towns.tap(host, "\u5b58\u4ed3");
    host.until(() -> warehouse(1).getItem() != null);
    assertEquals("\u94c1\u5251", warehouse(0).getItem().getName());
    assertEquals("\u8349\u836f", warehouse(1).getItem().getName());
    assertNull(bag(0).getItem());

    // the sword comes out again; sorting closes the gap it left
    host.exec("tap 38 105");
    Towns.tap(host, "\u53d6\u51fa");
    host.until(() -> warehouse(0).getItem() == null && bag(0).getItem() != null);
    assertEquals("\u94c1\u5251", bag(0).getItem().getName());
    Towns.tap(host, "\u6574\u7406\u4ed3\u5e93");
    host.until(() -> host.events.contains("received 8216") && warehouse(1).getItem() == null);
    assertEquals("\u8349\u836f", warehouse(0).getItem().getName());
    assertNull(warehouse(1).getItem());

    // page 2 is locked: a cell there asks for 30 gold, and opens
    host.exec("tap 299 378");
    assertEquals(1, warehouse(42).getKind());
    host.exec("tap 38 105");
    host.until(() -> host.events.contains(
        "message: \u5f00\u542f1\u4e2a\u4ed3\u5e93\u7a7a\u95f4\u9700\u8981\u6d88\u801730\u5143\u5b9d! \u786e\u5b9a \u53d6\u6d88"));
    Towns.tap(host, "\u786e\u5b9a");
    host.until(() -> warehouse(42).getKind() == 0 && GameSession.INSTANCE.getProfile().getGold() == 70);
    assertEquals(70, GameSession.INSTANCE.getProfile().getGold());
    assertEquals(70, GameServer.world.accounts.values().iterator().next().hero.gold);

    // the bag's sword, after its page goes to the locked page 2 and back, shows its buttons again on a tap
    PageBar bagPages = (PageBar) Host.first(BagScreen.instance.bagPanel, PageBar.class);
    host.exec("tap 572 105");
    host.until(() -> host.find("\u5b58\u4ed3") != null);
    host.tap(bagPages.getChild(2));
    host.tap(bagPages.getChild(0));
    host.exec("tap 572 105");
    host.shot("j7-reselected");
    assertNotNull(host.find("\u5b58\u4ed3"));
  }

  private static Enchantment warehouse(int index) {
    return GameSession.INSTANCE.getProfile().getPrimaryChunks()[index];
  }

  private static Enchantment bag(int index) {
    return GameSession.INSTANCE.getProfile().getSecondaryChunks()[index];
  }
}
