/*
 * Serialises an optional tag byte and an optional list of nested Enchantment records behind a
 * 32-bit flags word, with bit 0x1 for the tag and 0x2 for the list, in that order. This is the
 * same layout as the first two parts of ExtendedBlock's stream. read overwrites the flags, and no
 * other method here sets them.
 */
package app.blocks;

import app.blocks2.Enchantment;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TaggedBlock implements Streamable {
    private int flags;
    private Enchantment[] blocks;
    private byte tag;
    private boolean hasTag() {
        return (flags & 0x1) != 0;
    }

    private boolean hasBlocks() {
        return (flags & 0x2) != 0;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {

        flags = input.readInt();

        if (hasTag()) {
            tag = input.readByte();
        }

        if (hasBlocks()) {
            // Cleared before the count is read, so a count of zero or less leaves blocks null
            // instead of keeping an older array.
            blocks = null;
            int length = input.readShort();

            if (length > 0) {
                blocks = new Enchantment[length];

                for (int i = 0; i < length; i++) {
                    // An unsigned 16-bit length frames each record, and 0 stands for a null slot.
                    // The record is parsed from its own buffer, so however many bytes its read
                    // consumes, the outer stream stays aligned.
                    int item_length = input.readUnsignedShort();
                    if (item_length > 0) {
                        byte bytes[] = new byte[item_length];
                        input.readFully(bytes);
                        ByteArrayInputStream _byte_in_stream = new ByteArrayInputStream(bytes);
                        DataInputStream _in = new DataInputStream(_byte_in_stream);
                        blocks[i] = null;
                        blocks[i] = new Enchantment();
                        blocks[i].read(_in);
                        _in.close();
                        _byte_in_stream.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        output.writeInt(flags);

        if (hasTag()) {
            output.writeByte(tag);
        }

        if (hasBlocks()) {
            // A null array under a set flag is written as count 0, which read turns back into
            // null.
            int length = blocks == null ? 0 : blocks.length;

            output.writeShort(length);

            for (int i = 0; i < length; i++) {
                if (blocks[i] == null) {
                    output.writeShort(0);
                } else {
                    // The record is written to a buffer first so that its byte length can precede
                    // it.
                    ByteArrayOutputStream _byte_out_stream = new ByteArrayOutputStream();
                    DataOutputStream _out = new DataOutputStream(_byte_out_stream);
                    blocks[i].write(_out);
                    byte bytes[] = _byte_out_stream.toByteArray();
                    _out.close();
                    _byte_out_stream.close();
                    output.writeShort(bytes.length);
                    output.write(bytes);
                }
            }
        }
    }

    public final Enchantment[] getBlocks() {
        return blocks;
    }

    public final byte getTag() {
        return tag;
    }

    /**
     * Only changes the value. The tag reaches the stream only if the flags last read have bit 0x1
     * set.
     */
    public final void setTag(byte tag) {
        this.tag = tag;
    }

}
