/*
 * Queues packets for HTTP POST delivery to the URL set by setHost, starting a SenderTask thread
 * when none is alive to drain the shared queue; getInstance lazily creates one shared sender.
 */
package d.a.network;

import java.util.LinkedList;

public final class PacketSender {

  private static PacketSender instance = null;
  LinkedList  queue  = null;
  String      host   = null;
  byte[]      buffer = null;

  public PacketSender() {
    queue = new LinkedList();
    buffer = new byte[1024];
  }

  public static PacketSender getInstance() {
    if (instance == null) {
      instance = new PacketSender();
    }
    return instance;
  }

  private Thread thread = null;

  public final void send(Packet pack) {
    queue.addLast(pack);

    // A finished worker is replaced, so packets queued after it exits still get sent.
    if (thread != null && !thread.isAlive()) {
      thread = null;
    }
    if (thread == null) {
      thread = new Thread(new SenderTask(this));
      thread.start();
    }
  }

  public final void setHost(String host) {
    this.host = host;
  }
}
