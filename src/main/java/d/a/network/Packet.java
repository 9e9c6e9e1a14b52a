/*
 * Frames one message with a 14-byte big-endian header: total length at offset 0, a field read as
 * checksum at 2, session id at 4 to 7, flags at 8, opcode at 10 and subcode at 12. Outgoing
 * packets start as the bare header, append bodies through writeBody as a two-byte length plus
 * bytes, and stamp their size into offset 0 each time writeTo runs. Incoming packets fill over
 * repeated readFrom calls until the length in their first two bytes is reached, then deliverTo
 * hands the body to a Streamable. PacketBuffer holds the bytes and positions.
 */
package d.a.network;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Packet {

  /**
   * Static and copied into each outgoing packet when it is created; changing it later leaves
   * existing packets untouched.
   */
  private static int sessionId = 0;

  private Packet()  {
    buffer = new PacketBuffer(this);
  }

  private Packet(byte[] data) {
    buffer = new PacketBuffer(this, data);
  }

  private byte   kind;
  private static final byte incoming = 1;
  private static final byte outgoing = 2;

  /** 接收的包只可用于接收 */
  public static Packet newIncoming() {
    Packet packet = new Packet();
    packet.kind = incoming;
    return packet;
  }

  /** 发送包 */
  public static Packet newOutgoing(short opcode) {
    // The writer starts at 14, so an empty packet's size is the header alone.
    Packet packet = new Packet(new byte[14]);
    packet.kind = outgoing;
    packet.buffer.writeShortAt(opcode, 10); // 操作码位于偏移10
    packet.setParam(sessionId);
    return packet;
  }

  public static Packet createPacket(short opcode) {
    return newOutgoing(opcode);
  }

  public static void setSessionId(int sessionId) {
    Packet.sessionId = sessionId;
  }

  private void writeHeader() {
    if (kind == incoming) {
      buffer.skipHeader();
    } else if (kind == outgoing) {
      buffer.writeShortAt(getSize(), 0);
    }
  }

  /**
   * Reads the two-byte body length after the header, copies that many bytes and lets the consumer
   * parse them; IOExceptions are only printed.
   */
  public final void deliverTo(Streamable consumer) {
    assert(kind == incoming);
    try {
      buffer.skipHeader(); // each reader gets the body from its start
      byte[] bodyData = new byte[buffer.readShort()];
      buffer.readBytes(bodyData);
      ByteArrayInputStream bi = new ByteArrayInputStream(bodyData);
      DataInputStream di = new DataInputStream(bi);

      consumer.readFrom(di);
      di.close();
      bi.close();

    } catch (IOException ioex) {
      ioex.printStackTrace();
    }
  }

  public final void writeTo(DataOutputStream output) throws IOException {
    if (kind == outgoing) {
      writeHeader();
    }
    buffer.writeTo(output);
  }

  /**
   * Example: with a declared length of 20 and 10 bytes available, it takes them and returns false;
   * the next call needs 8 more. Only what available() reports is read.
   */
  public final boolean readFrom(InputStream input) {
    assert(kind == incoming);
    try {
      int size = input.available();

      // 读取包长度字段
      while (buffer.writePos < 2) {
        if (size == 0) {
          return false;
        }
        buffer.writeByte((byte) input.read());
        size--;

        if (buffer.writePos == 2) {
          int length = getSize();
          // 包长度不能小于包头长度
          if (length < 14) {
            Log.e(getClass().getName(), "recivePacket #invalid size " + length);
            // The two bad length bytes are dropped and the next call starts a new length field.
            buffer.writePos = 0;
            return false;
          }
          buffer.resize(length);
        }
      }

      int required = getSize() - buffer.writePos;
      assert(required > 0);

      // 接收新的数据
      if (size >= required) {
        buffer.readFrom(input, required);
        writeHeader();
        return true;
      }

      buffer.readFrom(input, size);

    } catch (IOException ioex) {
      Log.e(getClass().getName(), "recivePacket #" + ioex.getMessage());
    }
    return false;
  }

  /** 接收包返回包头定义的长度，发送包返回已写入的长度 */
  public final int getSize() {
    if (kind == incoming) {
      assert (buffer.writePos >= 2) : Log.e(getClass().getName(), "Recive package is not complete");

      return buffer.readLength();

    } else if (kind == outgoing) {
      return buffer.writePos;
    }
    return -1;
  }

  public final void setParam(int param) {
    buffer.writeSessionId(param);
  }

  public final void writeBody(Streamable provider) {
    assert(kind == outgoing);
    try {
      ByteArrayOutputStream bo = new ByteArrayOutputStream();
      DataOutputStream dout = new DataOutputStream(bo);

      provider.writeTo(dout);
      byte[] message = bo.toByteArray();
      dout.close();
      bo.close();

      buffer.writeShort(message.length);
      buffer.writeBytes(message);

    } catch (IOException ioex) {
      ioex.printStackTrace();
    }
  }

  public final void setFlags(short flags) {
    buffer.writeShortAt(flags, 8);
  }

  public final short getOpcode() {
    return buffer.readShortAt(10);
  }

  public final void setSubcode(short subcode) {
    buffer.writeShortAt(subcode, 12);
  }

  public final void setCommand(short command) {
    setSubcode(command);
  }

  public final void setOption(byte option) {
    // The byte is sign-extended, so -1 becomes 0xFFFF.
    setSubcode(option);
  }

  public final short getSubcode() {
    return buffer.readShortAt(12);
  }

  public final short getChecksum() {
    return buffer.readShortAt(2);
  }

  /** 读取位置移到包头之后 */
  public final void rewind() {
    buffer.skipHeader();
  }

  @Override
  public final String toString() {
    // Negative opcodes print sign-extended, so -4096 shows as fffff000; on an incoming packet with
    // under two bytes, getSize fails its assertion.
    return "opcode:0x" + Integer.toHexString(getOpcode())
        + ",size:" + getSize();
  }

  private PacketBuffer buffer = null;
}
