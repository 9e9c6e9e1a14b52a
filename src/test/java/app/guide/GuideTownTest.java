package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.battle3.DungeonScreen;
import app.battle3.ScanPage;
import app.craft.ForgeScreen;
import app.craft.ItemDetailView;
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

/** The experience of level 2 opens 铸炼 and its guide (1541 subcode 2); the marked button, then the marked equipment, move it on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTownTest {

  @Test
  public void theForgeGuideFollowsTheMarkedButtons() throws Exception {
    Host host = Host.town("\u65b0\u624b");
    // a cleared dungeon swept twice, two rounds each: its experience takes the hero to level 2
    BattleService.cleared(GameServer.world.accounts.values().iterator().next().hero).add((short) 101);
    for (int i = 0; i < 8 && !DungeonScreen.instance.isRegistered(); i++) {
      host.exec("tap 740 330");
      host.exec("wait 1200");
    }
    host.tap(host.find("\u626b\u8361"));
    host.waitFor(300);
    host.tap(host.find("\u5f00\u59cb\u626b\u8361"));
    host.waitFor(300);
    host.tap(host.find("\u5f00\u59cb\u626b\u8361"));
    host.until(() -> GuideState.currentGuide == 200);
    assertTrue(host.events.contains("received 1541"));
    // back in town (the page's X tapped again until the page has gone) the level's rewards show
    // (28678); closed, the corner button brings the menu back
    for (int i = 0; i < 60 && ScanPage.instance.isRegistered(); i++) {
      host.tap(ScanPage.instance.getRightWidget());
      host.waitFor(300);
    }
    host.waitFor(300);
    assertTrue(RewardPanel.instance.isShowing());
    // the page button stands at the panel's bottom right, under its reward text
    Component close = host.find("\u5173\u95ed");
    assertTrue(close.getBounds().centerX() > RewardPanel.instance.getBounds().centerX()
        && close.getBounds().centerY() > RewardPanel.instance.getBounds().centerY());
    host.tap(close);
    host.waitFor(300);
    host.exec("tap 774 454");
    host.waitFor(300);
    host.shot("j46-marked");
    // the menu's new 铸炼 button carries the mark: it opens the forge at the guide's next step
    host.exec("tap 647 453");
    assertTrue(ForgeScreen.INSTANCE.isShowing());
    assertEquals(201, GuideState.currentGuide);
    // the marked weapon in the forge's list
    host.tap(marked(ForgeScreen.INSTANCE));
    assertEquals(202, GuideState.currentGuide);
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
