/*
 * Callback through which a listener receives one dispatched action.
 */
package d.a.listener;

import engine.core.action.Action;

public interface PacketListener {

  void onPacket(Action packet);
}
