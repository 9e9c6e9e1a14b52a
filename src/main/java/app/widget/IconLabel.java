/*
 * Draws a check box's face: a square icon as tall as the text line, followed by the label text,
 * placed as one block by the overlay's alignment. draw reads width, height and descent, which only
 * measure() sets from text and textSize, so measure must run after either changes and before
 * drawing. The icon is the checked or unchecked bitmap when one is set. Otherwise it is a
 * hand-drawn square outline, filled inside when the box is checked.
 */
package app.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

final class IconLabel extends Overlay {
   private static int[] horizontalAlignMap;
   private static int[] verticalAlignMap;
   /**
    * Either bitmap may be null; the square is then drawn by hand.
    */
   Bitmap uncheckedIcon = null;
   Bitmap checkedIcon = null;
   String text = null;
   int textColor;
   int descent;
   int textSize;

   /**
    * Starts with no bitmaps and vertically centred; the byte constructor only delegates here.
    */
   private IconLabel() {
      super();
      this.setIcons((Bitmap)null, (Bitmap)null);
      this.setVAlign(VerticalAlign.Center);
   }

   final void setIcons(Bitmap unchecked, Bitmap checked) {
      this.uncheckedIcon = unchecked;
      this.checkedIcon = checked;
   }

   @Override
   public final void draw(Canvas canvas, Component component) {
      // Works only on a CheckBox component, because it reads isChecked.
      CheckBox checkBox = (CheckBox)component;
      Rect bounds = checkBox.getBounds();
      int left = 0;
      int baseline = 0;
      // A new anti-aliased paint in the text size and colour is made on each draw and used for
      // both icon and text.
      Paint paint = new Paint(1);
      paint.setTextSize((float)this.textSize);
      paint.setColor(this.textColor);
      switch(horizontalMapping()[this.hAlign.ordinal()]) {
      case 1:
         left = bounds.left;
         break;
      case 2:
         // Centres the whole block, icon included, since width covers both.
         left = bounds.left + bounds.right - this.width >> 1;
         break;
      case 3:
         left = bounds.right - this.width;
      }

      switch(verticalMapping()[this.vAlign.ordinal()]) {
      case 1:
         baseline = bounds.top + this.height;
         break;
      case 2:
         // Centres a line of the stored height: bounds 0 to 40 and height 22 give (0 + 40 + 22) >>
         // 1 = 31, so the icon spans 9 to 31.
         baseline = bounds.top + bounds.bottom + this.height >> 1;
         break;
      case 3:
         baseline = bounds.bottom;
      }

      // the icon is a square as tall as the text line
      Rect iconRect = new Rect(left, baseline - this.height, this.height + left, baseline);
      Rect srcRect;
      if(checkBox.isChecked()) {
         if(this.checkedIcon != null) {
            srcRect = new Rect(0, 0, this.checkedIcon.getWidth(), this.checkedIcon.getHeight());
            canvas.drawBitmap(this.checkedIcon, srcRect, iconRect, paint);
         } else {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(iconRect, paint);
            // Insets the rectangle by 2 on each side, so the filled square sits inside the outline
            // with a gap.
            iconRect.left += 2;
            iconRect.top += 2;
            iconRect.right -= 2;
            iconRect.bottom -= 2;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(iconRect, paint);
         }
      } else if(this.uncheckedIcon != null) {
         srcRect = new Rect(0, 0, this.uncheckedIcon.getWidth(), this.uncheckedIcon.getHeight());
         canvas.drawBitmap(this.uncheckedIcon, srcRect, iconRect, paint);
      } else {
         // Unchecked with no bitmap draws only the outline.
         paint.setStyle(Paint.Style.STROKE);
         canvas.drawRect(iconRect, paint);
      }

      // The text starts 2 past the icon's right edge, with its baseline at the box bottom raised
      // by the descent.
      canvas.drawText(this.text, left + this.height + 2, baseline - this.descent, paint);
   }

   final void measure() {
      Paint paint = new Paint();
      paint.setTextSize((float)this.textSize);
      Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
      this.height = metrics.bottom - metrics.top;
      this.descent = metrics.bottom;
      // Width is the text width plus 2.5 (the 2-pixel gap and 0.5 for rounding) plus height for
      // the square icon. Example: text 80.2 wide and height 22 give 82 + 22 = 104.
      this.width = (int)((double)paint.measureText(this.text) + 2.5D) + this.height;
   }

   IconLabel(byte ignored) {
      this();
   }

   private static int[] horizontalMapping() {
      // Built on the first call and cached; missing constants stay 0, which matches no case and
      // leaves the coordinate at 0.
      if(horizontalAlignMap != null) {
         return horizontalAlignMap;
      } else {
         int[] map = new int[HorizontalAlign.values().length];

         try {
            map[HorizontalAlign.Center.ordinal()] = 2;
         } catch (NoSuchFieldError e) {
            ;
         }

         try {
            map[HorizontalAlign.Left.ordinal()] = 1;
         } catch (NoSuchFieldError e) {
            ;
         }

         try {
            map[HorizontalAlign.Right.ordinal()] = 3;
         } catch (NoSuchFieldError e) {
            ;
         }

         horizontalAlignMap = map;
         return horizontalAlignMap;
      }
   }

   private static int[] verticalMapping() {
      if(verticalAlignMap != null) {
         return verticalAlignMap;
      } else {
         int[] map = new int[VerticalAlign.values().length];

         try {
            map[VerticalAlign.Bottom.ordinal()] = 3;
         } catch (NoSuchFieldError e) {
            ;
         }

         try {
            map[VerticalAlign.Center.ordinal()] = 2;
         } catch (NoSuchFieldError e) {
            ;
         }

         try {
            map[VerticalAlign.Top.ordinal()] = 1;
         } catch (NoSuchFieldError e) {
            ;
         }

         verticalAlignMap = map;
         return verticalAlignMap;
      }
   }
}
