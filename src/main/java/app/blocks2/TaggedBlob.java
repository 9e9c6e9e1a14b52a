/*
 * Reads and writes three optional parts gated by flag bits: bit 1 is a byte array and bit 2 is an
 * int array, each sent as a short count followed by its elements, and bit 4 is a UTF string. Only
 * the string is exposed, through getText. A part whose bit is clear is skipped, and its field
 * keeps its earlier value.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Buffer with optional tag/data.
 * Layout: int flags + cond(short len + byte data[len]) + cond(short len + int data[len]) + cond(utf tag).
 */
public final class TaggedBlob implements Streamable {
    private byte[] bytes;
    private int[] ints;
    private String text;
    private int flags;

    private boolean hasBytes() {
        return (flags & 1) != 0;
    }

    private boolean hasInts() {
        return (flags & 2) != 0;
    }

    private boolean hasText() {
        return (flags & 4) != 0;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final void readFrom(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasBytes()) {
            // The array is cleared before the count is read, so a count of 0 or less yields null,
            // and a null array is written back as count 0.
            bytes = null;
            short len = in.readShort();
            if (len > 0) {
                bytes = new byte[len];
                for (int i = 0; i < len; i++) {
                    bytes[i] = in.readByte();
                }
            }
        }
        if (hasInts()) {
            ints = null;
            short len = in.readShort();
            if (len > 0) {
                ints = new int[len];
                for (int i = 0; i < len; i++) {
                    ints[i] = in.readInt();
                }
            }
        }
        if (hasText()) {
            text = in.readUTF();
        }
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasBytes()) {
            int len = bytes == null ? 0 : bytes.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeByte(bytes[i]);
            }
        }
        if (hasInts()) {
            int len = ints == null ? 0 : ints.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeInt(ints[i]);
            }
        }
        if (hasText()) {
            // A null text is written as an empty string, so it reads back non-null.
            out.writeUTF(text == null ? "" : text);
        }
    }
}
