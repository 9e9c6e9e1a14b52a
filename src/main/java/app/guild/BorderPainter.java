/*
 * Overlay that paints 5-pixel edge strips along a component's bounds: two edges, or only the top,
 * chosen by a side code fixed at construction. ObnoFenPanel creates one for each member slot and
 * later assigns its color field to highlight or reset that slot. draw reads that color and the
 * component's current bounds on every call, and it reuses one Rect for every strip.
 */
package app.guild;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class BorderPainter extends Overlay {
  /**
   * Read on every draw, so ObnoFenPanel can recolor a slot just by assigning this field.
   */
  public int color;
  /**
   * Values outside 0 to 4 match no case in draw, so nothing is painted.
   */
  public byte side;
  /**
   * Scratch rectangle that is reset before each drawRect call, so one instance serves every strip.
   */
  public Rect borderRect;
  final ObnoFenPanel owner;
  public BorderPainter(ObnoFenPanel owner, byte side) {
    this.owner = owner;
    this.side = side;
    // Default opaque blue; setSlotColor in ObnoFenPanel restores this exact value when a slot is
    // not highlighted.
    this.color = 0xff0086b1;
    this.borderRect = new Rect();
  }

  @Override
  public final void draw(Canvas canvas, Component component) {
    Paint paint = new Paint();
    paint.setColor(color);

    Rect bounds = component.getBounds();
    switch (side) {
      case 0x00:{
        // top and right edges
        borderRect.set(bounds.left, bounds.top, bounds.right, bounds.top + 5);
        canvas.drawRect(borderRect, paint);
        // For bounds left 10, right 110, this strip spans x 105 to 110 over the full height and
        // overlaps the corner that the horizontal strip already painted.
        borderRect.set(bounds.right - 5, bounds.top, bounds.right, bounds.bottom);
        canvas.drawRect(borderRect, paint);
        break;
      }
      case 0x01:{
        // bottom and right edges
        borderRect.set(bounds.left, bounds.bottom - 5, bounds.right, bounds.bottom);
        canvas.drawRect(borderRect, paint);
        borderRect.set(bounds.right - 5, bounds.top, bounds.right, bounds.bottom);
        canvas.drawRect(borderRect, paint);
        break;
      }
      case 0x02:{
        // top and left edges
        borderRect.set(bounds.left, bounds.top, bounds.right, bounds.top + 5);
        canvas.drawRect(borderRect, paint);
        borderRect.set(bounds.left, bounds.top, bounds.left + 5, bounds.bottom);
        canvas.drawRect(borderRect, paint);
        break;
      }
      case 0x03:{
        // bottom and left edges
        borderRect.set(bounds.left, bounds.bottom - 5, bounds.right, bounds.bottom);
        canvas.drawRect(borderRect, paint);
        borderRect.set(bounds.left, bounds.top, bounds.left+ 5, bounds.bottom);
        canvas.drawRect(borderRect, paint);
        break;
      }
      case 0x04:{
        // center slot: top edge only
        borderRect.set(bounds.left, bounds.top, bounds.right, bounds.top + 5);
        canvas.drawRect(borderRect, paint);
        break;
      }
    }
  }
}
