package app.brilatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.shop.Finder;
import app.skill.SkillTable;
import app.widget.ButtonView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GameServer;
import stubs.game.World;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** The camp battle (夺金剑) from the daily activities' BOSS tab: join, inspire and fight. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampBattleTownTest {

  @Test
  public void joinTheCampBattleInspireAndFight() throws Exception {
    Host host = Host.town("\u5c0f\u660e");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    hero.level = 15;
    open(host);
    host.shot("j31-open");
    assertTrue(BrilaTiaScreen.instance.isRegistered());
    assertTrue(host.events.contains("received 8306"));
    Finder.tap(host, "\u53c2\u6218");
    host.until(() -> !BrilaTiaScreen.instance.joinButton.isActive());
    // joined: the server lists the hero and the button goes inactive
    assertTrue(host.events.contains("received 8309"));
    assertFalse(BrilaTiaScreen.instance.joinButton.isActive());
    // 元宝鼓舞, tapped again until it is sent (8311)
    for (int i = 0; i < 60 && !host.events.contains("sent 8311"); i++) {
      host.tap(host.find("\u5143\u5b9d\u9f13\u821e"));
      host.waitFor(1000);
    }
    host.until(() -> Host.texts(BrilaTiaScreen.instance).contains("\u9f13\u821e:10%"));
    host.shot("j31-inspired");
    // 元宝鼓舞 takes ten gold and raises the inspiration to 10%
    assertEquals(90, hero.gold);
    assertTrue(Host.texts(BrilaTiaScreen.instance).contains("\u9f13\u821e:10%"));
    // within a round the hero fights one of the other camp, and its report shows
    host.until(() -> !BrilaTiaScreen.instance.reportList.getChildren().isEmpty());
    host.shot("j31-fought");
    String report = Host.texts(BrilaTiaScreen.instance.reportList).get(0);
    assertTrue(report, report.contains(hero.name));
    // a report each round, more than the list shows; a drag up the list brings the later ones in
    host.until(() -> BrilaTiaScreen.instance.reportList.getChildren().size() >= 6);
    host.waitFor(300);
    Finder.dragIntoView(host, BrilaTiaScreen.instance.reportList, BrilaTiaScreen.instance.reportList.getChild(5), "j31-scrolled");
    // closed by its X while scrolled, opened again and joined (参战 tapped again until it is taken):
    // each new report shows as it comes
    host.tap((Component) BrilaTiaScreen.instance.getChildren().get(1));
    host.until(() -> !BrilaTiaScreen.instance.isRegistered());
    open(host);
    for (int i = 0; i < 60 && BrilaTiaScreen.instance.joinButton.isActive(); i++) {
      Finder.tap(host, "\u53c2\u6218");
      host.waitFor(1000);
    }
    host.until(() -> !BrilaTiaScreen.instance.reportList.getChildren().isEmpty());
    Component list = BrilaTiaScreen.instance.reportList, row = BrilaTiaScreen.instance.reportList.getChild(0);
    host.until(() -> row.getBounds().top >= list.getBounds().top && row.getBounds().bottom <= list.getBounds().bottom);
    host.shot("j31-reopened");
  }

  /**
   * 夺金剑's 前往 in the daily activities' BOSS tab (tapped again until the town, back from a
   * closed screen, takes it), until the screen has its state (8306).
   */
  private static void open(Host host) throws Exception {
    for (int i = 0; i < 60 && host.find(SkillTable.skillNames[35]) == null; i++) {
      host.exec("tap 437 57");
      host.exec("tap 209 80");
      host.waitFor(1000);
    }
    Component title = host.find(SkillTable.skillNames[35]);
    Component go = Host.first((Container) title.getParent().getParent().getParent(), ButtonView.class);
    int states = java.util.Collections.frequency(host.events, "received 8306");
    host.tap(go);
    host.until(() -> BrilaTiaScreen.instance.isRegistered() && java.util.Collections.frequency(host.events, "received 8306") > states);
  }
}
