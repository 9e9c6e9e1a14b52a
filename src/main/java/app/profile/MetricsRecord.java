/*
 * A replay action record with no setters, so its fields are filled only by readFrom. readFrom
 * reads the int mask and then, in ascending bit order, each field whose bit is set. writeTo emits
 * the same mask and fields in the same order, so a record that was read writes back the same
 * fields. The mask has no getter, so callers cannot tell an absent field from one sent as zero or
 * null.
 */
package app.profile;

import d.a.network.Streamable;
import d.a.network.StreamableIO;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One action of a battle replay: the acting unit (kind), the animations on it, on the targets and
 * around it (ascent, descent, line gap), the targets (data), the effects, the values and the
 * commander (mode). Wire form: int flags, then 1 kind, 2 ascent, 4 line gap, 8 descent, 16 top
 * flags, 32 targets, 64 children, 128 extras, 256 items, 512 values, 1024 value, 2048 flag set,
 * 4096 mode, 8192 count flags, 16384 primary, each when its bit is set.
 */
public final class MetricsRecord implements Streamable {

  /**
   * Presence mask. On a new instance it is 0, so writeTo then emits only the four-byte int.
   */
  private int flags;
  private byte kind;
  private short ascent;
  private short lineGap;
  private short descent;
  private byte top;
  private byte[] data;
  /**
   * children, extras and items share the PlayerStats element type and differ only in their bits:
   * 64, 128 and 256.
   */
  private PlayerStats[] children;
  private PlayerStats[] extras;
  private PlayerStats[] items;
  private short[] values;
  private int value;
  private boolean flagSet;
  private byte mode;
  private byte count;
  private PlayerStats primary;

  public final byte getKind() {
    return kind;
  }

  public final short getAscent() {
    return ascent;
  }

  public final short getLineGap() {
    return lineGap;
  }

  public final short getDescent() {
    return descent;
  }

  public final byte getTop() {
    return top;
  }

  /**
   * Getters hand out the stored arrays themselves, so a change made by a caller alters what
   * writeTo later sends.
   */
  public final byte[] getData() {
    return data;
  }

  public final PlayerStats[] getChildren() {
    return children;
  }

  public final PlayerStats[] getExtras() {
    return extras;
  }

  public final PlayerStats[] getItems() {
    return items;
  }

  public final short[] getValues() {
    return values;
  }

  public final int getValue() {
    return value;
  }

  public final boolean getFlagSet() {
    return flagSet;
  }

  public final byte getMode() {
    return mode;
  }

  public final byte getCount() {
    return count;
  }

  public final PlayerStats getPrimary() {
    return primary;
  }

  @Override
  public final void readFrom(DataInputStream in) throws IOException {
    // Fields are not cleared first, so reading a second time into the same instance keeps earlier
    // values under any bit the new mask lacks.
    flags = in.readInt();
    if ((flags & 1) != 0) {
      kind = in.readByte();
    }
    // With flags 5 (bits 1 and 4), the body after the mask is a byte for kind then a short for
    // lineGap, 3 bytes in all, and ascent stays 0.
    if ((flags & 2) != 0) {
      ascent = in.readShort();
    }
    if ((flags & 4) != 0) {
      lineGap = in.readShort();
    }
    if ((flags & 8) != 0) {
      descent = in.readShort();
    }
    if ((flags & 16) != 0) {
      top = in.readByte();
    }
    if ((flags & 32) != 0) {
      data = StreamableIO.readBytes(in);
    }
    if ((flags & 64) != 0) {
      children = StreamableIO.readRecords(in, PlayerStats[]::new, PlayerStats::new);
    }
    if ((flags & 128) != 0) {
      extras = StreamableIO.readRecords(in, PlayerStats[]::new, PlayerStats::new);
    }
    if ((flags & 256) != 0) {
      items = StreamableIO.readRecords(in, PlayerStats[]::new, PlayerStats::new);
    }
    if ((flags & 512) != 0) {
      values = StreamableIO.readShorts(in);
    }
    if ((flags & 1024) != 0) {
      value = in.readInt();
    }
    if ((flags & 2048) != 0) {
      flagSet = in.readBoolean();
    }
    if ((flags & 4096) != 0) {
      mode = in.readByte();
    }
    if ((flags & 8192) != 0) {
      count = in.readByte();
    }
    // 16384 is the highest bit used. Any higher bits in the mask are kept in flags and written
    // back as received, but they select no field.
    if ((flags & 16384) != 0) {
      primary = StreamableIO.readRecord(in, PlayerStats::new);
    }
  }

  @Override
  public final void writeTo(DataOutputStream out) throws IOException {
    // The order below must match readFrom step for step; moving or adding a field on one side only
    // shifts every later field on the wire.
    out.writeInt(flags);
    if ((flags & 1) != 0) {
      out.writeByte(kind);
    }
    if ((flags & 2) != 0) {
      out.writeShort(ascent);
    }
    if ((flags & 4) != 0) {
      out.writeShort(lineGap);
    }
    if ((flags & 8) != 0) {
      out.writeShort(descent);
    }
    if ((flags & 16) != 0) {
      out.writeByte(top);
    }
    if ((flags & 32) != 0) {
      StreamableIO.writeBytes(out, data);
    }
    if ((flags & 64) != 0) {
      StreamableIO.writeRecords(out, children);
    }
    if ((flags & 128) != 0) {
      StreamableIO.writeRecords(out, extras);
    }
    if ((flags & 256) != 0) {
      StreamableIO.writeRecords(out, items);
    }
    if ((flags & 512) != 0) {
      StreamableIO.writeShorts(out, values);
    }
    if ((flags & 1024) != 0) {
      out.writeInt(value);
    }
    if ((flags & 2048) != 0) {
      out.writeBoolean(flagSet);
    }
    if ((flags & 4096) != 0) {
      out.writeByte(mode);
    }
    if ((flags & 8192) != 0) {
      out.writeByte(count);
    }
    if ((flags & 16384) != 0) {
      StreamableIO.writeRecord(out, primary);
    }
  }
}
