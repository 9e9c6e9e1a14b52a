package app.ranking;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.shop.Finder;
import app.ui.menu.MenuManager;
import app.widget.CountdownView;
import game.session.GameSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.Rec;
import stubs.game.SocialService;
import stubs.game.World;
import stubs.host.Host;

/**
 * At level 19 the menu opens the arena; a challenge up the ladder is fought and lost, the
 * record row tells of it and the hero keeps his rank; another player who beats him takes it; the
 * badge opens the leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaTownTest {

  @Test
  public void loseUpTheLadderAndSeeTheLeaderboard() throws Exception {
    World.newHero = h -> h.level = 19;
    Host host = Host.town("\u5c0f\u660e");
    Finder.visitDungeon(host);
    // the menu, folded in the dungeon, is opened by its corner button once the town takes taps
    for (int i = 0; i < 20 && MenuManager.INSTANCE.getMainPanel().bottomSlots[2].getParent() == null; i++) {
      host.exec("tap 774 454");
      host.waitFor(500);
    }
    host.tap(MenuManager.INSTANCE.getMainPanel().bottomSlots[2]);
    host.until(RankPanel.instance::isRegistered);
    // closed by its X, the arena leaves the town without 退出副本
    java.lang.reflect.Field close = RankPanel.class.getDeclaredField("closeButton");
    close.setAccessible(true);
    host.tap((ui.widget.Component) close.get(RankPanel.instance));
    host.until(() -> !RankPanel.instance.isRegistered());
    assertNull(host.find("\u9000\u51fa\u526f\u672c"));
    host.tap(MenuManager.INSTANCE.getMainPanel().bottomSlots[2]);
    host.until(() -> Host.texts(RankPanel.instance).contains("\u5f53\u524d\u6392\u540d:11"));
    assertTrue(Host.texts(RankPanel.instance).contains("\u5f53\u524d\u6392\u540d:11"));

    // the slot of rank 6, a level 25 fighter: the server fights the battle, the hero loses
    host.tap(host.find("\u6392\u540d:6"));
    // the battle plays; its result box is closed until the record row shows
    for (int i = 0; i < 240; i++) {
      host.waitFor(500);
      if (host.find("\u786e\u5b9a") != null) {
        host.tap(host.find("\u786e\u5b9a"));
      }
      if (RankPanel.instance.isRegistered() && RankPanel.instance.isVisible() && host.find("[\u67e5\u770b]") != null) {
        break;
      }
    }
    // the cooldown shows beside 冷却时间:
    assertTrue(Host.first(RankPanel.instance, CountdownView.class).getBounds().height() > 10);
    // the rewards start their own line, so a number never breaks at the label's edge
    assertTrue(String.join("", Host.texts(RankPanel.instance)).contains("\u540d\u5956\u52b1,\n"));
    assertTrue(host.events.contains("sent 8274"));
    assertTrue(Host.texts(RankPanel.instance).contains("\u5f53\u524d\u6392\u540d:11"));
    assertTrue(String.join("", Host.texts(RankPanel.instance)).contains("\u4f60\u6218\u8d25\u4e86@{#ffffffff},\u6392\u540d\u4e0d\u53d8"));

    // another player of his level challenges him from below and, striking first, takes his rank
    SocialService.request(SocialService.greet("\u6797\u6e05\u98ce", "\u4f60\u597d"), 8274,
        new Rec().put(1, GameSession.INSTANCE.getProfile().getId()));
    host.until(() -> Host.texts(RankPanel.instance).contains("\u5f53\u524d\u6392\u540d:12"));
    assertTrue(String.join("", Host.texts(RankPanel.instance)).contains("\u6392\u540d\u964d\u81f3@{#ff36ff00}12"));

    host.shot("j22-beaten");
    // the badge at the top left opens the leaderboard (8294 -> 8295), once the screen has come back from the battle
    for (int i = 0; i < 60 && !RankPanel2.instance.isRegistered(); i++) {
      host.exec("tap 85 22");
      host.waitFor(500);
    }
    assertTrue(RankPanel2.instance.isRegistered());
    assertTrue(host.events.contains("received 8295"));
  }
}
