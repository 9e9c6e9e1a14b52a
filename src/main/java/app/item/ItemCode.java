/*
 * Wraps a short code in an Action with fixed arguments; encode offsets the code by a constant.
 */
package app.item;

import engine.core.action.Action;

public final class ItemCode extends Action {
   public ItemCode(short code) {
      super((byte)7, 4, code);
   }

   public static int encode(short code) {
      return 117702656 + code;
   }
}
