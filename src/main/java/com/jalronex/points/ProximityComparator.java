/*
 * Sorts points by how far their coordinate lies from a fixed reference, farthest first.
 */
package com.jalronex.points;

import java.io.Serializable;
import java.util.Comparator;

final class ProximityComparator implements Serializable, Comparator {
   private final float reference;

   private ProximityComparator(float coordinate) {
      this.reference = coordinate;
   }

   /**
    * The byte argument is ignored.
    */
   ProximityComparator(float coordinate, byte marker) {
      this(coordinate);
   }

   /**
    * With reference 5, a point at 9 (distance 4) precedes one at 6 (distance 1); equal distances
    * compare as 0.
    */
   @Override
   public final int compare(Object a, Object b) {
      Point point1 = (Point)a;
      Point point2 = (Point)b;
      float distB = Math.abs(point2.getCoordinate() - this.reference);
      float distA = Math.abs(point1.getCoordinate() - this.reference);
      int result;
      if (distB < distA) {
         result = -1;
      } else if (distB == distA) {
         result = 0;
      } else {
         result = 1;
      }

      return result;
   }
}
