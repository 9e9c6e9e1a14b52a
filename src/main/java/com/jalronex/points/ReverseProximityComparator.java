/*
 * Sorts points by level, highest first, then by the distance of their coordinate from a fixed
 * reference.
 */
package com.jalronex.points;

import java.io.Serializable;
import java.util.Comparator;

final class ReverseProximityComparator implements Serializable, Comparator {
   private final float reference;

   private ReverseProximityComparator(float ref) {
      this.reference = ref;
   }

   /**
    * The byte argument is ignored.
    */
   ReverseProximityComparator(float ref, byte unused) {
      this(ref);
   }

   // Higher level first; on equal levels the point farther from the reference comes first.
   @Override
   public final int compare(Object a, Object b) {
      Point point1 = (Point)a;
      Point point2 = (Point)b;
      int result;
      // On equal levels the nearer point sorts first: with reference 0, a at 3 and b at 1 give 1,
      // so b precedes a.
      if (point2.getLevel() == point1.getLevel()) {
         float distB = Math.abs(point2.getCoordinate() - this.reference);
         float distA = Math.abs(point1.getCoordinate() - this.reference);
         if (distB < distA) {
            result = 1;
         } else if (distB == distA) {
            result = 0;
         } else {
            result = -1;
         }
      } else {
         // A positive difference means b has the higher level, which places b first.
         result = point2.getLevel() - point1.getLevel();
      }

      return result;
   }
}
