/*
 * Serializes an array of Item records as a 4-byte mask whose bit 1 says whether the array is
 * present. When bit 1 is set, a signed 16-bit count follows. Each element then appears as an
 * unsigned 16-bit length and that many bytes, which are decoded by a new Item from a separate
 * stream. write mirrors read element by element, so null elements and a null array survive a round
 * trip as nulls.
 */
package app.codec.containers;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemList implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    private Item[] items;

    private boolean hasItems() {
        return (this.flags & 1) != 0;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        // If bit 1 is clear, items keeps whatever array it held before this call.
        this.flags = dataInputStream.readInt();
        if (this.hasItems()) {
            short k;
            // Clearing the array first means that a count of zero or below leaves it null rather
            // than an empty array.
            this.items = null;
            final short n = k = dataInputStream.readShort();
            if (n > 0) {
                this.items = new Item[k];
                for (int i = 0; i < k; ++i) {
                    // each item is a length-prefixed block; a zero length leaves the slot empty
                    final int n2 = dataInputStream.readUnsignedShort();
                    if (n2 > 0) {
                        final byte[] array = new byte[n2];
                        dataInputStream.readFully(array);
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream);
                        this.items[i] = null;
                        this.items[i] = new Item();
                        this.items[i].read(dataInputStream2);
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
        if (this.hasItems()) {
            int length;
            // A null array goes out as count 0, which read turns back into null.
            if (this.items == null) {
                length = 0;
            } else {
                length = this.items.length;
            }
            dataOutputStream.writeShort(length);
            for (int i = 0; i < length; ++i) {
                // A null element is written as length 0, which read leaves as a null entry at the
                // same index.
                if (this.items[i] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    final ByteArrayOutputStream byteArrayOutputStream;
                    // Example: for two items where the second is null, the output is the 4-byte
                    // mask, the 2-byte count 2, the first item's length and bytes, and then a
                    // 2-byte zero.
                    final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream = new ByteArrayOutputStream());
                    this.items[i].write(dataOutputStream2);
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    dataOutputStream2.close();
                    byteArrayOutputStream.close();
                    dataOutputStream.writeShort(byteArray.length);
                    dataOutputStream.write(byteArray);
                }
            }
        }
    }

    public final Item[] getItems() {
        return this.items;
    }
}
