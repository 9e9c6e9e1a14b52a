/*
 * Checks Label's size and drawing through a parent container: the bounds a row layout gives it,
 * and a natively rendered bitmap scanned for its colour. textWidth rounds Paint's measured width
 * to the nearest pixel, which the expected sizes are built from, and columnsWith draws a single
 * label onto a white 300 by 50 bitmap and marks each column holding a pixel of exactly the given
 * colour.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import ui.layout.Arrangers;

/** A label is as large as its text and draws it in its colour where its alignment puts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelTest {

  private static int textWidth(String text, int size) {
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setTextSize(size);
    // Adding 0.5 before the int cast rounds a non-negative width to the nearest integer; 23.6
    // becomes 24.
    return (int) (p.measureText(text) + 0.5);
  }

  @Test
  public void labelMeasuresItsTextAndItsParentPlacesItAgainWhenTheTextChanges() {
    Label label = new Label("Hi", Color.BLACK, 20), next = new Label("x", Color.BLACK, 20);
    label.setMargins(2, 3, 4, 5);
    ItemContainer row = new ItemContainer(Arrangers.ROW);
    row.add(label);
    row.add(next);
    row.setBounds(0, 0, 400, 100);
    // Drawing with a null canvas still runs the row's layout, which places both labels.
    row.draw(null);
    // Margins 2, 3, 4, 5 add 2 + 4 = 6 to the width and 3 + 5 = 8 to the height; the next label
    // starts at w, right after them.
    int w = textWidth("Hi", 20) + 6, h = label.getTextHeight() + 8;
    assertEquals(new Rect(0, 0, w, h), label.getBounds());
    assertEquals(w, next.getBounds().left);

    // New text must make the row place its children again on the next draw, so the neighbour moves
    // to the label's new right edge.
    label.setText("Hello there");
    row.draw(null);
    assertEquals(textWidth("Hello there", 20) + 6, label.getBounds().width());
    assertEquals(label.getBounds().right, next.getBounds().left);

    // a fixed size wins over the text's
    label.setSize(50, 30);
    // A fixed size replaces the measured one, margins included: the bounds become exactly 50 by 30
    // from the origin.
    row.draw(null);
    assertEquals(new Rect(0, 0, 50, 30), label.getBounds());
  }

  /** Columns of the picture that hold a pixel of this colour. */
  private static boolean[] columnsWith(Label label, int color) {
    ItemContainer parent = new ItemContainer();
    parent.add(label);
    parent.setBounds(0, 0, 300, 50);
    Bitmap bitmap = Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.WHITE);
    // Only exact colour matches count, so anti-aliased edge pixels blended with the white
    // background are not marked.
    parent.draw(new Canvas(bitmap));
    boolean[] found = new boolean[300];
    for (int x = 0; x < 300; x++)
      for (int y = 0; y < 50; y++)
        if (bitmap.getPixel(x, y) == color)
          found[x] = true;
    return found;
  }

  @Test
  public void textIsDrawnInItsColourWhereItsAlignmentPutsIt() {
    Label right = new Label("MMM", Color.RED, 24);
    right.setSize(300, 50);
    right.setTextAlign(HorizontalAlign.Right);
    boolean[] ink = columnsWith(right, Color.RED);
    // Right alignment in a 300 pixel wide label puts the ink near the right edge: column 290 is
    // inked, 10 and 100 are not.
    assertFalse(ink[10] || ink[100]);
    assertTrue(ink[290]);

    Label centred = new Label("MMM", Color.BLUE, 24);
    centred.setSize(300, 50);
    centred.setCentered();
    ink = columnsWith(centred, Color.BLUE);
    // Centred text covers column 150 and leaves both far columns, 10 and 290, bare.
    assertFalse(ink[10] || ink[290]);
    assertTrue(ink[150]);
  }
}
