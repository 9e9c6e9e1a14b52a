package d.a.listener;

import app.core.action.Action;

public interface PacketListener {

  void onPacket(Action packet);
}
