package app.stronghold;


import app.farm2.Activities;
import app.battle3.BattleResultDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;
import ui.widget.Component;
import ui.widget.Container;

/** From the daily activities to the strongholds, a keeper's slot won, its reward panel, the leave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrongholdTownTest {

  @Test
  public void holdASlotAndLeaveIt() throws Exception {
    Host host = Host.town("\u94b1\u4e03");
    Activities.open(host, "\u4ed9\u9636");
    host.until(() -> RankWindow.getInstance().isRegistered() && host.events.contains("received 1547") && tile() != null);
    host.shot("j38-ranks");
    // the fourth slot's keeper is of the hero's level: the challenge is a battle the hero wins
    host.tap(tile().challengeButton);
    host.until(() -> BattleResultDialog.instance.isRegistered() && host.events.contains("received 24578"));
    app.shop.Finder.tap(host, "\u786e\u5b9a");
    host.until(() -> Host.texts(tile()).contains("\u94b1\u4e03"));
    host.shot("j38-held");
    // 奖励 shows the held slot's panel; leaving gives the slot back to its keeper
    host.tap((Component) ((Container) tile().challengeButton.getParent()).getChildren().get(1));
    host.until(() -> host.find("\u9000\u51fa\u636e\u70b9") != null);
    host.shot("j38-reward");
    host.tap(host.find("\u9000\u51fa\u636e\u70b9"));
    host.until(() -> Host.texts(tile()).contains("\u5c71\u7cbe"));
    host.shot("j38-left");
  }

  /** The fourth slot's tile as the window shows it now (the window builds its tiles anew: read it in a wait). */
  private static RankPanel tile() {
    List<RankPanel> tiles = new ArrayList<>();
    tiles(RankWindow.getInstance(), tiles);
    return tiles.get(3);
  }

  private static void tiles(Component c, List<RankPanel> out) {
    if (c instanceof RankPanel) {
      out.add((RankPanel) c);
    } else if (c instanceof Container) {
      for (Object child : ((Container) c).getChildren()) {
        tiles((Component) child, out);
      }
    }
  }
}
