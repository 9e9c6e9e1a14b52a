/*
 * Encodes a record whose 32-bit flags word decides which of nine optional fields follow, in
 * ascending bit order from 0x01 to 0x100, the same layout CompactRecord reads. Unlike that class,
 * callers can fill it in: a setter only stores a value, and the value reaches the stream only once
 * addFlags has set its bit. read replaces flags wholesale and overwrites only the fields it finds,
 * so values and flags should be set after any read and before write.
 */
package app.records;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExtendedRecord implements Streamable {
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

    private boolean hasCount() { return (flags & 0x10) != 0; }
    private boolean hasPriority() { return (flags & 0x08) != 0; }
    private boolean hasLimit() { return (flags & 0x20) != 0; }
    private boolean hasMode() { return (flags & 0x80) != 0; }
    private boolean hasEnabled() { return (flags & 0x40) != 0; }
    private boolean hasTypeCode() { return (flags & 0x01) != 0; }
    private boolean hasVisible() { return (flags & 0x100) != 0; }
    private boolean hasCategory() { return (flags & 0x04) != 0; }
    private boolean hasSubType() { return (flags & 0x02) != 0; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // This assignment drops any bits added earlier through addFlags; fields whose bit is now
        // clear keep their earlier values.
        flags = in.readInt();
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
        // E.g. setCount(5) then addFlags(0x10) writes the flags int 0x10 followed by the int 5, 8
        // bytes in all; without the addFlags call only the 4-byte flags word goes out.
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

    public final void setEnabled(boolean v) { enabled = v; }
    /**
     * Bits are ORed in and never cleared, so once a field is flagged it stays on the wire until a
     * read replaces flags.
     */
    public final void addFlags(int flags) { this.flags |= flags; }
    public final byte getTypeCode() { return typeCode; }
    public final void setMode(byte m) { mode = m; }
    public final int getCount() { return count; }
    public final void setVisible(boolean v) { visible = v; }
    public final int getLimit() { return limit; }
    public final byte getSubType() { return subType; }
    public final void setCount(int v) { count = v; }
    public final void setLimit(int v) { limit = v; }
    public final byte getMode() { return mode; }
    public final void setSubType(byte v) { subType = v; }
    public final boolean isEnabled() { return enabled; }
    public final void setTypeCode(byte v) { typeCode = v; }
    public final boolean isVisible() { return visible; }
}
