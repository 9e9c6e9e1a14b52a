package app.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chat.ui.ChatToolbar;
import app.chatbox.TrainPanel;
import app.guide.RewardPanel;
import app.shop.Finder;
import app.sprite.actor.GameScene;
import app.widget.LabelView;
import com.game.app.GameEngine;
import engine.timer.Timer2;
import java.lang.reflect.Field;
import mobi.zendanix.sdk.game.activity.LoginActivity;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.game.World;
import stubs.host.Host;

/**
 * The menu's 系统: the help's text shows; settings turn the music off and a consumption
 * prompt, which the server hears when they close; 返回登录 logs out, and the music setting is
 * saved with the next login, which starts from a clean town.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemMenuTownTest {

  @Test
  public void helpSettingsAndLogoutFromTheSystemMenu() throws Exception {
    World.newHero = h -> {
      h.level = 2;
      h.exp = 169;
    };
    Host host = Host.town("\u5e2e\u5e2e");
    // meditation (Med) to level 3, stopped by its X; the guide's reward list, closed by its X
    host.exec("tap 373 58");
    host.until(() -> host.events.contains("received 8302"));
    host.exec("tap 716 284");
    host.until(RewardPanel.instance::isRegistered);
    host.exec("tap 624 110");
    host.until(() -> !(RewardPanel.instance.isRegistered() || TrainPanel.instance.isShown()));
    host.exec("tap 772 391");
    host.until(MainMenuScreen.INSTANCE::isRegistered);
    host.shot("j47-menu");
    Finder.tap(host, "\u6e38\u620f\u5e2e\u52a9");
    host.until(() -> Host.first(HelpScreen.instance, LabelView.class).getHeight() > 300);
    LabelView text = (LabelView) Host.first(HelpScreen.instance, LabelView.class);
    assertTrue(HelpScreen.instance.isRegistered() && text.getWidth() > 300 && text.getHeight() > 300);
    host.shot("j47-help");
    host.exec("tap 585 51");
    host.until(() -> !HelpScreen.instance.isRegistered());

    // settings: music off, the alchemy prompt off; closing sends the changed prompt
    host.exec("tap 772 391");
    Finder.tap(host, "\u6e38\u620f\u8bbe\u7f6e");
    host.until(SettingsScreen.instance::isRegistered);
    assertTrue(SettingsScreen.instance.isRegistered() && BackgroundMusic.INSTANCE.isPlaying());
    host.exec("tap 247 136");
    host.until(() -> !BackgroundMusic.INSTANCE.isPlaying());
    host.exec("tap 554 182");
    host.shot("j47-settings");
    host.exec("tap 699 51");
    host.until(() -> host.events.contains("sent 4112") && host.events.contains("received 4113"));
    assertTrue(SettingsScreen.instance.getItemData().getValues()[0] < 0);

    // 返回登录: the SDK's login shows; signing in again saves the music setting
    host.exec("tap 772 391");
    Finder.tap(host, "\u8fd4\u56de\u767b\u5f55");
    host.until(() -> host.top() instanceof LoginActivity && host.events.contains("sent 8275"));
    host.exec("tap 472 257");
    host.until(() -> !GameEngine.getInstance().getContext().getSharedPreferences("wuxiaPro", 0)
        .getBoolean("isMusicOn", true));
    // into town again: neither the meditation panel nor the guide's reward list shows
    host.until(() -> Collections.frequency(host.events, "received 4100") == 2);
    host.exec("tap 578 388");
    host.until(() -> host.inTown() && ChatToolbar.instance.isVisible());
    host.shot("j47-relogin");
    assertTrue(host.inTown());
    assertFalse(RewardPanel.instance.isRegistered() || TrainPanel.instance.isShown());
    // the first login's position sync timer was cancelled: one runs, not two
    assertEquals(1, syncTimers());
  }

  private static int syncTimers() throws Exception {
    Field pending = Timer2.class.getDeclaredField("pending");
    Field callback = Timer2.class.getDeclaredField("callback");
    pending.setAccessible(true);
    callback.setAccessible(true);
    Class<?> sync = GameScene.getInstance().createSyncHandler().getClass();
    int count = 0;
    for (Object timer : ((List<?>) pending.get(null)).toArray()) {
      if (sync.isInstance(callback.get(timer))) {
        count++;
      }
    }
    return count;
  }
}
