/*
 * Serializes a record with an optional short size (bit 1) and two optional short arrays, values
 * (bit 2) and extras (bit 4), in that order. Each array is a signed 16-bit count followed by raw
 * 2-byte elements, with no per-element length prefix because every element has the same width.
 * read and write check the same bits in the same order, so the layout is symmetric.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Indexes implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    /**
     * Read and written on its own; nothing here ties it to the length of either array.
     */
    private short size;
    private short[] values;
    private short[] extras;

    private boolean hasSize() {
        return (this.flags & 1) != 0;
    }

    private boolean hasValues() {
        return (this.flags & 2) != 0;
    }

    private boolean hasExtras() {
        return (this.flags & 4) != 0;
    }

    public final short getSize() {
        return this.size;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        this.flags = dataInputStream.readInt();
        if (this.hasSize()) {
            this.size = dataInputStream.readShort();
        }
        if (this.hasValues()) {
            short k;
            // The array is reset when the bit is set, so a count of zero or below leaves it null.
            // With the bit clear the previous array is kept.
            this.values = null;
            final short n = k = dataInputStream.readShort();
            if (n > 0) {
                this.values = new short[k];
                for (int i = 0; i < k; ++i) {
                    this.values[i] = dataInputStream.readShort();
                }
            }
        }
        if (this.hasExtras()) {
            short k;
            this.extras = null;
            final short n2 = k = dataInputStream.readShort();
            if (n2 > 0) {
                this.extras = new short[k];
                for (int i = 0; i < k; ++i) {
                    this.extras[i] = dataInputStream.readShort();
                }
            }
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasSize()) {
            dataOutputStream.writeShort(this.size);
        }
        if (this.hasValues()) {
            int length;
            if (this.values == null) {
                length = 0;
            } else {
                length = this.values.length;
            }
            // A null array goes out as count 0 and reads back as null.
            dataOutputStream.writeShort(length);
            // Example: values {3, 7} produce the count 2 and then two shorts, 6 bytes after the
            // mask.
            for (int i = 0; i < length; ++i) {
                dataOutputStream.writeShort(this.values[i]);
            }
        }
        if (this.hasExtras()) {
            int length2;
            if (this.extras == null) {
                length2 = 0;
            } else {
                length2 = this.extras.length;
            }
            dataOutputStream.writeShort(length2);
            for (int j = 0; j < length2; ++j) {
                dataOutputStream.writeShort(this.extras[j]);
            }
        }
    }

    public final short[] getExtras() {
        return this.extras;
    }

    public final short[] getValues() {
        return this.values;
    }
}
