/*
 * Tests a TabView's layout and selection, calling draw(null) before each bounds or visibility
 * check, since the layout and the shown page are read after a draw. With the no-argument
 * constructor the buttons run left to right along the top, each keeping its own width, with the
 * tab height as their height, and the pages fill the space below. With the byte-2 constructor they
 * stack down the left at the tab width, each keeping its own height, with the spacing added above
 * each, and the pages fill the right. Tapping a tab tells the listener, but setSelectedIndex does
 * not.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;

import engine.core.action.input.PointerEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.widget.Component;

/** Tab buttons sit along one side, the pages fill the rest, and a tapped tab shows its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabViewTest {

  /**
   * Every button is 80 x 20, so with a tab height of 30 the top layout places b0 at x 0 to 80 and
   * b1 at 80 to 160.
   */
  private static Component button() {
    Component b = new Component();
    b.setSize(80, 20);
    return b;
  }

  @Test
  public void tapOnATabShowsItsPageAndTellsTheListener() {
    TabView tabs = new TabView();
    tabs.setBounds(0, 0, 300, 200);
    tabs.setTabHeight(30);
    Component b0 = button(), b1 = button(), p0 = new Component(), p1 = new Component();
    tabs.addTab(b0, p0);
    tabs.addTab(b1, p1);
    List<Integer> told = new ArrayList<>();
    tabs.setTabListener(a -> told.add(tabs.getSelectedIndex()));
    tabs.draw(null);
    assertEquals(new Rect(0, 0, 80, 30), b0.getBounds());
    assertEquals(new Rect(80, 0, 160, 30), b1.getBounds());
    assertEquals(new Rect(0, 30, 300, 200), p1.getBounds());
    assertTrue(p0.isVisible() && b0.isSelected());
    assertFalse(p1.isVisible() || b1.isSelected());

    // The release at (100, 10) falls inside b1's bounds of x 80 to 160 and y 0 to 30.
    b1.handleRelease(new PointerEvent((byte) 0, 100, 10));
    tabs.draw(null);
    assertEquals(List.of(1), told);
    assertTrue(p1.isVisible() && b1.isSelected());
    assertFalse(p0.isVisible() || b0.isSelected());

    // selected from code: no listener call
    tabs.setSelectedIndex(0);
    tabs.draw(null);
    assertTrue(p0.isVisible());
    assertFalse(p1.isVisible());
    // The list still holds only the 1 from the tap.
    assertEquals(List.of(1), told);
  }

  @Test
  public void tabsOnTheLeftStackDownAndThePagesFillTheRight() {
    TabView tabs = new TabView((byte) 2);
    tabs.setBounds(0, 0, 300, 200);
    tabs.setTabWidth(60);
    tabs.setTabSpacing(5);
    Component b0 = button(), b1 = button(), p0 = new Component();
    tabs.addTab(b0, p0);
    tabs.addTab(b1, new Component());
    tabs.draw(null);
    // With spacing 5, b0 sits at y 5 to 25 and b1 at 25 + 5 = 30 to 50, both at the tab width of
    // 60.
    assertEquals(new Rect(0, 5, 60, 25), b0.getBounds());
    assertEquals(new Rect(0, 30, 60, 50), b1.getBounds());
    assertEquals(new Rect(60, 0, 300, 200), p0.getBounds());
  }
}
