package app.partner.ui;

import app.ui.menu.MenuManager;
import java.util.function.BooleanSupplier;
import stubs.host.Host;
import ui.widget.Component;

/** What the character window's job tests do on the way: the HUD's menu row, a tap that waits for the answer. */
public final class Towns {

  private Towns() {
  }

  /**
   * Taps the HUD's menu row at x (人物, 背包, ...) until the screen it opens shows, opening the menu
   * where it is closed (the menu may still be closing or opening as the town first shows).
   */
  public static void menu(Host host, int x, BooleanSupplier shown) throws Exception {
    for (int i = 0; i < 30 && !shown.getAsBoolean(); i++) {
      host.exec(MenuManager.INSTANCE.getMainPanel().bottomSlots[0].getParent() == null ? "tap 774 454" : "tap " + x + " 452");
    }
  }

  /** Taps the middle of a shown component, then lets the program and the server answer. */
  public static void tap(Host host, Component c) throws Exception {
    host.exec("tap " + c.getBounds().centerX() + " " + c.getBounds().centerY());
  }

  /** Taps the topmost shown component whose text this is. */
  public static void tap(Host host, String text) throws Exception {
    host.until(() -> host.find(text) != null);
    tap(host, host.find(text));
  }
}
