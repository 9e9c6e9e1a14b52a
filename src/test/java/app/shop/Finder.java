package app.shop;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import app.skill.FeatureAction;
import app.ui.menu.MainPanel;
import app.ui.menu.MenuManager;
import stubs.host.Host;
import app.ui.draw.UnitIconRenderer;
import java.lang.reflect.Field;
import ui.widget.Component;
import ui.widget.Container;

/** What the shop tests look for on screen: a feature's button, the bag cell holding an item. */
public final class Finder {
  private Finder() {
  }

  /** Taps the component showing text once it shows. */
  public static void tap(Host host, String text) {
    host.until(() -> host.find(text) != null);
    tap(host, host.find(text));
  }

  /** Taps c once the screen has placed it, then lets the replies come in. */
  public static void tap(Host host, Component c) {
    host.tap(c);
    host.waitFor(200);
  }

  /** The main menu's button of the feature id, the menu opened first if it is folded. */
  public static Component menu(Host host, int id) throws ReflectiveOperationException {
    MainPanel menu = MenuManager.INSTANCE.getMainPanel();
    for (int i = 0; i < 200 && feature(menu, id) == null; i++) {
      if (i % 20 == 0) {
        tap(host, menu.getChild(0));
      }
      host.waitFor(100);
    }
    return feature(menu, id);
  }

  /** The NPC dialog's link to the feature id, once the hero has walked up to the NPC and it shows. */
  public static Component link(Host host, int id) throws ReflectiveOperationException {
    for (int i = 0; i < 1200 && feature(app.chatbox.PlayerInfoPanel.instance, id) == null; i++) {
      host.waitFor(100);
    }
    return feature(app.chatbox.PlayerInfoPanel.instance, id);
  }

  /** The shown component under root whose tap opens the feature id. */
  public static Component feature(Component root, int id) throws ReflectiveOperationException {
    if (!root.isVisible()) {
      return null;
    }
    if (root.getPacketListener() instanceof FeatureAction) {
      Field f = FeatureAction.class.getDeclaredField("actionId");
      f.setAccessible(true);
      if ((Short) f.get(root.getPacketListener()) == id) {
        return root;
      }
    }
    if (root instanceof Container) {
      for (Object child : ((Container) root).getChildren()) {
        Component c = feature((Component) child, id);
        if (c != null) {
          return c;
        }
      }
    }
    return null;
  }

  /** The children of c of this type, in order. */
  public static <T> java.util.List<T> children(Container c, Class<T> type) {
    java.util.List<T> out = new java.util.ArrayList<>();
    for (Object child : c.getChildren()) {
      if (type.isInstance(child)) {
        out.add(type.cast(child));
      }
    }
    return out;
  }

  /** The shown bag cell under root holding the item of this name, or null. */
  public static Component bagCell(Component root, String name) {
    if (!root.isVisible()) {
      return null;
    }
    if (root.getRenderer() instanceof UnitIconRenderer) {
      UnitIconRenderer r = (UnitIconRenderer) root.getRenderer();
      if (r.getUnit() != null && r.getUnit().getItem() != null && name.equals(r.getUnit().getItem().getName())) {
        return root;
      }
    }
    if (root instanceof Container) {
      for (Object child : ((Container) root).getChildren()) {
        Component c = bagCell((Component) child, name);
        if (c != null) {
          return c;
        }
      }
    }
    return null;
  }

  /** A dungeon's first fight won and left by 退出副本, back in town: the town has had its exit button. */
  public static void visitDungeon(Host host) throws Exception {
    toDungeonList(host);
    host.tap(host.find("\u9752\u98ce\u5be8"));
    // the won fight's result box is closed until the dungeon shows
    for (int i = 0; i < 200 && host.find("\u9000\u51fa\u526f\u672c") == null; i++) {
      if (host.find("\u786e\u5b9a") != null) {
        host.tap(host.find("\u786e\u5b9a"));
      }
      host.waitFor(500);
    }
    leaveDungeon(host);
    host.until(() -> host.inTown() && host.find("\u9000\u51fa\u526f\u672c") == null);
  }

  /** Taps 退出副本 again until the dungeon takes it (12304 is sent): it takes taps only once a battle has left the screen. */
  public static void leaveDungeon(Host host) {
    int sent = java.util.Collections.frequency(host.events, "sent 12304");
    for (int i = 0; i < 60 && java.util.Collections.frequency(host.events, "sent 12304") == sent; i++) {
      tap(host, "\u9000\u51fa\u526f\u672c");
      host.waitFor(1000);
    }
  }

  /** The hero walks to the town's exit until the dungeon list shows. */
  public static void toDungeonList(Host host) throws Exception {
    for (int i = 0; i < 40 && !app.battle3.DungeonScreen.instance.isRegistered(); i++) {
      host.exec("tap 740 330");
      host.exec("wait 1200");
    }
  }

  /** A list that keeps more rows than it shows: row starts below its foot, and a drag up the list brings it inside. */
  public static void dragIntoView(Host host, Component list, Component row, String shot) throws java.io.IOException {
    Rect box = list.getBounds();
    assertTrue(row.getBounds().bottom > box.bottom);
    host.drag(box.centerX(), box.bottom - 10, box.centerX(), box.top + 10);
    host.waitFor(500);
    host.shot(shot);
    assertTrue(row.getBounds().top >= box.top && row.getBounds().bottom <= box.bottom);
  }
}
