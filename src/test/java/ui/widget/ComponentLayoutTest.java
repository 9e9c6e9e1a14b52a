package ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import ui.layout.Alignment;
import ui.layout.Arranger;
import ui.layout.Arrangers;

/** Sizes and places children as every screen relies on: arrangers, fixed, percent and wrap sizes, alignment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentLayoutTest {

  /** A container whose content bounds are (5,5,205,105): 200 x 100 inside margins of 5. */
  private static Container parent(Arranger arranger, Component... children) {
    Container c = new Container() {};
    c.setArranger(arranger);
    c.setMargins(5, 5, 5, 5);
    for (Component child : children)
      c.addChild(child);
    c.setBounds(0, 0, 210, 110);
    c.draw(null);
    return c;
  }

  private static Component sized(int w, int h) {
    Component c = new Component();
    c.setSize(w, h);
    return c;
  }

  @Test
  public void arrangersPlaceChildrenInOrderWithTheirPadding() {
    Component a = sized(30, 20), b = sized(40, 10), wide = sized(150, 10);
    a.setPadding(4, 0, 6, 0);
    b.setVAlign(VerticalAlign.Center);
    Container c = parent(Arrangers.ROW, a, b);
    assertEquals(new Rect(9, 5, 39, 25), a.getBounds());
    assertEquals(new Rect(45, 50, 85, 60), b.getBounds());

    c.setArranger(Arrangers.ROW_CENTER);
    c.draw(null);
    // the row is 80 wide: 4 + 30 + 6, then 40, starting at 105 - 40
    assertEquals(new Rect(69, 5, 99, 25), a.getBounds());
    assertEquals(new Rect(105, 50, 145, 60), b.getBounds());

    c.setArranger(Arrangers.COLUMN);
    c.draw(null);
    assertEquals(new Rect(9, 5, 39, 25), a.getBounds());
    // the last child is stretched to the bottom
    assertEquals(new Rect(5, 25, 45, 105), b.getBounds());

    c.addChild(wide);
    c.setArranger(Arrangers.FLOW);
    c.draw(null);
    assertEquals(new Rect(45, 5, 85, 15), b.getBounds());
    // past the right edge: a new row below the lowest child
    assertEquals(new Rect(5, 25, 155, 35), wide.getBounds());
  }

  @Test
  public void fixedSizeWinsOverPercentAndWrapFollowsTheContent() {
    Component percent = new Component(), fixed = new Component(), wrap = new Component();
    percent.setSizePercent(50, 25);
    percent.setPadding(10, 0, 10, 0);
    fixed.setSizePercent(50, 50);
    fixed.setSize(30, 20);
    wrap.setOverlay(new Overlay() {
      { width = 40; height = 12; }
      @Override
      public void draw(Canvas canvas, Component host) {}
    });
    wrap.setMarginsAll(2);
    wrap.wrapContent();
    Container c = parent(Alignment.ALIGN_CHILDREN, percent, fixed, wrap);
    // (200 - 10 - 10) * 50% by 100 * 25%, placed inside its left padding
    assertEquals(new Rect(15, 5, 105, 30), percent.getBounds());
    assertEquals(new Rect(5, 5, 35, 25), fixed.getBounds());
    // the overlay's size plus the margins; the content bounds are inside the margins
    assertEquals(new Rect(5, 5, 49, 21), wrap.getBounds());
    assertEquals(new Rect(7, 7, 47, 19), wrap.getContentBounds());

    // a changed size reaches the parent, which arranges again on its next draw
    fixed.setWidth(60);
    c.draw(null);
    assertEquals(new Rect(5, 5, 65, 25), fixed.getBounds());
  }

  @Test
  public void alignmentPlacesEachChildInsideItsPadding() {
    Component right = sized(30, 20), center = sized(31, 21);
    right.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
    right.setPadding(0, 0, 4, 6);
    center.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    // a subclass may give setHorizontalAlign another meaning; setAlign still places the component
    Component textAligned = new Component() {
      @Override
      public void setHorizontalAlign(HorizontalAlign align) {}
    };
    textAligned.setSize(10, 10);
    textAligned.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
    parent(Alignment.ALIGN_CHILDREN, right, center, textAligned);
    assertEquals(new Rect(171, 79, 201, 99), right.getBounds());
    assertEquals(new Rect(90, 45, 121, 66), center.getBounds());
    assertEquals(new Rect(195, 5, 205, 15), textAligned.getBounds());
  }
}
