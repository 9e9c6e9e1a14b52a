package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Buffer with byte, int and boolean arrays and a single byte.
 *
 * Layout: int flags +
 *         cond(short len + byte data[len]) +
 *         cond(short len + int data[len]) +
 *         cond(byte) +
 *         cond(short len + boolean data[len])
 *
 * Flag bits:
 *   bit 0x1 = bytes present
 *   bit 0x2 = ints present
 *   bit 0x4 = single byte present
 *   bit 0x8 = boolean[] present
 */
public final class ExtendedBlob extends EmptyRecord implements Streamable {
    private byte[] bytes;
    private int[] ints;
    private byte aByte;
    private int flags;
    private boolean[] toggles = null;

    // 0x0001: short-length byte-array present
    private boolean hasBytes() {
        return (flags & 1) != 0;
    }

    // 0x0002: short-length int-array present
    private boolean hasInts() {
        return (flags & 2) != 0;
    }

    // 0x0008: short-length boolean-array present
    private boolean hasToggles() {
        return (flags & 8) != 0;
    }

    // 0x0004: single byte present
    private boolean hasKind() {
        return (flags & 4) != 0;
    }

    /**
     * The wire order is bits 1, 2, 4, 8, which is not the declaration order of the has* methods.
     * Reordering these blocks would change the format.
     */
    @Override
    public final void readFrom(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasBytes()) {
            // Reset before the length is read, so a prefix of zero or less yields null rather than
            // a previous array.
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
        // aByte is not reset. If bit 4 is clear, it keeps its prior value and is not written.
        if (hasKind()) {
            aByte = in.readByte();
        }
        if (hasToggles()) {
            // Same reset rule as the other arrays: length zero or less leaves toggles null.
            toggles = null;
            short len = in.readShort();
            if (len > 0) {
                toggles = new boolean[len];
                for (int i = 0; i < len; i++) {
                    toggles[i] = in.readBoolean();
                }
            }
        }
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasBytes()) {
            // A null array becomes a 0 prefix. An empty array also writes 0, and both read back as
            // null.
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
        if (hasKind()) {
            out.writeByte(aByte);
        }
        if (hasToggles()) {
            int len = toggles == null ? 0 : toggles.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeBoolean(toggles[i]);
            }
        }
    }
}
