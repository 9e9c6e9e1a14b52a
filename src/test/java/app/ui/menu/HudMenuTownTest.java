package app.ui.menu;

import static org.junit.Assert.assertTrue;

import app.chatbox.RoleStatePanel;
import app.partner.ui.TeamWindow;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.host.Host;

/** The HUD in town: the status bar shows the hero, a menu button opens and closes its window, the menu folds away and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HudMenuTownTest {

  @Test
  public void statusBarShowsTheHeroAndMenuButtonsOpenTheirWindowsAndFold() throws Exception {
    Host host = Host.town("\u963f\u798f");
    host.shot("j1-hud");
    assertTrue(Host.texts(RoleStatePanel.instance).containsAll(
        List.of("\u963f\u798f", "1", "\u4f53\u529b:100/200", "\u7ecf\u9a8c:0.0%")));
    assertTrue(MenuManager.INSTANCE.getSideBar().isVisible());

    // 人物, first in the bottom row, opens the hero's window; its close button closes it
    host.exec("tap 583 453");
    host.until(() -> TeamWindow.ownInstance.isRegistered() && host.events.contains("sent 16433"));
    host.shot("j1-role");
    host.exec("tap 775 55");
    host.until(() -> !TeamWindow.ownInstance.isRegistered());

    // the corner button folds the menu's buttons away and brings them back
    MainPanel menu = MenuManager.INSTANCE.getMainPanel();
    host.exec("tap 774 454");
    host.until(() -> Host.first(menu, SlotButton.class) == null);
    host.exec("tap 774 454");
    host.until(() -> Host.first(menu, SlotButton.class) != null);
  }
}
