package game.ui.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.escort.EscortScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

/** The top bar's 日常活动 button (feature 15) opens the activities; an entry's 前往 goes to that activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyActivityTownTest {

  @Test
  public void openTheActivitiesAndGoToEscort() throws Exception {
    Host host = Host.town("\u65e5\u5e38");
    host.exec("tap 437 57");
    host.until(() -> GameHolder.getInstance().isShowing() && Host.texts(GameHolder.getInstance()).contains("\u62a4\u9556"));
    assertTrue(Host.texts(GameHolder.getInstance()).contains("\u62a4\u9556"));
    // 护镖's picture shows at the row's left, on the row's background
    java.awt.image.BufferedImage shot = javax.imageio.ImageIO.read(host.shot("j24-activities"));
    assertNotEquals(shot.getRGB(300, 250), shot.getRGB(98, 110));
    // 护镖's 前往 opens the escort (feature 14)
    host.exec("tap 617 343");
    host.until(() -> host.events.contains("sent 8230") && EscortScreen.instance.isShowing());
    assertTrue(EscortScreen.instance.isShowing());
  }
}
