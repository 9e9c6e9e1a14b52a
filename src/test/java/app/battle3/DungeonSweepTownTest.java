package app.battle3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.guide.RewardPanel;
import app.sprite.actor.GameScene;
import app.shop.Finder;
import app.notice.TipsPanel;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.BattleService;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;
import ui.widget.Component;

/** A cleared dungeon's card sweeps it for the rounds the player asks, with its drops sold; at no stamina its tip shows in front. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DungeonSweepTownTest {

  @Test
  public void sweepAClearedDungeonFromItsCard() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    BattleService.cleared(hero).add((short) 101);
    Finder.toDungeonList(host);
    Finder.tap(host, "\u626b\u8361");
    assertTrue(ScanPage.instance.isRegistered());
    host.waitFor(300);
    // two rounds (what the stamina allows is offered), the drops sold
    assertEquals("2", ScanPage.instance.roundInput.getText());
    host.tap(host.find("\u81ea\u52a8\u552e\u51fa\u526f\u672c\u6389\u843d\u7269\u54c1"));
    host.tap(host.find("\u5f00\u59cb\u626b\u8361"));
    host.exec("wait 500");
    host.shot("j4-swept");
    assertTrue(host.events.contains("received 12294"));
    assertEquals(90, hero.stamina);
    assertEquals(10000 + 2 * (200 + 10), hero.silver);
    assertEquals(2, ScanPage.instance.pageGrid.getChildren().size());
    // 黑风岭 lost: its 小提示 stays open under the sweep page opened after it
    host.tap(ScanPage.instance.getRightWidget());
    host.waitFor(300);
    Finder.toDungeonList(host);
    Finder.tap(host, "\u9ed1\u98ce\u5cad");
    host.until(() -> BattleResultDialog.instance.isRegistered());
    host.tap(host.find("\u786e\u5b9a"));
    host.until(() -> TipsPanel.INSTANCE.isRegistered() && host.find("\u9000\u51fa\u526f\u672c") != null);
    Finder.leaveDungeon(host);
    host.until(() -> host.inTown() && GameScene.getInstance().currentMap.getWidth() == 1);
    Finder.toDungeonList(host);
    Finder.tap(host, "\u626b\u8361");
    host.waitFor(300);
    // the rest of the stamina swept, the stamina tip shows in front; the page still answers: its X closes it
    host.tap(host.find("\u6d88\u8017\u5b8c\u5269\u4f59\u4f53\u529b"));
    host.tap(host.find("\u5f00\u59cb\u626b\u8361"));
    host.until(() -> hero.stamina == 0 && inFront(TipsPanel.INSTANCE));
    // the page keeps the last four rounds, more than it shows; a drag up the list brings the last in
    host.until(() -> ScanPage.instance.pageGrid.getChildren().size() == 4);
    host.shot("j4-last4");
    Finder.dragIntoView(host, ScanPage.instance.pageGrid, ScanPage.instance.pageGrid.getChild(3), "j4-scrolled");
    host.tap(host.find("\u5f00\u59cb\u626b\u8361"));
    assertTrue(TipsPanel.INSTANCE.isRegistered());
    host.tap(ScanPage.instance.getRightWidget());
    assertFalse(ScanPage.instance.isRegistered());
    // the levels' rewards closed, the page opened again covers the tip; 开始扫荡 brings the tip back in front
    host.until(() -> RewardPanel.instance.isShowing());
    host.waitFor(300);
    host.tap(RewardPanel.instance.getRightWidget());
    Finder.toDungeonList(host);
    Finder.tap(host, "\u626b\u8361");
    host.waitFor(300);
    assertFalse(inFront(TipsPanel.INSTANCE));
    host.tap(host.find("\u5f00\u59cb\u626b\u8361"));
    assertTrue(inFront(TipsPanel.INSTANCE));
  }

  /** Whether the view is drawn last on its layer, over the others. */
  private static boolean inFront(Component c) {
    List<?> layer = c.getParent().getChildren();
    return layer.get(layer.size() - 1) == c;
  }
}
