package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import engine.core.action.input.PointerEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.widget.Component;

/** A scroll list follows a drag, coasts after it, stops at its ends and selects a tapped item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollListTest {

  /** A 100 x 100 list of five 100 x 50 rows: 150 pixels to scroll. */
  private static ScrollList list(Component[] rows) {
    ScrollList list = new ScrollList();
    list.setBounds(0, 0, 100, 100);
    for (int i = 0; i < rows.length; i++) {
      rows[i] = new Component();
      rows[i].setSize(100, 50);
      rows[i].setFocusable();
      list.addItem(rows[i]);
    }
    list.draw(null);
    return list;
  }

  private static void drag(ScrollList list, int dy) {
    list.handlePointer(new PointerEvent((byte) 3, 50, 50, 0, dy));
    list.draw(null);
  }

  @Test
  public void dragScrollsCoastsAndStopsAtTheEnds() {
    Component[] rows = new Component[5];
    ScrollList list = list(rows);
    assertEquals(200, rows[4].getBounds().top);

    drag(list, -40);
    assertEquals(-40, rows[0].getBounds().top);
    assertEquals(160, rows[4].getBounds().top);

    // past the top: held at 0
    drag(list, 100);
    assertEquals(0, rows[0].getBounds().top);
    // past the bottom: the last row ends at the list's bottom
    drag(list, -500);
    assertEquals(100, rows[4].getBounds().bottom);
    // the coasting that follows finds the end and stops
    list.draw(null);
    assertEquals(100, rows[4].getBounds().bottom);

    list.scrollToTop();
    list.draw(null);
    assertEquals(0, rows[0].getBounds().top);
    // a flick of 5 keeps moving one pixel a frame slower: 5, then 5, 4, 3, 2, 1
    drag(list, -5);
    for (int i = 0; i < 10; i++)
      list.draw(null);
    assertEquals(-20, rows[0].getBounds().top);
  }

  @Test
  public void tapOnAnItemSelectsItAndTellsTheListener() {
    Component[] rows = new Component[5];
    ScrollList list = list(rows);
    List<Integer> told = new ArrayList<>();
    list.setSelectListener(a -> told.add(list.getSelectedIndex()));
    rows[2].handleRelease(new PointerEvent((byte) 0, 50, 120));
    assertEquals(List.of(2), told);
    assertSame(rows[2], list.getFocusedChild());
    assertEquals(2, list.getSelectedIndex());
  }
}
