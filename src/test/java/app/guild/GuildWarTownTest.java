package app.guild;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.config.StateRegistry;
import app.widget.Label;
import app.widget.ScrollList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.GuildService;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** The guild's 帮会战 card shows the war's sign-up; the leader signs the guild up, then watches last week's war. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuildWarTownTest {

  @Test
  public void signUpAndWatchLastWeeksWar() throws Exception {
    Host host = GuildTown.enter("\u5b59\u516b", 250000);
    GuildTown.relogin(host);
    // as a player who plays up to the guild: the sign-up that opened at the start has closed
    GuildService.signupEnd = System.currentTimeMillis();
    GuildTown.ownGuild(host, "\u767d\u864e\u5802");
    // the new guild's screen offers its 帮会战 card, with the next sign-up open
    host.exec("tap 429 305");
    host.until(() -> host.events.contains("received 12560") && ObnoFenSignupPanel.INSTANCE.isRegistered());
    host.shot("j19-signup");
    host.tap(ObnoFenSignupPanel.INSTANCE.joinButton);
    host.until(() -> Host.texts(ObnoFenSignupPanel.INSTANCE).toString().contains("\u5df2\u62a5\u540d"));
    host.shot("j19-signed");
    assertTrue(host.events.contains("received 12561"));
    // the leader is entered and the panel says the guild is signed up
    assertTrue(Host.texts(ObnoFenSignupPanel.INSTANCE).contains("\u5b59\u516b"));
    assertTrue(Host.texts(ObnoFenSignupPanel.INSTANCE).toString().contains("\u5df2\u62a5\u540d"));
    // the list's three titles (玩家名称 职位 等级) stand inside the window, each over its column of the leader's row
    Container list = (Container) Host.first(ObnoFenSignupPanel.INSTANCE, ScrollList.class);
    Container titles = (Container) list.getParent().getChildren().get(0);
    Container row = (Container) list.getChildren().get(0);
    host.until(() -> !((Component) row.getChildren().get(2)).getBounds().isEmpty());
    for (int i = 0; i < 3; i++) {
      Rect title = ((Component) titles.getChildren().get(i)).getBounds();
      Rect cell = ((Component) row.getChildren().get(i)).getBounds();
      assertTrue(ObnoFenSignupPanel.INSTANCE.getBounds().contains(title));
      assertTrue(title.centerX() > cell.left && title.centerX() < cell.right);
    }
    // the guild's war state, which its 帮会战 card reads, follows: the leader has entered (已参战)
    host.until(() -> "\u5df2\u53c2\u6218".equals(StateRegistry.instance.metadata.getWarStateText()));
    // last week's war: the bracket, whose title leaves the champion free, then the final's report
    host.tap(host.find("\u67e5\u770b\u6218\u62a5"));
    host.until(() -> host.find("\u5e2e\u4f1a\u6218\u5df2\u7ed3\u675f") != null);
    host.shot("j19-bracket");
    Component title = host.find("\u5e2e\u4f1a\u6218\u5df2\u7ed3\u675f");
    for (Object c : title.getParent().getChildren()) {
      assertTrue(c == title || !(c instanceof Label) || !Rect.intersects(title.getBounds(), ((Component) c).getBounds()));
    }
    app.shop.Finder.tap(host, "\u5929\u4e0b\u4f1a");
    host.until(() -> Host.first(GuildBattleScreen.INSTANCE, BattleRecordItem.class).getBounds().width() > 300);
    host.shot("j19-report");
    BattleRecordItem duel = (BattleRecordItem) Host.first(GuildBattleScreen.INSTANCE, BattleRecordItem.class);
    assertTrue("the duels are listed", duel.getBounds().width() > 300);
    host.tap(duel.replayLabel);
    host.until(() -> host.events.contains("received 24578"));
    host.shot("j19-replay");
  }
}
