/*
 * Owns one TCP connection and a loop that polls every 10 ms: it writes all queued packets,
 * assembles incoming ones and dispatches each as a PacketMessage through LayerManager, except
 * heartbeat replies. Connection outcomes are reported as ConnectionStateMessage codes. connect
 * starts the thread, which opens the socket itself after skipping one pass; a failure closes the
 * socket and re-arms that skip-then-retry cycle. When running goes false, the loop exits and
 * closes the socket.
 */
package d.a.network;

import d.a.b.message.ConnectionStateMessage;
import d.a.b.message.PacketMessage;
import app.layers.LayerManager;
import com.bridatro.logging.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * <p>负责管理底层socket的生命周期和数据传输。</p>
 */
public final class NetworkThread implements Runnable {

  private String  host          = null;
  private int     port          = 0;
  private Socket  socket        = null;

  private DataInputStream  input  = null;
  private DataOutputStream output = null;

  private ConcurrentLinkedDeque pendingPackets = null;
  private Thread     thread         = null;

  private volatile boolean connected           = false;
  private volatile boolean reconnectRequested  = false;
  private volatile boolean skipReconnect       = false;

  /**
   * One reused packet; its session id is the one current when this object was constructed.
   */
  private Packet heartbeat     = null;

  public NetworkThread() {
    pendingPackets = new ConcurrentLinkedDeque();

    // 空闲时发送的心跳包
    heartbeat = Packet.newOutgoing((short) -4096);
  }

  public static long bytesSent     = 0L;
  public static long bytesReceived = 0L;

  /**
   * Opens the socket and dispatches state 0 on success, 4 on a SecurityException or 2 on any other
   * failure; returns false without dispatching if already connected.
   */
  private boolean connectSocket(String host, int port) {
    boolean result = true;
    assert(host != null && host.length() > 0);

    // 已经连接主机,重新测试需要先切断连接
    if (connected) {
      return false;
    }

    byte state = 0;
    try {
      socket = new Socket(host, port);
      socket.setSoTimeout(8000);

      input = new DataInputStream(socket.getInputStream());
      output = new DataOutputStream(socket.getOutputStream());

      connected = true;

    } catch (SecurityException se) {
      state = 4;
      result = false;
      closeSocket();

    } catch (Exception ioe) {
      state = 2;
      result = false;
      closeSocket();

    }

    LayerManager.getInstance().dispatchAction(new ConnectionStateMessage(state));
    return result;
  }

  private void closeSocket() {
    try {
      if (input != null) {
        input.close();
      }
      if (output != null) {
        output.close();
      }
      if (socket != null) {
        socket.close();
      }

      // Setting both flags makes the loop skip one pass and then call connectSocket again; these
      // are skipped if a close above throws.
      pendingPackets.clear();
      reconnectRequested = true;
      skipReconnect = true;

    } catch (Exception ex) {
      ex.printStackTrace();

    } finally {
      socket = null;
      input = null;
      output = null;
      connected = false;
    }
  }

  /**
   * Drops queued packets, unlike close, which lets the loop flush them on exit.
   */
  public final void stop() {
    assert(running) ;

    pendingPackets.clear();
    running = false;
  }

  /** Ends the connection once what is queued has gone out. */
  public final void close() {
    running = false;
  }

  public final void send(Packet pack) {
    pendingPackets.add(pack);
  }

  public final void sendPacket(Packet pack) {
    send(pack);
  }

  /**
   * Expects "host:port"; the port is parsed as a short, so a port above 32767 or a missing colon
   * throws.
   */
  public final void connect(String host) {
    String[] hostAndPort = host.split(":");
    String ip = hostAndPort[0];
    short port = Short.parseShort(hostAndPort[1]);

    if (isConnected()) {
      if (this.host.equals(ip)&& this.port == port) {
        // 同一个主机地址,则不需要重新连接
        pendingPackets.clear();
        return;
      }
      stop();
    }

    // the old thread leaves its loop once running is false; it is waited for before the socket is closed
    if (thread != null && thread.isAlive()) {
      running = false;
      try {
        thread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }

    // Also sets both reconnect flags, so the new thread's first pass is skipped and its second
    // opens the socket.
    closeSocket();

    this.host = ip;
    this.port = port;

    thread = new Thread(this);
    running = true;
    thread.start();

    if (!connected) {
      skipReconnect = true;
      reconnectRequested = true;
    }
  }

  private volatile boolean running;
  public  final boolean isRunning() {
    return running;
  }

  public  final boolean isConnected() {
    return running && connected;
  }

  @Override
  public final void run() {
    long readTime = System.currentTimeMillis();

    bytesSent = 0L;
    bytesReceived = 0L;

    boolean heartbeated = false;
    Packet packet = null;

    while (running) {
      try {
        if (connected) {
          // 发包
          Packet pack;
          while ((pack = (Packet)pendingPackets.pollFirst()) != null) {
            pack.writeTo(output);
            output.flush();

            Logger.debug("NetThread", "send packet:" + pack);
            bytesSent +=  pack.getSize();
          }

          boolean read  = false;
          while (input.available() > 0) {
            // packet survives across passes, so a packet whose bytes arrive over several passes is
            // resumed, not restarted.
            if (packet == null) {
              packet = Packet.newIncoming();
              continue;
            }
            // False means the packet is not yet complete or its length field was below 14; wait
            // for more bytes.
            if (!packet.readFrom(input)) {
              break;
            }

            Logger.debug("NetThread", "recive packet:" + packet);

            read = true;
            heartbeated = false;
            bytesReceived += packet.getSize();
            // 心跳回应不分发
            if (packet.getOpcode() != -4095) {
              LayerManager.getInstance().dispatchAction(new PacketMessage(packet));
            }
            packet = null;
          }

          if (read) {
            readTime = System.currentTimeMillis();
          } else {
            long duration = System.currentTimeMillis() - readTime;
            // Example: after 30,001 ms without input one heartbeat is queued, and any received
            // packet re-arms it; past 180,000 ms state 1 is dispatched on every idle pass.
            if (!heartbeated && duration > 30000L) {
              heartbeated = true;
              send(heartbeat);
            } else if (duration > 180000L) {
              LayerManager.getInstance().dispatchAction(new ConnectionStateMessage((byte) 1));
            }
          }

      } else {
        // 断开后先跳过一轮再重连
        if (skipReconnect) {
          skipReconnect = false;

        } else if (reconnectRequested) {
          // The result is ignored: a failure calls closeSocket, which re-arms both flags, so
          // attempts repeat every second pass.
          connectSocket(host, port);
        }
      }
      Thread.sleep(10);

    } catch (IOException ioe) {
        LayerManager.getInstance().dispatchAction(new ConnectionStateMessage((byte) 1));
        Logger.error("NetThread", "NET_CONN_BREAK");
        closeSocket();
        ioe.printStackTrace();

    } catch (Exception ex) {
        // Other exceptions, including an interrupted sleep, are only printed and the loop
        // continues.
        ex.printStackTrace();
    }
  }
  // Runs after the loop ends: queued packets are written only if still connected, then the socket
  // is closed.
  try {
    while (connected && pendingPackets.size() > 0) {
      ((Packet) pendingPackets.removeFirst()).writeTo(output);
      output.flush();
    }
  } catch (Exception ex) {
    ex.printStackTrace();
  }
  closeSocket();
}
}
