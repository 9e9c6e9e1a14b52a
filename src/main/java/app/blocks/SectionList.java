/*
 * Serialises an optional list of nested Item records followed by an optional short array, behind a
 * leading 32-bit flags word in which bit 0x1 marks the items and 0x2 marks the shorts. read fills
 * the fields from the stream in that order and write emits them in the same order, so the two
 * methods must stay in step. Only read changes the flags; a new instance has flags 0 and writes
 * just that word.
 */
package app.blocks;

import app.blocks2.Item;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SectionList implements Streamable {
    private int flags;
    private short[] shorts;
    private Item[] items;

    public SectionList() {
        items = null;
        shorts = null;
    }

    private boolean hasShorts() {
        return (flags & 0x2) != 0;
    }

    private boolean hasItems() {
        return (flags & 0x1) != 0;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {
        flags = input.readInt();

        if (hasItems()) {
            // Reset so that a count of zero or less yields null rather than leaving the previous
            // list in place. Fields whose flag is clear are left as they were.
            items = null;
            int length = input.readShort();

            if (length > 0) {
                items = new Item[length];

                for (int i = 0; i < length; i++) {
                    // each entry is prefixed with its encoded length; 0 means null
                    int item_length = input.readUnsignedShort();
                    if (item_length > 0) {
                        byte bytes[] = new byte[item_length];
                        input.readFully(bytes);
                        ByteArrayInputStream _byte_in_stream = new ByteArrayInputStream(bytes);
                        DataInputStream _in = new DataInputStream(_byte_in_stream);
                        items[i] = null;
                        items[i] = new Item();
                        items[i].read(_in);
                        _in.close();
                        _byte_in_stream.close();
                    }
                }
            }
        }

        if (hasShorts()) {
            // Same reset as for the items: a non-positive count leaves shorts null.
            shorts = null;
            int length = input.readShort();

            if (length > 0) {
                shorts = new short[length];

                for (int i = 0; i < length; i++) {
                    shorts[i] = input.readShort();
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        output.writeInt(flags);

        if (hasItems()) {
            int length = items == null ? 0 : items.length;

            // Null entries are written as a zero byte count, the marker read uses to leave a slot
            // null, so a null entry reads back as null.
            output.writeShort(length);

            for (int i = 0; i < length; i++) {
                if (items[i] == null) {
                    output.writeShort(0);
                } else {
                    // Buffering the item first gives its exact length for the prefix. For example,
                    // an item that encodes to 6 bytes is sent as 0x0006 followed by those 6 bytes.
                    ByteArrayOutputStream _byte_out_stream = new ByteArrayOutputStream();
                    DataOutputStream _out = new DataOutputStream(_byte_out_stream);
                    items[i].write(_out);
                    byte bytes[] = _byte_out_stream.toByteArray();
                    _out.close();
                    _byte_out_stream.close();
                    output.writeShort(bytes.length);
                    output.write(bytes);
                }
            }
        }

        if (hasShorts()) {
            // A null array under a set flag is sent as count 0 and reads back as null.
            int length = shorts == null ? 0 : shorts.length;

            output.writeShort(length);

            for (int i = 0; i < length; i++) {
                output.writeShort(shorts[i]);
            }
        }
    }

    public final Item[] getItems() {
        return items;
    }

    public final short[] getShorts() {
        return shorts;
    }

}
