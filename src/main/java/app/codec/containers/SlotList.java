/*
 * Serializes an array of ItemSlot records with the same layout as the item list. There is a 4-byte
 * mask, and when bit 1 is set a signed 16-bit count follows, then one length-prefixed block per
 * slot. Each block is decoded by a new ItemSlot from its own byte array, and that ItemSlot in turn
 * unpacks its Item the same way. The nesting therefore gives each level its own mask and length
 * prefix. write produces exactly what read consumes.
 */
package app.codec.containers;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SlotList implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    private ItemSlot[] slots;

    private boolean hasSlots() {
        return (this.flags & 1) != 0;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        this.flags = dataInputStream.readInt();
        if (this.hasSlots()) {
            short k;
            // When bit 1 is set the array is reset to null first, so a count of zero or below
            // leaves it null. When the bit is clear the old array is kept.
            this.slots = null;
            final short n = k = dataInputStream.readShort();
            if (n > 0) {
                this.slots = new ItemSlot[k];
                for (int i = 0; i < k; ++i) {
                    // each slot is a length-prefixed block; a zero length leaves the entry empty
                    final int n2 = dataInputStream.readUnsignedShort();
                    if (n2 > 0) {
                        // Copying the block into its own array keeps ItemSlot.read within the
                        // bytes that its length prefix covers.
                        final byte[] array = new byte[n2];
                        dataInputStream.readFully(array);
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream);
                        this.slots[i] = null;
                        this.slots[i] = new ItemSlot();
                        this.slots[i].read(dataInputStream2);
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
        if (this.hasSlots()) {
            int length;
            if (this.slots == null) {
                length = 0;
            } else {
                length = this.slots.length;
            }
            // A null array is written as count 0, which read turns back into null rather than an
            // empty array.
            dataOutputStream.writeShort(length);
            for (int i = 0; i < length; ++i) {
                // A null slot is written as length 0, so its index stays null after reading.
                if (this.slots[i] == null) {
                    dataOutputStream.writeShort(0);
                } else {
                    final ByteArrayOutputStream byteArrayOutputStream;
                    // Example: a slot with only its kind bit set serializes to 5 bytes (mask and
                    // kind), so the entry is the prefix 5 followed by those bytes.
                    final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream = new ByteArrayOutputStream());
                    this.slots[i].write(dataOutputStream2);
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    dataOutputStream2.close();
                    byteArrayOutputStream.close();
                    dataOutputStream.writeShort(byteArray.length);
                    dataOutputStream.write(byteArray);
                }
            }
        }
    }

    public final ItemSlot[] getSlots() {
        return this.slots;
    }
}
