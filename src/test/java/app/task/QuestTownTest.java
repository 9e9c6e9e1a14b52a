package app.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chatbox.PlayerInfoPanel;
import app.chatbox.RoleStatePanel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The quest log; the tracker's quest row walks the hero to the quest's NPC; accept there, submit from the NPC's dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestTownTest {

  @Test
  public void walkToTheNpcAcceptAndSubmit() throws Exception {
    Host host = Host.town("\u4fa0\u5ba2");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the tracker's info button opens the quest log: the offered quest on its second tab, its details beside
    host.exec("tap 655 31");
    host.until(TaskDialog.getInstance()::isShowing);
    host.exec("tap 210 81");
    host.exec("tap 180 158");
    host.exec("tap 180 192");
    host.shot("j45-log");
    host.until(() -> Host.texts(TaskDialog.getInstance()).contains("\u53bb\u89c1\u9a7f\u7ad9\u8001\u677f\u3002"));
    // the row's title (second tab's page: the tab view holds page, button, page, button), as tall
    // as it measures, stands within its group's clip (it lost its bottom rows)
    TaskListPanel page = (TaskListPanel) ((ui.widget.Container) Host.first(TaskDialog.getInstance(), app.widget.TabView.class)).getChildren().get(2);
    ui.widget.Component row = page.box.getFocused();
    app.widget.TreeItem group = (app.widget.TreeItem) row.getParent();
    assertTrue(row.getBounds().top + row.measureHeight() <= group.getContentBounds().bottom);
    // its group's header (1) folds the group: the row's white text no longer shows
    host.exec("tap 180 158");
    java.awt.image.BufferedImage folded = javax.imageio.ImageIO.read(host.shot("j45-folded"));
    for (int x = 131; x < 248; x++) {
      for (int y = 186; y < 204; y++) {
        assertTrue((folded.getRGB(x, y) & 0xff) < 0xc0);
      }
    }
    // the folded group's header too
    assertTrue(group.getHeader().getBounds().top + group.getHeader().measureHeight() <= group.getContentBounds().bottom);
    // a tap where the folded row stood reaches no row: the details stay empty (black)
    host.exec("tap 180 192");
    java.awt.image.BufferedImage details = javax.imageio.ImageIO.read(host.shot("j45-folded-tap"));
    for (int x = 265; x < 685; x++) {
      for (int y = 105; y < 300; y++) {
        assertTrue((details.getRGB(x, y) & 0xffffff) == 0);
      }
    }
    host.exec("tap 698 38");
    // the tracker's row: the hero walks to 驿站老板, where the quest dialog offers the quest
    host.tap(Host.first(TaskPanel.instance, TaskRow.class));
    host.until(TaskActionDialog.instance::isShowing);
    host.shot("j45-offer");
    app.shop.Finder.tap(host, "\u63a5\u53d7\u4efb\u52a1");
    host.until(() -> host.events.contains("received 8245"));
    assertFalse(TaskActionDialog.instance.isShowing());

    // the NPC's dialog lists the quest as done; its row opens the dialog that submits it
    host.exec("tap 410 300");
    host.until(PlayerInfoPanel.instance::isShowing);
    host.exec("tap 418 228");
    app.shop.Finder.tap(host, "\u5b8c\u6210\u4efb\u52a1");
    // its experience goes to the hero and the status bar follows it
    host.until(() -> hero.exp == 100 && !Host.texts(RoleStatePanel.instance).contains("\u7ecf\u9a8c:0.0%"));
    host.shot("j45-next");
    // the tracker and the NPC now offer the next quest of the chain
    host.until(() -> Host.texts(TaskPanel.instance).contains("\u62dc\u89c1\u5e08\u7236"));
  }
}
