package com.jalronex.points;

/**
 * A point found by a scan: its coordinate and how many times it was seen (its level).
 */
public final class Point {
   private final float coordinate;
   private final int level;

   public Point(float coordinate, int level) {
      this.coordinate = coordinate;
      this.level = level;
   }

   public final float getCoordinate() {
      return this.coordinate;
   }

   public final int getLevel() {
      return this.level;
   }
}
