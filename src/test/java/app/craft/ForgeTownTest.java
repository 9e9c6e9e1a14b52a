package app.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.battle3.DungeonScreen;
import app.battle3.ScanPage;
import app.shop.Finder;
import java.util.Collections;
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
import ui.widget.Container;

/** Level 2 opens the forge in the menu; strengthen the worn robe, its wash refused, a gem inlaid in the sword. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgeTownTest {

  @Test
  public void strengthen() throws Exception {
    Host host = Host.town("\u94c1\u5320");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // level 2 comes from a cleared dungeon swept twice; its tabs open with it (8289)
    BattleService.cleared(hero).add((short) 101);
    for (int i = 0; i < 8 && !DungeonScreen.instance.isRegistered(); i++) {
      host.exec("tap 740 330");
      host.exec("wait 1200");
    }
    Finder.tap(host, "\u626b\u8361");
    host.waitFor(300);
    Finder.tap(host, "\u5f00\u59cb\u626b\u8361");
    host.waitFor(300);
    Finder.tap(host, "\u5f00\u59cb\u626b\u8361");
    host.waitFor(300);
    host.tap(ScanPage.instance.getRightWidget());
    host.waitFor(300);
    Finder.tap(host, "\u5173\u95ed");
    host.waitFor(300);
    Finder.tap(host, Finder.menu(host, 3));
    ForgeScreen forge = ForgeScreen.INSTANCE;
    host.until(forge::isRegistered);

    // the robe (selected first) from 寒铁1 to 寒铁2 for 90 silver (the sweeps and level 2 brought 2800)
    Finder.tap(host, "\u5f3a\u5316");
    host.until(() -> host.find("\u6211\u7684\u94f6\u5b50:12710") != null);
    assertEquals(12710, hero.silver);
    assertNotNull(host.find("\u5bd2\u94c12\u7ea7"));
    assertNotNull(host.find("\u6211\u7684\u94f6\u5b50:12710"));
    host.shot("forge-strengthened");

    // a white robe can't be washed; the inlay page asks for the gems
    host.tap(275, 57); // the wash tab
    host.until(() -> host.find("\u7d2b\u8272\u53ca\u4ee5\u4e0a\u88c5\u5907\u624d\u80fd\u6d17\u70bc") != null);
    host.tap(378, 57); // the inlay tab
    host.until(() -> GameServer.LOG.contains("-> 16436"));

    // 青锋剑's first socket drilled and chosen; 我的宝石 shows its grid, hint and pager one under
    // the other, one page for the one stack of gems
    GemPanel gems = forge.gemPanel;
    Finder.tap(host, "\u9752\u950b\u5251");
    for (int state = 1; state <= 2; state++) {
      for (int i = 0; i < 1200 && gems.slots[0].getState() != state; i++) {
        host.waitFor(100);
      }
      Finder.tap(host, gems.slots[0]);
    }
    Finder.tap(host, gems.inlayButton);
    host.until(() -> host.find("1/1") != null);
    List<?> rows = host.find("\u53cc\u51fb\u9009\u62e9\u88c5\u5907").getParent().getChildren();
    for (int i = 1; i < rows.size(); i++) {
      assertTrue(((Component) rows.get(i)).getBounds().top >= ((Component) rows.get(i - 1)).getBounds().bottom);
    }
    host.shot("forge-gems");
    // a gem used: the socket shows its name and its note
    host.tap(((Container) rows.get(0)).getChild(0));
    Finder.tap(host, "\u4f7f\u7528");
    host.until(() -> Collections.frequency(Host.texts(gems), "1\u7ea7\u5b9d\u77f3") == 2);
  }
}
