/*
 * Holds an optional one-byte tag, a list of nested Enchantment records and arrays of bytes and
 * shorts, and converts them to and from a binary stream. Both read and write start with a 32-bit
 * flags word, and each set bit decides whether one field follows, in the fixed order tag (0x1),
 * blocks (0x2), bytes (0x4), shorts (0x8). Only read changes the flags. What write emits therefore
 * depends on the flags last read; a fresh instance has flags 0 and writes only those four bytes.
 */
package app.blocks;

import app.blocks2.Enchantment;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExtendedBlock implements Streamable {
    private byte tag;
    private int flags;
    private byte[] bytes;
    private short[] shorts;
    private Enchantment[] blocks;

    public ExtendedBlock() {
        tag = 0;
        blocks = null;
        bytes = null;
        shorts = null;
    }

    private boolean hasShorts() {
        return (flags & 0x8) != 0;
    }

    @Override
    public final void read(DataInputStream input) throws IOException {

        flags = input.readInt();

        // A field whose bit is clear is not touched, so it keeps the value it held before this
        // call.
        if (hasTag()) {
            tag = input.readByte();
        }

        if (hasBlocks()) {
            // Cleared first so that a count of zero or less leaves blocks null instead of keeping
            // the array from an earlier read.
            blocks = null;
            int length = input.readShort();

            if (length > 0) {
                blocks = new Enchantment[length];

                for (int i = 0; i < length; i++) {
                    // Each nested record is framed by an unsigned 16-bit byte count and parsed
                    // from its own buffer, so it cannot consume bytes of the fields after it. A
                    // count of 0 leaves the slot null, which matches how write encodes a null
                    // entry.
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

        if (hasBytes()) {
            bytes = null;
            // Example: count 3 followed by bytes 0x01 0x02 0x03 gives a three-element array.
            int length = input.readShort();

            if (length > 0) {
                bytes = new byte[length];

                for (int i = 0; i < length; i++) {
                    bytes[i] = input.readByte();
                }
            }
        }

        if (hasShorts()) {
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

        if (hasTag()) {
            output.writeByte(tag);
        }

        if (hasBlocks()) {
            // A set flag with a null array still writes a count of 0, which read turns back into
            // null rather than an empty array.
            int length = blocks == null ? 0 : blocks.length;

            output.writeShort(length);

            for (int i = 0; i < length; i++) {
                // A null entry is sent as a zero byte count, which is the same marker read uses to
                // leave a slot null, so nulls survive a round trip.
                if (blocks[i] == null) {
                    output.writeShort(0);
                } else {
                    // The record is serialised into a buffer first because its byte count must be
                    // written before its bytes.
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

        if (hasBytes()) {
            int length = bytes == null ? 0 : bytes.length;

            output.writeShort(length);

            for (int i = 0; i < length; i++) {
                output.writeByte(bytes[i]);
            }
        }

        if (hasShorts()) {
            int length = shorts == null ? 0 : shorts.length;

            output.writeShort(length);

            for (int i = 0; i < length; i++) {
                output.writeShort(shorts[i]);
            }
        }
    }

    public final Enchantment[] getBlocks() {
        return blocks;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final byte getTag() {
        return tag;
    }

    public final short[] getShorts() {
        return shorts;
    }

    public final boolean hasTag() {
        return (flags & 0x1) != 0;
    }

    public final boolean hasBlocks() {
        return (flags & 0x2) != 0;
    }

    public final boolean hasBytes() {
        return (flags & 0x4) != 0;
    }
}
