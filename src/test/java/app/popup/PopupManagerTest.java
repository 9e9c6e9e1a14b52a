/*
 * Checks where popups are placed and when they close, using the shared LayerManager and
 * PopupManager singletons. showAt places a 100 by 50 box against a point. show replaces the popup
 * that is open and keeps the new one inside the 800 by 480 layers. Each tap then either reaches
 * the popup's click listener or closes the popup.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;

import app.layers.LayerManager;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import engine.core.action.input.PointerEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.widget.Component;

/** A popup opens at a point toward the side its alignment names, stays on screen, and goes on a tap outside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupManagerTest {

  private static Component popup() {
    Component c = new Component();
    c.setSize(100, 50);
    return c;
  }

  /**
   * A tap is sent as three pointer events in this order: a press dispatched to the layers, the
   * release to the active target, then the forwarded release.
   */
  private static void tap(LayerManager layers, int x, int y) {
    layers.dispatchPointer(new PointerEvent((byte) 1, x, y));
    layers.releaseActive(new PointerEvent((byte) 2, x, y));
    layers.forwardRelease(new PointerEvent((byte) 0, x, y));
  }

  @Test
  public void popupOpensAtThePointStaysOnScreenAndATapOutsideDismissesIt() {
    LayerManager layers = LayerManager.getInstance();
    layers.resize(800, 480);
    PopupManager popups = PopupManager.getInstance();
    Component first = popup(), second = popup();
    List<Component> tapped = new ArrayList<>();
    second.setClickListener(a -> tapped.add(second));

    popups.showAt(first, 400, 300, HorizontalAlign.Right, VerticalAlign.Bottom);
    layers.draw(null);
    // The box ends at the point: left is 400 - 100 = 300, top is 300 - 50 = 250.
    assertEquals(new Rect(300, 250, 400, 300), first.getBounds());

    // one popup at a time; near the right edge it is pushed back on screen
    popups.show(second, 790, 10);
    layers.draw(null);
    assertNull(first.getParent());
    // At x 790 a 100-wide box would reach 890, past the 800 set by resize, so it sits at 700..800;
    // y stays 10..60.
    assertEquals(new Rect(700, 10, 800, 60), second.getBounds());

    // Point 750,30 lies inside second's box, so its listener fires and the popup stays registered.
    tap(layers, 750, 30);
    assertEquals(List.of(second), tapped);
    assertTrue(popups.isRegistered());

    // Point 100,400 lies outside 700..800 by 10..60, so the popup closes and is detached.
    tap(layers, 100, 400);
    assertFalse(popups.isRegistered());
    assertNull(second.getParent());
  }
}
