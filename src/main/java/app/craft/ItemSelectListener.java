/*
 * Callback that receives the renderer of the gem cell chosen in TreasureGemPanel.
 */
package app.craft;

import app.ui.draw.UnitIconRenderer;

public interface ItemSelectListener
{
   void onItemSelected(UnitIconRenderer item);
}
