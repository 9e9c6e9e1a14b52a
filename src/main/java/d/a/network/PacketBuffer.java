/*
 * Holds a packet's bytes in an array that can grow, with writePos counting filled bytes and
 * readPos marking where body parsing resumes. Values are big-endian. Header fields are written at
 * fixed offsets without moving writePos, while writeShort and writeBytes append and grow the
 * array.
 */
package d.a.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class PacketBuffer {

  final Packet packet;
  byte[] data     = null;
  int    writePos = 0;
  int    readPos  = 0;

  PacketBuffer(Packet owner) {
    packet = owner;

    // 创建读取包头所需的缓冲区
    data     = new byte[2];
    writePos = 0;
    readPos  = 0;
  }

  // 初始化发送的buffer
  PacketBuffer(Packet owner, byte[] data) {
    this.data = null;
    this.writePos = 0;
    this.readPos = 0;
    assert(data != null) : Log.e(toString(), "data = null");
    this.packet = owner;
    // Counts the whole given array as already written, so its bytes are part of the packet's size.
    this.writePos = data.length;
    this.data = data;
  }

  /**
   * Doubles until the request fits: a fresh 14-byte outgoing packet needing 16 for writeShort
   * grows to 28.
   */
  private void ensureCapacity(int size) {
    int tSize = this.data.length;
    if (size >= tSize) {
      int newSize = tSize;
      while (newSize < size)
        newSize <<= 1;
      resize(newSize);
    }
  }

  final void skipHeader() {
    readPos = 14;
  }

  final void writeByte(byte byteValue) {
    data[writePos++] = byteValue;
  }

  /** 扩大 */
  final void resize(int size) {
    assert(size > 0);

    byte[] newBuffer = new byte[size];
    if (data != null) {
      // Only the filled part is copied.
      System.arraycopy(data, 0, newBuffer, 0, writePos);
    }
    data = newBuffer;
  }

  final void writeShortAt(int val, int offset) {
    data[offset] = (byte) ((val >>> 8) & 0xFF);
    data[offset + 1] = (byte) ((val >>> 0) & 0xFF);
  }

  final void readFrom(InputStream input, int size) throws IOException {
    assert(input != null && size > 0);
    input.read(data, writePos, size);
    writePos += size;
  }

  final void writeTo(OutputStream output) throws IOException {
    byte[] array = data;
    // Only the filled bytes go out; any spare capacity from doubling is not sent.
    output.write(data, 0, writePos);
  }

  final void readBytes(byte[] dst) {
    byte[] byteData = data;
    int size = dst.length;
    System.arraycopy(byteData, readPos, dst, 0, size);
    readPos += size;
  }

  /**
   * Reads at readPos and advances it by two, unlike readShortAt.
   */
  final int readShort() {
    int readValue = 0;
    readValue |= ((data[readPos++] & 0xFF) << 8);
    readValue |= ((data[readPos++] & 0xFF) << 0);
    return readValue;
  }

  final void writeShort(int val) {
    ensureCapacity(writePos + 2);
    data[writePos++] = (byte) ((val >>> 8) & 0xFF);
    data[writePos++] = (byte) ((val >>> 0) & 0xFF);
  }

  final void writeBytes(byte[] src) {
    int size = src.length;
    ensureCapacity(writePos + size);
    System.arraycopy(src, 0, data, writePos, size);
    writePos += size;
  }

  /** 包长度位于前两个字节 */
  final int readLength() {
    int readValue = 0;
    readValue |= ((data[0] & 0xFF) << 8);
    readValue |= ((data[1] & 0xFF) << 0);
    return readValue;
  }

  /**
   * The parameter shadows the field, so this read leaves readPos unchanged.
   */
  final short readShortAt(int readPos) {
    int readValue = 0;
    readValue |= ((data[readPos++] & 0xFF) << 8);
    readValue |= ((data[readPos++] & 0xFF) << 0);
    return (short) readValue;
  }

  /**
   * Fills bytes 4 to 7 without moving writePos.
   */
  final void writeSessionId(int param) {
    data[4] = (byte) ((param >>> 24) & 0xFF);
    data[5] = (byte) ((param >>> 16) & 0xFF);
    data[6] = (byte) ((param >>>  8) & 0xFF);
    data[7] = (byte) ((param >>>  0) & 0xFF);
  }
}
