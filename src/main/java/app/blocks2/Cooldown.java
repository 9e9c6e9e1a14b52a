/*
 * Decodes and re-encodes a cooldown record whose leading int is a bitmask telling which of five
 * optional fields follow. read and write walk the fields in the same fixed order (level, duration,
 * kind, remaining, limit), so a record written here reads back field for field. Only getters are
 * exposed, so every value comes from read.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Cooldown extends EmptyRecord implements Streamable {

    private byte level;
    private int duration;
    private byte kind;
    private int remaining;
    private int limit;
    /**
     * Presence mask: bit 1 level, 2 duration, 4 kind, 8 remaining, 16 limit; the same mask gates
     * both reading and writing.
     */
    private int flags;

    private boolean hasDuration() {
        return (flags & 2) != 0;
    }

    private boolean hasKind() {
        return (flags & 4) != 0;
    }

    private boolean hasLevel() {
        return (flags & 1) != 0;
    }

    private boolean hasLimit() {
        return (flags & 16) != 0;
    }

    private boolean hasRemaining() {
        return (flags & 8) != 0;
    }

    public final byte getKind() {
        return kind;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Fields whose bit is clear are not reset, so they keep what an earlier read left or their
        // default zero.
        flags = in.readInt();
        if (hasLevel()) level = in.readByte();
        if (hasDuration()) duration = in.readInt();
        if (hasKind()) kind = in.readByte();
        if (hasRemaining()) remaining = in.readInt();
        if (hasLimit()) limit = in.readInt();
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasLevel()) out.writeByte(level);
        if (hasDuration()) out.writeInt(duration);
        if (hasKind()) out.writeByte(kind);
        if (hasRemaining()) out.writeInt(remaining);
        if (hasLimit()) out.writeInt(limit);
    }

    public final int getDuration() {
        return duration;
    }

    public final int getRemaining() {
        return remaining;
    }

    public final int getLimit() {
        return limit;
    }

    public final byte getLevel() {
        return level;
    }

    public static final int[] DURATIONS = {0, 30, 60, 120, 720};
}
