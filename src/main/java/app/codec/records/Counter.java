/*
 * Serializes a counter record as a 4-byte mask followed by offset, count, active and limit, each
 * present only when its bit is set, in that order. read and write test the same bits in the same
 * order, so the byte layout is symmetric. clear and markActive edit the mask, and the value
 * setters do not.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Counter implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    /**
     * Mask bits: offset 1, count 2, active 4, limit 8.
     */
    private int offset;
    private int count;
    private boolean active;
    private int limit;

    private boolean hasOffset() {
        return (this.flags & 1) != 0;
    }

    private boolean hasCount() {
        return (this.flags & 2) != 0;
    }

    private boolean hasLimit() {
        return (this.flags & 8) != 0;
    }

    private boolean hasActive() {
        return (this.flags & 4) != 0;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Sets only the value. It is written only if bit 2 is already in the mask.
     */
    public final void setCount(final int n) {
        this.count = n;
    }

    public final void setActive(final boolean active) {
        this.active = active;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        // Clear bits leave the matching fields with their previous values.
        this.flags = dataInputStream.readInt();
        if (this.hasOffset()) {
            this.offset = dataInputStream.readInt();
        }
        if (this.hasCount()) {
            this.count = dataInputStream.readInt();
        }
        if (this.hasActive()) {
            this.active = dataInputStream.readBoolean();
        }
        if (this.hasLimit()) {
            this.limit = dataInputStream.readInt();
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasOffset()) {
            dataOutputStream.writeInt(this.offset);
        }
        if (this.hasCount()) {
            dataOutputStream.writeInt(this.count);
        }
        if (this.hasActive()) {
            dataOutputStream.writeBoolean(this.active);
        }
        if (this.hasLimit()) {
            dataOutputStream.writeInt(this.limit);
        }
    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * Empties the mask but keeps the stored values, so write then emits only the 4-byte mask.
     */
    public final void clear() {
        this.flags = 0;
    }

    /**
     * Example: clear and then markActive give a mask of 4, and write emits the int 4 plus one
     * boolean byte, 5 bytes in all.
     */
    public final void markActive() {
        this.flags |= 4;
    }
}
