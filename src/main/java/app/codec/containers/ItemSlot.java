/*
 * Serializes a slot as a 4-byte mask, an optional kind byte (bit 1) and an optional nested Item
 * (bit 2), always in that order. The Item is carried as an unsigned 16-bit length and its bytes.
 * It is decoded from its own byte array, so Item.read cannot run past its block. write mirrors
 * read field by field.
 */
package app.codec.containers;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemSlot implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    private byte kind;
    private Item item;

    private boolean hasItem() {
        return (this.flags & 2) != 0;
    }

    private boolean hasKind() {
        return (this.flags & 1) != 0;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final Item getItem() {
        return this.item;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        // Bits that are clear leave kind and item with the values they had before this call.
        this.flags = dataInputStream.readInt();
        if (this.hasKind()) {
            this.kind = dataInputStream.readByte();
        }
        if (this.hasItem()) {
            final int n;
            // A zero length skips decoding and keeps the previous item, and readFully throws
            // EOFException if fewer bytes remain than the length says.
            if ((n = dataInputStream.readUnsignedShort()) > 0) {
                final byte[] array = new byte[n];
                dataInputStream.readFully(array);
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream);
                this.item = null;
                this.item = new Item();
                this.item.read(dataInputStream2);
                dataInputStream2.close();
                byteArrayInputStream.close();
            }
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasKind()) {
            dataOutputStream.writeByte(this.kind);
        }
        if (this.hasItem()) {
            // A null item with bit 2 set is written as length 0, which read then skips.
            if (this.item == null) {
                dataOutputStream.writeShort(0);
            } else {
                final ByteArrayOutputStream byteArrayOutputStream;
                // The Item is buffered so that its byte count can be written ahead of it. Example:
                // an Item whose mask is 0 serializes to 4 bytes, giving the prefix 4 and then
                // those bytes.
                final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream = new ByteArrayOutputStream());
                this.item.write(dataOutputStream2);
                final byte[] byteArray = byteArrayOutputStream.toByteArray();
                dataOutputStream2.close();
                byteArrayOutputStream.close();
                dataOutputStream.writeShort(byteArray.length);
                dataOutputStream.write(byteArray);
            }
        }
    }
}
