package app.battle3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.shop.Finder;
import app.widget.LabelView;
import app.sprite.actor.GameScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** From town through a map exit into a main-line dungeon, its battles, the loot and back; two lost fights, each hint across the result dialog, left by 退出副本. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DungeonTownTest {

  @Test
  public void walkIntoTheExitFightThroughTheDungeonAndComeBack() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the town's exit stands at its right edge: the hero walks there and the dungeon list opens
    Finder.toDungeonList(host);
    assertTrue(host.events.contains("received 12292"));
    host.shot("j3-list");
    Finder.tap(host, "\u9752\u98ce\u5be8");
    // the stamina is taken, the dungeon loads and the hero meets its first monster at once
    host.until(() -> BattleResultDialog.instance.isRegistered());
    assertEquals(95, hero.stamina);
    assertTrue(Host.texts(BattleResultDialog.instance).contains("\u4f60\u80dc\u5229\u4e86"));
    host.shot("j3-won");
    host.tap(host.find("\u786e\u5b9a"));
    host.exec("wait 2500");
    host.shot("j3-dungeon");
    // on to the second monster; its fall clears the dungeon and the rewards show
    for (int i = 0; i < 40 && !RewardDialog.instance.isRegistered(); i++) {
      if (!BattleResultDialog.instance.isRegistered()) {
        host.exec("tap 700 330");
      }
      host.exec("wait 1500");
      if (BattleResultDialog.instance.isRegistered()) {
        host.tap(host.find("\u786e\u5b9a"));
      }
    }
    host.shot("j3-reward");
    assertTrue(Host.texts(RewardDialog.instance).contains("\u5956\u52b1\u94f6\u5b50"));
    int silver = hero.silver;
    host.tap(host.find("\u786e\u5b9a"));
    host.until(host::inTown);
    host.shot("j3-town");
    assertEquals(10200, silver);
    assertEquals(1, GameScene.getInstance().currentMap.getWidth());
    assertNull(host.find("\u9000\u51fa\u526f\u672c"));
    // 黑风岭 is too strong for a level-1 hero: he loses, and 退出副本 still takes him back
    Finder.toDungeonList(host);
    Finder.tap(host, "\u9ed1\u98ce\u5cad");
    host.until(() -> BattleResultDialog.instance.isRegistered());
    assertTrue(Host.texts(BattleResultDialog.instance).contains("\u4f60\u5931\u8d25\u4e86"));
    host.shot("j3-lost");
    assertLossShown(host);
    host.tap(host.find("\u786e\u5b9a"));
    // he fights the monster again and loses again: the next hint shows as the first did
    host.until(() -> !BattleResultDialog.instance.isRegistered());
    for (int i = 0; i < 40 && !BattleResultDialog.instance.isRegistered(); i++) {
      host.exec("tap 700 330");
      host.exec("wait 1500");
    }
    host.shot("j3-lost2");
    assertLossShown(host);
    host.tap(host.find("\u786e\u5b9a"));
    Finder.leaveDungeon(host);
    host.until(() -> host.events.contains("sent 12304"));
    host.until(() -> host.inTown() && GameScene.getInstance().currentMap.getWidth() == 1);
  }

  /** The lost fight's hint runs across the dialog, and the hero's row (name, 经验+0) stands inside it above 确定. */
  private static void assertLossShown(Host host) {
    host.until(() -> host.find("\u7ecf\u9a8c+0") != null && !host.find("\u7ecf\u9a8c+0").getBounds().isEmpty());
    Rect dialog = BattleResultDialog.instance.getBounds();
    Rect hint = Host.first(BattleResultDialog.instance, LabelView.class).getBounds();
    assertTrue(hint + " in " + dialog, hint.height() > 0 && hint.width() >= dialog.width() * 9 / 10);
    Rect row = host.find("\u7ecf\u9a8c+0").getParent().getParent().getBounds();
    assertTrue(row + " in " + dialog, dialog.contains(row) && row.top >= hint.bottom
        && row.bottom <= host.find("\u786e\u5b9a").getBounds().top);
    assertTrue(Host.texts(host.find("\u7ecf\u9a8c+0").getParent()).contains("\u5c0f\u660e"));
  }
}
