/*
 * Small helpers for random ranges, time text and rectangle hit tests.
 */
package com.util;

import android.graphics.Rect;

import java.text.SimpleDateFormat;
import java.util.Random;

public final class GameUtils {
   static Random random = new Random();

   public static int randomInRange(int min, int max) {
      int result;
      if (min == max) {
         result = min;
      } else {
         // The remainder modulo max - min is the offset, so min 3 and max 7 give 3 to 6; max is
         // excluded.
         result = min + Math.abs(random.nextInt()) % (max - min);
      }

      return result;
   }

   public static String formatTimestamp(long ts) {
      // A new formatter is built per call and uses the default time zone.
      return (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(ts);
   }

   public static boolean containsPoint(int x, int y, Rect rect) {
      boolean inside;
      // All four edges count as inside, unlike Rect.contains, which excludes right and bottom.
      if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
         inside = true;
      } else {
         inside = false;
      }

      return inside;
   }

   public static String formatDuration(long millis) {
      long day = 0L;
      // Thresholds are strict: exactly one day of milliseconds stays in the hour part, and 60
      // seconds or 60 minutes are not carried.
      if (millis > 86400000L) {
         day = millis / 86400000L;
         millis -= 86400000L * day;
      }

      int remaining = (int)(millis / 1000L);
      StringBuilder builder = new StringBuilder();
      int minute = 0;
      int hour = 0;
      if (remaining > 60) {
         minute = remaining / 60;
         remaining %= 60;
      }

      if (minute > 60) {
         hour = minute / 60;
         minute %= 60;
      }

      // Example: 90061000 ms is 1 day plus 3661 seconds, giving 1天1小时1分1秒; below one second the
      // result is empty.
      if (day > 0L) {
         builder.append(new StringBuilder(String.valueOf(day)).append("天").toString());
         // A day count with zero hours omits the hour part but still shows minutes and seconds.
         if (hour > 0) {
            builder.append(new StringBuilder(String.valueOf(hour)).append("小时").toString());
         }

         builder.append(new StringBuilder(String.valueOf(minute)).append("分").toString());
         builder.append(new StringBuilder(String.valueOf(remaining)).append("秒").toString());
      } else if (hour > 0) {
         builder.append(new StringBuilder(String.valueOf(hour)).append("小时").toString());
         builder.append(new StringBuilder(String.valueOf(minute)).append("分").toString());
         builder.append(new StringBuilder(String.valueOf(remaining)).append("秒").toString());
      } else if (minute > 0) {
         builder.append(new StringBuilder(String.valueOf(minute)).append("分").toString());
         builder.append(new StringBuilder(String.valueOf(remaining)).append("秒").toString());
      } else if (remaining > 0) {
         builder.append(new StringBuilder(String.valueOf(remaining)).append("秒").toString());
      }

      return builder.toString();
   }
}
