/*
 * Serializes a loot record as a 4-byte mask followed by an optional short tier (bit 1), an
 * optional short array of codes (bit 2) and an optional array of QuestEntry children (bit 4), in
 * that order. The codes are a signed 16-bit count and then raw shorts. Each child is an unsigned
 * 16-bit length and a block decoded by a new QuestEntry from its own byte array. The public
 * hasCodes and hasChildren report the mask from the last read.
 */
package app.codec.records;

import app.quest.QuestEntry;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LootTable implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    /**
     * Mask bits: tier 1, codes 2, children 4.
     */
    private short tier;
    private short[] codes;
    private QuestEntry[] children;

    private boolean hasTier() {
        return (this.flags & 1) != 0;
    }

    public final short getTier() {
        return this.tier;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        this.flags = dataInputStream.readInt();
        if (this.hasTier()) {
            this.tier = dataInputStream.readShort();
        }
        // hasCodes tests the mask just read, so the mask must be assigned before this check.
        if (this.hasCodes()) {
            short k;
            // When the bit is set the array is reset, so a count of zero or below leaves codes
            // null. With the bit clear the previous array is kept.
            this.codes = null;
            final short n = k = dataInputStream.readShort();
            if (n > 0) {
                this.codes = new short[k];
                for (int i = 0; i < k; ++i) {
                    this.codes[i] = dataInputStream.readShort();
                }
            }
        }
        if (this.hasChildren()) {
            short k;
            this.children = null;
            final short n2 = k = dataInputStream.readShort();
            if (n2 > 0) {
                this.children = new QuestEntry[k];
                for (int i = 0; i < k; ++i) {
                    // each entry is a length-prefixed block; a zero length leaves the slot empty
                    final int n3 = dataInputStream.readUnsignedShort();
                    if (n3 > 0) {
                        // The separate byte array bounds QuestEntry.read to this child's block,
                        // and readFully throws EOFException if the stream is shorter than the
                        // stated length.
                        final byte[] array = new byte[n3];
                        dataInputStream.readFully(array);
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream);
                        this.children[i] = null;
                        this.children[i] = new QuestEntry();
                        this.children[i].read(dataInputStream2);
                        dataInputStream2.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasTier()) {
            dataOutputStream.writeShort(this.tier);
        }
        if (this.hasCodes()) {
            int length;
            // A null codes array is written as count 0, which read turns back into null.
            if (this.codes == null) {
                length = 0;
            } else {
                length = this.codes.length;
            }
            dataOutputStream.writeShort(length);
            for (int i = 0; i < length; ++i) {
                dataOutputStream.writeShort(this.codes[i]);
            }
        }
        if (this.hasChildren()) {
            int length2;
            if (this.children == null) {
                length2 = 0;
            } else {
                length2 = this.children.length;
            }
            dataOutputStream.writeShort(length2);
            for (int j = 0; j < length2; ++j) {
                // A null child is written as length 0 and stays null at that index after reading.
                if (this.children[j] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    final ByteArrayOutputStream byteArrayOutputStream;
                    // Each child is buffered so that its byte count can precede it. Example: a
                    // child of 4 bytes is written as the prefix 4 and then those bytes.
                    final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream = new ByteArrayOutputStream());
                    this.children[j].write(dataOutputStream2);
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    dataOutputStream2.close();
                    byteArrayOutputStream.close();
                    dataOutputStream.writeShort(byteArray.length);
                    dataOutputStream.write(byteArray);
                }
            }
        }
    }

    public final QuestEntry[] getChildren() {
        return this.children;
    }

    public final short[] getCodes() {
        return this.codes;
    }

    public final boolean hasCodes() {
        return (this.flags & 2) != 0;
    }

    public final boolean hasChildren() {
        return (this.flags & 4) != 0;
    }
}
