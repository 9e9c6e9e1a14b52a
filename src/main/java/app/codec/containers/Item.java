/*
 * Serializes one item record as a 4-byte presence mask followed only by the fields whose bits are
 * set, in ascending bit order. read takes the mask first and then each field it names. write emits
 * the same mask and fields, so writing one Item and reading the bytes into another reproduces the
 * flagged values. The nested ItemCategory travels as a length-prefixed block that is decoded from
 * its own byte array. clearFlags and markQuantity change which fields go out; the value setter
 * leaves the mask alone.
 */
package app.codec.containers;

import app.blocks2.ItemCategory;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Item implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    /**
     * Mask bits for the fields below: code 1, label 2, quantity 4, note 8, attrs 16, slot 32,
     * equipped 64. A field whose bit is clear is neither read nor written.
     */
    private int code;
    private String label;
    private int quantity;
    private String note;
    private ItemCategory attrs;
    private short slot;
    private boolean equipped;

    private boolean hasQuantity() {
        return (this.flags & 4) != 0;
    }

    private boolean hasNote() {
        return (this.flags & 8) != 0;
    }

    private boolean hasAttrs() {
        return (this.flags & 16) != 0;
    }

    private boolean hasLabel() {
        return (this.flags & 2) != 0;
    }

    private boolean hasSlot() {
        return (this.flags & 32) != 0;
    }

    private boolean hasCode() {
        return (this.flags & 1) != 0;
    }

    public final short getSlot() {
        return this.slot;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        // The mask has to be read first because every later has-check tests it. Fields whose bits
        // are clear keep whatever values they held before this call.
        this.flags = dataInputStream.readInt();
        if (this.hasCode()) {
            this.code = dataInputStream.readInt();
        }
        if (this.hasLabel()) {
            this.label = dataInputStream.readUTF();
        }
        if (this.hasQuantity()) {
            this.quantity = dataInputStream.readInt();
        }
        if (this.hasNote()) {
            this.note = dataInputStream.readUTF();
        }
        if (this.hasAttrs()) {
            final int n;
            // The attrs block is an unsigned 16-bit length followed by that many bytes. A length
            // of zero skips decoding and leaves attrs as it was. Decoding from a separate byte
            // array stops ItemCategory.read at the end of its block, and readFully throws
            // EOFException if the outer stream ends early.
            if ((n = dataInputStream.readUnsignedShort()) > 0) {
                final byte[] array = new byte[n];
                dataInputStream.readFully(array);
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream);
                this.attrs = null;
                this.attrs = new ItemCategory();
                this.attrs.read(dataInputStream2);
                dataInputStream2.close();
                byteArrayInputStream.close();
            }
        }
        if (this.hasSlot()) {
            this.slot = dataInputStream.readShort();
        }
        if (this.hasEquipped()) {
            this.equipped = dataInputStream.readBoolean();
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasCode()) {
            dataOutputStream.writeInt(this.code);
        }
        if (this.hasLabel()) {
            // A null label is written as an empty string, so it reads back as "" rather than null.
            dataOutputStream.writeUTF((this.label == null) ? "" : this.label);
        }
        if (this.hasQuantity()) {
            dataOutputStream.writeInt(this.quantity);
        }
        if (this.hasNote()) {
            dataOutputStream.writeUTF((this.note == null) ? "" : this.note);
        }
        if (this.hasAttrs()) {
            if (this.attrs == null) {
                dataOutputStream.writeShort(0);
            } else {
                final ByteArrayOutputStream byteArrayOutputStream;
                // The nested record is buffered first because its byte count has to be written
                // before it. The count is written as a short, and read takes it back as unsigned.
                final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream = new ByteArrayOutputStream());
                this.attrs.write(dataOutputStream2);
                final byte[] byteArray = byteArrayOutputStream.toByteArray();
                dataOutputStream2.close();
                byteArrayOutputStream.close();
                dataOutputStream.writeShort(byteArray.length);
                dataOutputStream.write(byteArray);
            }
        }
        if (this.hasSlot()) {
            dataOutputStream.writeShort(this.slot);
        }
        if (this.hasEquipped()) {
            dataOutputStream.writeBoolean(this.equipped);
        }
    }

    /**
     * Sets only the value, not bit 64, so write includes it only if that bit was already set by an
     * earlier read.
     */
    public final void setEquipped(final boolean equipped) {
        this.equipped = equipped;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getNote() {
        return this.note;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final ItemCategory getAttrs() {
        return this.attrs;
    }

    public final int getCode() {
        return this.code;
    }

    public final boolean isEquipped() {
        return this.equipped;
    }

    public final boolean hasEquipped() {
        return (this.flags & 64) != 0;
    }

    public final void clearFlags() {
        this.flags = 0;
    }

    /**
     * Example: after clearFlags and then markQuantity the mask is 4, and write emits the int 4 and
     * then the 4-byte quantity, 8 bytes in all.
     */
    public final void markQuantity() {
        this.flags |= 4;
    }
}
