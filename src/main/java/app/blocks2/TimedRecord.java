/*
 * Carries a count, tier, level and timestamp, each serialized only when its bit in the leading int
 * mask is set (1 count, 2 tier, 4 level, 8 timestamp), and always in that order. Setters change
 * values only, so a caller must also pass the matching bits to addFlags or write leaves those
 * fields out.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TimedRecord implements Streamable {

    private int flags;
    private int count;
    private byte tier;
    private byte level;
    private long timestamp;

    private boolean hasTier() {
        return (flags & 2) != 0;
    }

    private boolean hasLevel() {
        return (flags & 4) != 0;
    }

    private boolean hasTimestamp() {
        return (flags & 8) != 0;
    }

    private boolean hasCount() {
        return (flags & 1) != 0;
    }

    public final void setLevel(byte b) {
        level = b;
    }

    public final void setCount(int i) {
        count = i;
    }

    public final void setTimestamp(long l) {
        timestamp = l;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasCount()) count = in.readInt();
        if (hasTier()) tier = in.readByte();
        if (hasLevel()) level = in.readByte();
        if (hasTimestamp()) timestamp = in.readLong();
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasCount()) out.writeInt(count);
        if (hasTier()) out.writeByte(tier);
        if (hasLevel()) out.writeByte(level);
        if (hasTimestamp()) out.writeLong(timestamp);
    }

    public final void setTier(byte b) {
        tier = b;
    }

    /**
     * ORs bits into the mask and never clears any. Example: after setCount and setTimestamp,
     * addFlags(9) makes write emit 4 mask bytes, 4 count bytes and 8 timestamp bytes, 16 in all.
     */
    public final void addFlags(int i) {
        flags |= i;
    }
}
