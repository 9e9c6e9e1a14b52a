package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.chatbox.TrainPanel;
import app.ui.menu.MenuManager;
import game.session.GameSession;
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

/** The top bar's 开服大礼 button (feature 92) shows the activity sent on entering; its first award is claimed, the next offered once levelling reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenGiftTownTest {

  @Test
  public void claimTheFirstLevelAward() throws Exception {
    // a level 9 hero a step short of level 10, where the second award is reached
    World.newHero = h -> {
      h.level = 9;
      h.exp = 239;
    };
    Host host = Host.town("\u51b2\u7ea7");
    World.Hero hero = GameServer.world.accounts.values().iterator().next().hero;
    // the top bar's badges: 开服大礼 (92) sixth, 精彩活动 (82) seventh, each with an award to claim
    Container bar = (Container) MenuManager.INSTANCE.getSideBar().getChildren().get(0);
    assertNotNull(((Component) bar.getChildren().get(5)).getOverlay());
    assertNotNull(((Component) bar.getChildren().get(6)).getOverlay());
    host.exec("tap 373 117");
    host.until(() -> Host.texts(ActivityManager.getOpenPanel()).contains("\u51b2\u7ea7\u5956\u52b1"));
    RewardPanel panel = ActivityManager.getOpenPanel();
    assertTrue(panel.isShowing());
    assertTrue(Host.texts(panel).contains("\u51b2\u7ea7\u5956\u52b1"));
    // 领取奖励 of the level-1 award: 12808 subcode activity<<8|award, the silver paid, the button updated
    host.exec("tap 474 273");
    host.until(() -> Host.texts(panel).contains("\u5df2\u9886\u5956"));
    host.shot("j35-claimed");
    assertTrue(host.events.contains("sent 12808"));
    assertEquals(12000, hero.silver);
    assertTrue(Host.texts(panel).contains("\u5df2\u9886\u5956"));
    // the HUD's silver follows (8198), and only 开服大礼's badge goes
    host.until(() -> GameSession.INSTANCE.getProfile().getSilver() == 12000
        && ((Component) bar.getChildren().get(5)).getOverlay() == null);
    assertNull(((Component) bar.getChildren().get(5)).getOverlay());
    assertNotNull(((Component) bar.getChildren().get(6)).getOverlay());

    // 精彩活动 (feature 82): an award's label keeps its number on one line
    host.exec("tap 740 30");
    host.exec("tap 437 117");
    host.until(() -> !host.find("\u767b\u5f551\u6b21: \u94f6\u5b50x2000").getBounds().isEmpty());
    assertTrue(host.find("\u767b\u5f551\u6b21: \u94f6\u5b50x2000").getBounds().height() < 30);

    // a moment's meditation takes him to level 10: its award is offered at once (12809), 开服大礼's badge lit again
    host.exec("tap 740 30");
    host.exec("tap 373 58");
    host.until(() -> !Host.texts(TrainPanel.instance).contains("0\u7ecf\u9a8c"));
    host.exec("tap 716 284");
    host.until(() -> hero.level == 10 && ((Component) bar.getChildren().get(5)).getOverlay() != null);
  }
}
