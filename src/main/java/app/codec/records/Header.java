/*
 * Serializes a header record as a 4-byte mask followed by mode, left, top, right and extra, each
 * present only when its bit is set, in that order. read fills the fields from the bits it finds,
 * and write emits them under the same tests. setMode and setExtra change the values, and
 * markModeAndExtra adds both of their bits to the mask so that write includes them.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Header implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    /**
     * Mask bits: mode 1, left 2, top 4, right 8, extra 16.
     */
    private byte mode;
    private short left;
    private short top;
    private short right;
    private int extra;

    private boolean hasLeft() {
        return (this.flags & 2) != 0;
    }

    private boolean hasTop() {
        return (this.flags & 4) != 0;
    }

    private boolean hasMode() {
        return (this.flags & 1) != 0;
    }

    private boolean hasExtra() {
        return (this.flags & 16) != 0;
    }

    private boolean hasRight() {
        return (this.flags & 8) != 0;
    }

    /**
     * The left, top and right getters return 0 until a read whose mask carried their bits.
     */
    public final short getTop() { return this.top;
    }

    public final void setMode(final byte mode) { this.mode = mode;
    }

    public final void setExtra(final int extra) { this.extra = extra;
    }

    public final short getLeft() { return this.left; }

    public final short getRight() { return this.right; }

    /**
     * 17 is bit 1 plus bit 16. Example: on a zero mask, write then emits the int 17, one mode byte
     * and a 4-byte extra, 9 bytes in all.
     */
    public final void markModeAndExtra() { this.flags |= 17;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        // Clear bits leave the matching fields as they were.
        this.flags = dataInputStream.readInt();
        if (this.hasMode()) {
            this.mode = dataInputStream.readByte();
        }
        if (this.hasLeft()) {
            this.left = dataInputStream.readShort();
        }
        if (this.hasTop()) {
            this.top = dataInputStream.readShort();
        }
        if (this.hasRight()) {
            this.right = dataInputStream.readShort();
        }
        if (this.hasExtra()) {
            this.extra = dataInputStream.readInt();
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasMode()) {
            dataOutputStream.writeByte(this.mode);
        }
        if (this.hasLeft()) {
            dataOutputStream.writeShort(this.left);
        }
        if (this.hasTop()) {
            dataOutputStream.writeShort(this.top);
        }
        if (this.hasRight()) {
            dataOutputStream.writeShort(this.right);
        }
        if (this.hasExtra()) {
            dataOutputStream.writeInt(this.extra);
        }
    }
}
