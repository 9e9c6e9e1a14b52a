/*
 * Drains the sender's queue, posting each packet as the body of its own HTTP request to the
 * sender's host. A non-200 response dispatches SendFailureMessage with that packet's opcode and
 * moves on; a 200 response is read in chunks through the sender's shared 1024-byte buffer and
 * parsed into incoming packets, each dispatched as a PacketMessage. Any exception ends the run
 * after a failure message for the current opcode, leaving later packets queued until the next send
 * starts a new task.
 */
package d.a.network;

import d.a.b.message.PacketMessage;
import app.core.action.message.SendFailureMessage;
import app.layers.LayerManager;
import com.bridatro.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class SenderTask implements Runnable {

  final PacketSender sender;
  SenderTask(PacketSender pckSender) {
    sender = pckSender;
  }

  @Override
  public final void run() {
    HttpURLConnection httpconnection;
    DataOutputStream outputStream;
    DataInputStream inputStream;
    Packet packet;
    Packet received;
    short opcode;

    httpconnection = null;
    outputStream = null;
    inputStream = null;
    packet = null;
    opcode = 0;
    try {
      // Created once, so a packet split across chunks, or across responses, is completed by later
      // bytes.
      received = Packet.newIncoming();
      while (sender.queue.size() > 0) {
        packet = (Packet) sender.queue.removeFirst();
        opcode = packet.getOpcode();
        httpconnection = (HttpURLConnection) (new URL(sender.host)).openConnection();

        // Only the connect step is limited to 4 seconds; no read timeout is set.
        httpconnection.setConnectTimeout(4000);
        httpconnection.setDoInput(true);
        httpconnection.setDoOutput(true);
        httpconnection.setRequestMethod("POST");
        httpconnection.setUseCaches(false);

        httpconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpconnection.connect();

        outputStream = new DataOutputStream(httpconnection.getOutputStream());
        packet.writeTo(outputStream);

        Logger.debug("HttpRequest", "send packet:" + packet);

        outputStream.flush();
        outputStream.close();

        if (httpconnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          LayerManager.getInstance().dispatchAction(new SendFailureMessage(opcode));
          httpconnection.disconnect();
          continue;
        }

        inputStream = new DataInputStream(httpconnection.getInputStream());
        for (;;) {
          int len = inputStream.read(sender.buffer);
          if (len == -1) {
            break;
          }
          ByteArrayInputStream bi = new ByteArrayInputStream(sender.buffer, 0, len);
          if (received == null) {
            received = Packet.newIncoming();
          }
          // Stops when the chunk is used up or the packet is still partial; a partial packet
          // carries into the next chunk.
          while (bi.available() > 0 && received.readFrom(bi)) {
            Logger.debug("HttpRequest", "rcv packet" + received);

            LayerManager.getInstance().dispatchAction(new PacketMessage(received));
            received = Packet.newIncoming();
          }

          bi.close();
        }

        inputStream.close();
        continue;
      }
    } catch (Exception e) {
      // opcode is still 0 if the failure happens before the first packet is taken.
      LayerManager.getInstance().dispatchAction(new SendFailureMessage(opcode));
      e.printStackTrace();

    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
        if (httpconnection != null) {
          httpconnection.disconnect();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
