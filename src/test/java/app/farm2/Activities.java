package app.farm2;

import app.chatbox.RoleStatePanel;
import app.ui.draw.BlinkingText;
import app.ui.menu.MenuManager;
import app.ui.menu.SlotButton;
import app.widget.ButtonView;
import ui.widget.Component;
import ui.widget.Container;
import stubs.host.Host;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The way into the farm, escort and stronghold jobs: the side bar's 日常活动 list, an entry's 前往;
 * and the town HUD's money, which they change while they hide the town.
 */
public final class Activities {

  private Activities() {
  }

  /** Opens the daily activities, scrolls to the entry named name and taps its button. */
  public static void open(Host host, String name) throws Exception {
    // the side bar's third button (日常活动, FeatureAction 15), once it stands still
    Component day = (Component) ((Container) Host.first(MenuManager.INSTANCE.getSideBar(), SlotButton.class)
        .getParent()).getChildren().get(2);
    android.graphics.Rect last = null;
    for (int i = 0; i < 40; i++) {
      android.graphics.Rect now = new android.graphics.Rect(day.getBounds());
      if (day.isVisible() && now.equals(last)) {
        break;
      }
      last = now;
      host.waitFor(100);
    }
    host.tap(day);
    host.until(() -> !host.find(name).getBounds().isEmpty());
    Component title = host.find(name);
    Component go = Host.first((Container) title.getParent().getParent().getParent(), ButtonView.class);
    for (int i = 0; i < 10 && go.getBounds().bottom > 440; i++) {
      int bottom = go.getBounds().bottom;
      host.drag(400, 300, 400, 220);
      // the list moves when the engine's thread takes the drag: a drag more before then overshoots
      host.until(() -> go.getBounds().bottom != bottom);
    }
    host.tap(go);
    host.waitFor(300);
  }

  /** The town HUD's 元宝 and silver as it shows them (its two blinking texts, in that order). */
  public static List<String> hud() {
    List<String> out = new ArrayList<>();
    for (Object c : RoleStatePanel.instance.getChildren()) {
      if (((Component) c).getOverlay() instanceof BlinkingText) {
        out.add(text((BlinkingText) ((Component) c).getOverlay()));
      }
    }
    return out;
  }

  /** What a blinking text (a money bar's number) shows. */
  public static String text(BlinkingText b) {
    try {
      Field text = BlinkingText.class.getDeclaredField("text");
      text.setAccessible(true);
      return (String) text.get(b);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
