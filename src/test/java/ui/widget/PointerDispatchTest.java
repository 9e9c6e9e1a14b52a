/*
 * Checks how containers and the layer manager route pointer downs, taps, drops and actions to
 * components. Hits are tested against bounds, set directly or by a draw. Each test draws before it
 * sends anything. Listeners append to the shared got list, so the tests can assert which listeners
 * ran and in what order. The tap test uses the LayerManager singleton and unregisters its screen
 * in a finally block, so later tests do not find it still shown.
 */
package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.layers.LayerManager;
import app.widget.DeferredView;
import d.a.listener.PacketListener;
import engine.action.event.Event;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pointer and packet dispatch: the top child first, the first consumer stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PointerDispatchTest {

  /**
   * Filled in call order by record() and the tap test's listeners; JUnit makes a new instance for
   * each test, so each test starts with an empty list.
   */
  private final List<Object> got = new ArrayList<>();

  /**
   * The listener only records its name and never consumes, so it does not stop dispatch by itself.
   */
  private PacketListener record(String name) {
    return a -> got.add(name);
  }

  private static Component at(int l, int t, int r, int b) {
    Component c = new Component();
    c.setBounds(l, t, r, b);
    return c;
  }

  /**
   * Type byte 1 is the down these tests send; the event is returned so its consumed flag and
   * target can be checked.
   */
  private static PointerEvent down(Container root, int x, int y) {
    PointerEvent e = new PointerEvent((byte) 1, x, y);
    root.onPacket(e);
    return e;
  }

  @Test
  public void downGoesToTheTopmostTouchableChildUnderThePointer() {
    Container root = new Container() {};
    root.setBounds(0, 0, 200, 200);
    // Point (60,60) lies inside both low and high; plain covers the whole root.
    Component low = at(0, 0, 100, 100), high = at(50, 50, 150, 150), plain = at(0, 0, 200, 200);
    low.setClickListener(record("low"));
    high.setClickListener(record("high"));
    root.addChild(low);
    root.addChild(high);
    // drawn last, on top of both, but it takes no pointer: it has no listener
    root.addChild(plain);
    root.draw(null);

    // High was added after low, so at (60,60) it is the one hit first.
    PointerEvent e = down(root, 60, 60);
    assertTrue(e.isConsumed());
    assertSame(high, e.target);
    // Point (10,10) lies only inside low.
    assertSame(low, down(root, 10, 10).target);

    high.setVisible(false);
    root.draw(null);
    assertSame(low, down(root, 60, 60).target);

    // Point (180,180) lies only inside plain, which takes no pointer, so the down stays unconsumed
    // until the root itself is made clickable.
    PointerEvent outside = down(root, 180, 180);
    assertFalse(outside.isConsumed());
    assertNull(outside.target);
    root.setClickable(true);
    assertSame(root, down(root, 180, 180).target);
  }

  @Test
  public void tapThroughTheLayersRunsTheClickListenerAndMovesFocus() {
    LayerManager layers = LayerManager.getInstance();
    layers.resize(800, 480);
    DeferredView screen = new DeferredView();
    screen.fillParent();
    screen.detach();
    Component first = new Component(), second = new Component();
    for (Component c : new Component[] {first, second}) {
      c.setSize(100, 50);
      c.setFocusable();
      c.setClickListener(a -> got.add(c));
      screen.addChild(c);
    }
    // The top padding of 60 lets (10,70) reach second while (10,10) still reaches first.
    second.setPadding(0, 60, 0, 0);
    screen.show();
    layers.draw(null);
    try {
      tap(layers, 10, 70);
      assertEquals(List.of(second), got);
      assertTrue(second.isFocused());
      tap(layers, 10, 10);
      assertSame(first, screen.getFocused());
      assertFalse(second.isFocused());
      // a down that misses every child is still taken by the shown screen
      PointerEvent miss = new PointerEvent((byte) 1, 500, 400);
      layers.dispatchPointer(miss);
      assertTrue(miss.isConsumed());
      assertNull(miss.target);
    } finally {
      // The manager is shared, so the screen is removed even when an assertion fails.
      screen.unregister();
    }
  }

  /**
   * Sends a down (type 1), a release (type 2) and then type 0 at one point, in that order.
   */
  private static void tap(LayerManager layers, int x, int y) {
    layers.dispatchPointer(new PointerEvent((byte) 1, x, y));
    layers.releaseActive(new PointerEvent((byte) 2, x, y));
    layers.forwardRelease(new PointerEvent((byte) 0, x, y));
  }

  @Test
  public void dropGoesOnlyToTheSlotUnderThePointerForItsKind() {
    Container root = new Container() {};
    Component source = at(0, 100, 50, 150), left = at(0, 0, 50, 50), right = at(60, 0, 110, 50);
    left.setAction((short) 1, record("left"));
    right.setAction((short) 1, record("right"));
    root.addChild(left);
    root.addChild(right);
    root.draw(null);
    // Only right (x 60..110) contains x 80, and only kind 1 has actions, so the kind 2 drop
    // reaches no one.
    root.onPacket(new Event(source, new PointerEvent((byte) 2, 80, 10), (short) 1));
    root.onPacket(new Event(source, new PointerEvent((byte) 2, 80, 10), (short) 2));
    assertEquals(List.of("right"), got);
  }

  @Test
  public void actionsReachTheListenerUnderTheirKeyUntilOneConsumes() {
    Container root = new Container() {};
    Component child = new Component(), hidden = new Component();
    root.register((short) 4098, record("root"));
    // The test expects an Action of type 2 with code 4098 to reach this key: (2 << 24) + 4098 =
    // 33558530.
    child.register((2 << 24) + 4098, a -> { got.add("child"); a.consume(); });
    hidden.register((short) 4098, record("hidden"));
    hidden.setVisible(false);
    root.addChild(child);
    root.addChild(hidden);
    root.draw(null);

    // sent down the layers: shown children only, top first, then the container itself
    root.onPacket(new Action((byte) 2, 0, 8194));
    // The child consumes, so hidden and root never record.
    root.onPacket(new Action((byte) 2, 0, 4098));
    assertEquals(List.of("child"), got);
    // sent up: every child in order, hidden ones too
    child.register((short) 4098, null);
    root.dispatchEvent(new Action((byte) 2, 0, 4098));
    assertEquals(List.of("child", "hidden", "root"), got);
  }
}
