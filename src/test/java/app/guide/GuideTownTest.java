package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.battle3.ScanPage;
import app.craft.ForgeScreen;
import app.craft.ItemDetailView;
import app.shop.Finder;
import app.ui.menu.MenuManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.BattleService;
import stubs.game.GameServer;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** J46: the experience of level 2 opens 铸炼 and its guide (1541 subcode 2); the marked button, then the marked equipment, move it on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTownTest {

  @Test
  public void theForgeGuideFollowsTheMarkedButtons() throws Exception {
    Host host = Host.town("\u65b0\u624b");
    // a cleared dungeon swept twice, two rounds each: its experience takes the hero to level 2
    BattleService.cleared(GameServer.world.accounts.values().iterator().next().hero).add((short) 101);
    Finder.toDungeonList(host);
    Finder.tap(host, "\u626b\u8361");
    Finder.tap(host, "\u5f00\u59cb\u626b\u8361");
    host.until(() -> host.events.contains("received 12294"));
    Finder.tap(host, "\u5f00\u59cb\u626b\u8361");
    host.until(() -> GuideState.currentGuide == 200);
    assertTrue(host.events.contains("received 1541"));
    // back in town the level's rewards show (28678); closed, the corner button brings the menu back
    host.tap(ScanPage.instance.getRightWidget());
    host.until(RewardPanel.instance::isShowing);
    // the page button stands at the panel's bottom right, under its reward text
    Component close = host.find("\u5173\u95ed");
    assertTrue(close.getBounds().centerX() > RewardPanel.instance.getBounds().centerX()
        && close.getBounds().centerY() > RewardPanel.instance.getBounds().centerY());
    host.tap(close);
    host.until(() -> !RewardPanel.instance.isShowing());
    host.exec("tap 774 454");
    host.until(() -> MenuManager.INSTANCE.getMainPanel().bottomSlots[0].getParent() != null);
    host.shot("j46-marked");
    // the menu's new 铸炼 button carries the mark: it opens the forge at the guide's next step
    host.exec("tap 647 453");
    host.until(() -> ForgeScreen.INSTANCE.isShowing() && marked(ForgeScreen.INSTANCE) != null);
    assertEquals(201, GuideState.currentGuide);
    // the marked weapon in the forge's list
    host.tap(marked(ForgeScreen.INSTANCE));
    host.until(() -> GuideState.currentGuide == 202);
  }

  /** The forge's equipment slot that carries the guide's mark. */
  private static Component marked(Container c) {
    for (Object o : c.getChildren()) {
      if (o instanceof ItemDetailView && ((Component) o).getDecorator() != null) {
        return (Component) o;
      }
      Component m = o instanceof Container ? marked((Container) o) : null;
      if (m != null) {
        return m;
      }
    }
    return null;
  }
}
