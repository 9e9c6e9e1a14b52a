/*
 * Draws an integer's magnitude by copying digit glyphs from a bitmap strip in which digit d starts
 * at column d times the glyph width. Each draw method first calls fillDigits, which writes the
 * shared static digits and digitCount. It then shifts the anchor by the alignment and draws from
 * the most significant digit rightwards. The sign is dropped.
 */
package com.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;

public final class DigitRenderer {
   private static int digitCount;
   /**
    * Flag 1 is Paint.ANTI_ALIAS_FLAG.
    */
   private static Paint paint = new Paint(1);
   private static byte[] digits = new byte[10];

   // Returns the aligned left edge of the drawn number.
   public static int drawNumber(Canvas canvas, Bitmap bitmap, int srcY, int digitWidth, int digitHeight, int x, int y, int number, HorizontalAlign hAlign, VerticalAlign vAlign) {
      fillDigits(number);
      // Example: 305 with width 20 and Center gives three digits, total 60, so x moves left by 30.
      int totalWidth = digitWidth * digitCount;
      switch(hAlign) {
      case Left:
         break;
      case Center:
         x -= totalWidth / 2;
         break;
      case Right:
         x -= totalWidth;
         break;
      default:
         // Any other alignment value puts the number at 0 on that axis.
         x = 0;
      }

      switch(vAlign) {
      case Top:
         break;
      case Center:
         y -= digitHeight / 2;
         break;
      case Bottom:
         y -= digitHeight;
         break;
      default:
         y = 0;
      }

      int drawX = x;
      // Digits are stored least significant first, so counting down draws 3, 0, 5 for 305.
      for(int i = digitCount - 1; i >= 0; --i) {
         Rect destRect = new Rect(drawX, y, drawX + digitWidth, y + digitHeight);
         Rect srcRect = new Rect(digits[i] * digitWidth, srcY, digits[i] * digitWidth + digitWidth, srcY + digitHeight);
         canvas.drawBitmap(bitmap, srcRect, destRect, paint);
         drawX += digitWidth;
      }

      return x;
   }

   // Draws 13x35 glyphs from the top of the bitmap on a 19 pixel pitch; returns the aligned left edge.
   public static int drawNumberWithSpacing(Canvas canvas, Bitmap bitmap, int x, int y, int number, HorizontalAlign hAlign, VerticalAlign vAlign) {
      fillDigits(number);
      int totalWidth = 19 * digitCount;
      switch(hAlign) {
      case Left:
         break;
      case Center:
         x -= totalWidth / 2;
         break;
      case Right:
         x -= totalWidth;
         break;
      default:
         x = 0;
      }

      switch(vAlign) {
      case Top:
         break;
      case Center:
         y -= 17;
         break;
      case Bottom:
         y -= 35;
         break;
      default:
         y = 0;
      }

      int drawX = x;
      for(int i = digitCount - 1; i >= 0; --i) {
         // Each glyph sits 3 pixels into its 19-pixel cell; vertical Center moves up 17, half of
         // 35 rounded down.
         Rect destRect = new Rect(drawX + 3, y, drawX + 3 + 13, y + 35);
         Rect srcRect = new Rect(digits[i] * 13, 0, digits[i] * 13 + 13, 0 + 35);
         canvas.drawBitmap(bitmap, srcRect, destRect, paint);
         drawX += 19;
      }

      return x;
   }

   // Stores the decimal digits of |number|, least significant first.
   private static void fillDigits(int number) {
      int remaining = Math.abs(number);

      int digitIndex;
      for(digitIndex = 0; digitIndex < 10; ++digitIndex) {
         // Unused slots are reset to -1; ten slots cover the ten digits of the largest int.
         digits[digitIndex] = -1;
      }

      digitCount = 0;

      for(digitIndex = 0; remaining > 0; ++digitCount) {
         digits[digitIndex] = (byte)(remaining % 10);
         remaining /= 10;
         ++digitIndex;
      }

      // Zero never enters the loop, so a single 0 digit is stored here; 120 instead yields 0, 2,
      // 1.
      if (number == 0) {
         digits[digitIndex] = 0;
         ++digitCount;
      }

   }
}
