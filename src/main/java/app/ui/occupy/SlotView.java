/*
 * Slot of OccupyPanel drawn from its state: 0 shows iconA, 1 shows iconB, and 2 shows iconB filled
 * from the bottom by value over maxValue, with the percentage written over it. Nothing is drawn
 * while the panel animation is active or while the icons are not loaded. A click opens a tip
 * through SlotClickListener.
 */
package app.ui.occupy;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;

import ui.widget.Component;

 final class SlotView extends Component {
  final OccupyPanel owner;
  int maxValue = 100;
  int value = 50;
  String text = null;
  byte state = 0;
  /**
   * Scratch rectangle reused on each draw, first as the clip and then for the text bounds.
   */
  private Rect bounds = new Rect();

  SlotView(OccupyPanel panel) {
    this.owner = panel;
    setSize(54, 54);
    setClickListener(new SlotClickListener(this));
  }
  @Override
  protected final void onDraw(Canvas canvas) {
    if (!OccupyPanel.active && OccupyPanel.iconA != null && OccupyPanel.iconB != null) {
      Rect zone = getContentBounds();
      int w;
      String text;

      switch (this.state) {
        case 0:
          canvas.drawBitmap(OccupyPanel.iconA, zone.left, zone.top, null);
          break;
        case 1:
          canvas.drawBitmap(OccupyPanel.iconB, zone.left, zone.top, null);
          break;
        case 2:
          // With a 54-pixel zone, value 50 and maxValue 100, w is 27. The clip's top then moves
          // down 54 - 27 = 27, so only the lower half of iconB shows.
          w = zone.height() * this.value / this.maxValue;
          canvas.save();
          bounds.set(zone);
          bounds.top += zone.height() - w;
          canvas.clipRect(bounds, Region.Op.INTERSECT);
          canvas.drawBitmap(OccupyPanel.iconB, zone.left, zone.top, null);
          canvas.restore();
          // Integer percentage, so 50 * 100 / 100 gives "50%". The text is centred by offsetting
          // half its measured width and height.
          w = this.value * 100 / this.maxValue;
          text = String.valueOf(w) + "%";
          OccupyPanel.paint.getTextBounds(text, 0, text.length(), bounds);
          canvas.drawText(text, zone.centerX() - (bounds.width() >> 1), zone.centerY() + (bounds.height() >> 1), OccupyPanel.paint);
          break;
        default:
          assert false;
          break;
      }
    }
  }
}
