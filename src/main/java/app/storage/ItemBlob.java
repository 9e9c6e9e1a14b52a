/*
 * Holds two byte arrays, a long and a mode byte as a flag-prefixed Streamable record. Callers
 * build the mask themselves: setValue and setMode store values, and addFlags ORs in the bits that
 * make writeTo include them. readFrom replaces the whole mask with the one read from the stream.
 */
package app.storage;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemBlob
implements Streamable {
    // bit mask of the fields present in the stream
    private int flags;
    private byte[] dataA;
    private byte[] dataB;
    private long value;
    private byte mode;

    /**
     * Bits in stream order: 1 dataA, 2 dataB, 4 value, 8 mode.
     */
    private boolean hasDataB() {
        return (this.flags & 2) != 0;
    }

    private boolean hasDataA() {
        return (this.flags & 1) != 0;
    }

    private boolean hasMode() {
        return (this.flags & 8) != 0;
    }

    private boolean hasValue() {
        return (this.flags & 4) != 0;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * ORs bits into the mask and never clears any. For example, setValue(5), setMode(1) and
     * addFlags(4 | 8) make writeTo emit the mask, then the long 5, then the byte 1.
     */
    public final void addFlags(int n) {
        this.flags |= n;
    }

    public final void setValue(long value) {
        this.value = value;
    }

    @Override
    public final void readFrom(DataInputStream dis) throws IOException {
        this.flags = dis.readInt();
        if (this.hasDataA()) {
            // Reset first, so a length of zero or less leaves null.
            this.dataA = null;
            short len = dis.readShort();
            if (len > 0) {
                this.dataA = new byte[len];
                for (int i = 0; i < len; ++i) {
                    this.dataA[i] = dis.readByte();
                }
            }
        }
        if (this.hasDataB()) {
            this.dataB = null;
            short len = dis.readShort();
            if (len > 0) {
                this.dataB = new byte[len];
                for (int i = 0; i < len; ++i) {
                    this.dataB[i] = dis.readByte();
                }
            }
        }
        if (this.hasValue()) {
            this.value = dis.readLong();
        }
        if (this.hasMode()) {
            this.mode = dis.readByte();
        }
    }

    @Override
    public final void writeTo(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
        if (this.hasDataA()) {
            int length = 0;
            // A null array writes length 0, which reads back as null; the reader treats the length
            // as a signed 16-bit value.
            length = this.dataA == null ? 0 : this.dataA.length;
            dos.writeShort(length);
            for (int i = 0; i < length; ++i) {
                dos.writeByte(this.dataA[i]);
            }
        }
        if (this.hasDataB()) {
            int length = 0;
            length = this.dataB == null ? 0 : this.dataB.length;
            dos.writeShort(length);
            for (int i = 0; i < length; ++i) {
                dos.writeByte(this.dataB[i]);
            }
        }
        if (this.hasValue()) {
            dos.writeLong(this.value);
        }
        if (this.hasMode()) {
            dos.writeByte(this.mode);
        }
    }

    public final byte[] getDataB() {
        return this.dataB;
    }

    public final byte[] getDataA() {
        return this.dataA;
    }
}
