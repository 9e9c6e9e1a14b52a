/*
 * Holds three points read from an array, each exposed by its own getter.
 */
package com.jalronex.points;

public final class PointTriplet {
   private final Point first;
   private final Point second;
   private final Point third;

   /**
    * Needs at least three elements; later ones are ignored.
    */
   public PointTriplet(Point[] triplet) {
      this.first = triplet[0];
      this.second = triplet[1];
      this.third = triplet[2];
   }

   public final Point getFirst() {
      return this.first;
   }

   public final Point getSecond() {
      return this.second;
   }

   public final Point getThird() {
      return this.third;
   }
}
