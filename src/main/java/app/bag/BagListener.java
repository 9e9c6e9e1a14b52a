/*
 * Callbacks a BagPanel fires when a bag cell is tapped or held.
 */
package app.bag;

import app.blocks2.Enchantment;

public interface BagListener {

   void onItemClick(Enchantment item);

   void onItemLongClick(Enchantment item);
}
