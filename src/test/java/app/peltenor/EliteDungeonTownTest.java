package app.peltenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config.StateRegistry;
import app.farm2.Activities;
import app.shop.Finder;
import app.skill.SkillTable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.BattleService;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;

/** The daily activities' elite dungeons: the list, a sweep of the cleared ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EliteDungeonTownTest {

  @Test
  public void sweepTheClearedEliteDungeons() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // 日常活动 (the top bar's third button), its elite dungeons' row
    Activities.open(host, SkillTable.skillNames[71]);
    host.until(() -> host.events.contains("received 1542") && host.find("\u9752\u98ce\u5be8(\u7cbe\u82f1)") != null);
    host.shot("j5-list");
    assertNotNull(host.find("\u9752\u98ce\u5be8(\u7cbe\u82f1)"));
    // a hero below VIP5 has no reset (VIP5可重置), nor the VIP features: auto fight (47), 立即合成 (70)
    assertNotNull(host.find("VIP5\u53ef\u91cd\u7f6e"));
    assertFalse(PelteNorListPanel.instance.resetButton.isActive());
    assertFalse(StateRegistry.instance.getState((short) 47) || StateRegistry.instance.getState((short) 70));
    // nothing cleared, nothing to sweep; once the first copy is cleared the list offers 全部扫荡
    assertFalse(PelteNorListPanel.instance.sweepAllButton.isActive());
    BattleService.cleared(hero).add((short) 201);
    PelteNorListPanel.requestSweepList();
    host.until(PelteNorListPanel.instance.sweepAllButton::isActive);
    host.tap(host.find("\u5168\u90e8\u626b\u8361"));
    host.until(() -> host.find("\u5f00\u59cb\u626b\u8361") != null);
    host.shot("j5-sweep");
    Finder.tap(host, "\u5f00\u59cb\u626b\u8361");
    host.until(() -> host.events.contains("received 12294") && PelteNorScreen.instance.sweepList.getChildren().size() == 1);
    host.shot("j5-swept");
    // the cleared elite dungeon is swept once: its stamina taken, its silver given, its page shown
    assertTrue(host.events.contains("received 12294"));
    assertEquals(95, hero.stamina);
    assertEquals(10500, hero.silver);
    assertEquals(1, PelteNorScreen.instance.sweepList.getChildren().size());
  }
}
