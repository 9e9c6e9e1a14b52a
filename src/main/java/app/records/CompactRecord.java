/*
 * Reads and writes a record whose 32-bit flags word decides which of nine optional fields follow
 * it, each present only when its bit is set. Fields go on the stream in ascending bit order from
 * 0x01 to 0x100. write uses the same order and the same tests as read, so the two stay
 * byte-compatible. The class has no setters, so its values come only from read.
 */
package app.records;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CompactRecord implements Streamable {
    private int flags;
    private byte typeCode;
    private byte subType;
    private byte category;
    private byte priority;
    private int count;
    private boolean enabled;
    private int limit;
    private boolean visible;
    private byte mode;

    private boolean hasPriority() { return (flags & 0x08) != 0; }
    private boolean hasCategory() { return (flags & 0x04) != 0; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        // A field whose bit is clear is not touched, so it keeps its default of 0 or false, or
        // whatever an earlier read left. E.g. flags 0x31 reads a typeCode byte, then the count and
        // limit ints: 13 bytes counting the flags.
        if (hasTypeCode()) {
            typeCode = in.readByte();
        }
        if (hasSubType()) {
            subType = in.readByte();
        }
        if (hasCategory()) {
            category = in.readByte();
        }
        if (hasPriority()) {
            priority = in.readByte();
        }
        if (hasCount()) {
            count = in.readInt();
        }
        if (hasLimit()) {
            limit = in.readInt();
        }
        if (hasEnabled()) {
            enabled = in.readBoolean();
        }
        if (hasMode()) {
            mode = in.readByte();
        }
        if (hasVisible()) {
            visible = in.readBoolean();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasTypeCode()) {
            out.writeByte(typeCode);
        }
        if (hasSubType()) {
            out.writeByte(subType);
        }
        if (hasCategory()) {
            out.writeByte(category);
        }
        if (hasPriority()) {
            out.writeByte(priority);
        }
        if (hasCount()) {
            out.writeInt(count);
        }
        if (hasLimit()) {
            out.writeInt(limit);
        }
        if (hasEnabled()) {
            out.writeBoolean(enabled);
        }
        if (hasMode()) {
            out.writeByte(mode);
        }
        if (hasVisible()) {
            out.writeBoolean(visible);
        }
    }

    public final boolean isEnabled() { return enabled; }
    public final int getLimit() { return limit; }
    public final int getCount() { return count; }
    public final byte getMode() { return mode; }
    public final byte getTypeCode() { return typeCode; }
    public final byte getSubType() { return subType; }
    public final boolean isVisible() { return visible; }

    /**
     * The public has* tests let callers tell a field that was absent from one that was sent as
     * zero or false.
     */
    public final boolean hasCount() { return (flags & 0x10) != 0; }
    public final boolean hasLimit() { return (flags & 0x20) != 0; }
    public final boolean hasMode() { return (flags & 0x80) != 0; }
    public final boolean hasEnabled() { return (flags & 0x40) != 0; }
    public final boolean hasTypeCode() { return (flags & 0x01) != 0; }
    public final boolean hasVisible() { return (flags & 0x100) != 0; }
    public final boolean hasSubType() { return (flags & 0x02) != 0; }
}
