/*
 * Reads and writes the length-prefixed fields that Streamable records are built from, over
 * DataInputStream and DataOutputStream. Each array writer puts a signed-short count and then the
 * elements. Each array reader turns a count of zero or less into null, so an empty array and a
 * null array both come back as null. A nested record is serialized into a buffer first so that its
 * byte length can go before it. The row writers nest these encodings: each row is itself a full
 * array field with its own count.
 */
package d.a.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * The field encodings every record uses: arrays are a signed-short count (null is 0, a count of
 * 0 or less reads back as null) and their elements; a nested record is an unsigned-short byte
 * length (0 is null) and its bytes.
 */
public final class StreamableIO {

  private StreamableIO() {
  }

  /**
   * Returns null for a zero length without calling the factory. Otherwise it reads exactly length
   * bytes from the outer stream and lets the new record fill itself from a private stream over
   * them, so the outer stream stays aligned however much the record reads.
   */
  public static <T extends Streamable> T readRecord(DataInputStream in, Supplier<T> factory)
      throws IOException {
    int length = in.readUnsignedShort();
    if (length == 0) {
      return null;
    }
    byte[] data = new byte[length];
    in.readFully(data);
    T record = factory.get();
    record.read(new DataInputStream(new ByteArrayInputStream(data)));
    return record;
  }

  public static void writeRecord(DataOutputStream out, Streamable record) throws IOException {
    if (record == null) {
      // A null record and a record whose body is empty both write length 0, and both read back as
      // null.
      out.writeShort(0);
      return;
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    record.write(new DataOutputStream(bytes));
    // Lengths go up to 65535; writeShort keeps only the low 16 bits of a larger size.
    out.writeShort(bytes.size());
    bytes.writeTo(out);
  }

  public static <T extends Streamable> T[] readRecords(DataInputStream in,
      IntFunction<T[]> array, Supplier<T> factory) throws IOException {
    // A count written as 32768 or more reads back negative here and yields null, as zero does.
    short count = in.readShort();
    if (count <= 0) {
      return null;
    }
    T[] records = array.apply(count);
    for (int i = 0; i < count; i++) {
      // Each element is a full nested record, so a null element written by writeRecords comes back
      // as a null slot.
      records[i] = readRecord(in, factory);
    }
    return records;
  }

  public static void writeRecords(DataOutputStream out, Streamable[] records) throws IOException {
    // null and an empty array both write count 0.
    out.writeShort(records == null ? 0 : records.length);
    for (int i = 0; records != null && i < records.length; i++) {
      writeRecord(out, records[i]);
    }
  }

  public static void writeText(DataOutputStream out, String text) throws IOException {
    // A null text is sent as an empty string, so the reading side always gets a string and never
    // null.
    out.writeUTF(text == null ? "" : text);
  }

  /**
   * Example: a count of 3 reads the next 3 bytes; a count of 0 or -1 reads nothing more and
   * returns null.
   */
  public static byte[] readBytes(DataInputStream in) throws IOException {
    short count = in.readShort();
    if (count <= 0) {
      return null;
    }
    byte[] values = new byte[count];
    in.readFully(values);
    return values;
  }

  public static void writeBytes(DataOutputStream out, byte[] values) throws IOException {
    out.writeShort(values == null ? 0 : values.length);
    if (values != null) {
      out.write(values);
    }
  }

  public static short[] readShorts(DataInputStream in) throws IOException {
    short count = in.readShort();
    if (count <= 0) {
      return null;
    }
    short[] values = new short[count];
    for (int i = 0; i < count; i++) {
      values[i] = in.readShort();
    }
    return values;
  }

  public static void writeShorts(DataOutputStream out, short[] values) throws IOException {
    out.writeShort(values == null ? 0 : values.length);
    for (int i = 0; values != null && i < values.length; i++) {
      out.writeShort(values[i]);
    }
  }

  public static int[] readInts(DataInputStream in) throws IOException {
    short count = in.readShort();
    if (count <= 0) {
      return null;
    }
    int[] values = new int[count];
    for (int i = 0; i < count; i++) {
      values[i] = in.readInt();
    }
    return values;
  }

  public static void writeInts(DataOutputStream out, int[] values) throws IOException {
    out.writeShort(values == null ? 0 : values.length);
    for (int i = 0; values != null && i < values.length; i++) {
      out.writeInt(values[i]);
    }
  }

  /**
   * A row written as null or empty comes back as a null slot inside the outer array.
   */
  public static byte[][] readByteRows(DataInputStream in) throws IOException {
    short count = in.readShort();
    if (count <= 0) {
      return null;
    }
    byte[][] rows = new byte[count][];
    for (int i = 0; i < count; i++) {
      rows[i] = readBytes(in);
    }
    return rows;
  }

  public static void writeByteRows(DataOutputStream out, byte[][] rows) throws IOException {
    out.writeShort(rows == null ? 0 : rows.length);
    for (int i = 0; rows != null && i < rows.length; i++) {
      writeBytes(out, rows[i]);
    }
  }

  public static short[][] readShortRows(DataInputStream in) throws IOException {
    short count = in.readShort();
    if (count <= 0) {
      return null;
    }
    short[][] rows = new short[count][];
    for (int i = 0; i < count; i++) {
      rows[i] = readShorts(in);
    }
    return rows;
  }

  public static void writeShortRows(DataOutputStream out, short[][] rows) throws IOException {
    out.writeShort(rows == null ? 0 : rows.length);
    for (int i = 0; rows != null && i < rows.length; i++) {
      writeShorts(out, rows[i]);
    }
  }
}
