/*
 * Receives the record chosen in ItemListPanel, or null when nothing is focused.
 */
package app.craft;

import app.codec.records.ActorData;

public interface SelectionCallback {
    void onSelected(ActorData selectedItem);
}
