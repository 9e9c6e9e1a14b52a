/*
 * Reads and writes a loadout of three optional parts selected by bits of an int flags word: bit 1
 * is an array of Equipment2 slots, bit 2 is one main Equipment2, and bit 4 is an array of extra
 * Equipment2. Each array is a short count followed by that many entries. Every Equipment2, whether
 * in an array or alone, is an unsigned-short length plus that many bytes, which a fresh Equipment2
 * parses from its own stream. Null arrays and null entries are written as zero counts and zero
 * lengths, which readFrom turns back into null. Both methods visit the parts in the same order.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Loadout set: slots + primary + extras.
 *
 * Layout: int flags + cond(short slotCount + (unsigned short len + data[len] → Equipment2)[slotCount]) +
 *         cond(unsigned short len + data[len] → Equipment2) +
 *         cond(short extCount + (unsigned short len + data[len] → Equipment2)[extCount])
 */
public final class LoadoutSet implements Streamable {
    private int flags;
    private Equipment2[] slots;
    private Equipment2 main;
    private Equipment2[] extras;

    private boolean hasExtras() {
        return (flags & 4) != 0;
    }

    private boolean hasSlots() {
        return (flags & 1) != 0;
    }

    private boolean hasMain() {
        return (flags & 2) != 0;
    }

    public final Equipment2 getMain() {
        return main;
    }

    @Override
    public final void readFrom(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasSlots()) {
            // The field is reset first, so a zero or negative count leaves slots null instead of
            // keeping the previous array.
            slots = null;
            short slotCount = in.readShort();
            if (slotCount > 0) {
                // Entries whose length is 0 are skipped and stay null in the new array.
                slots = new Equipment2[slotCount];
                for (int i = 0; i < slotCount; i++) {
                    // Every entry carries its own length, so the outer stream advances by exactly
                    // that many bytes even if Equipment2 reads fewer.
                    int ubLen = in.readUnsignedShort();
                    if (ubLen > 0) {
                        byte[] buf = new byte[ubLen];
                        in.readFully(buf);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bais);
                        slots[i] = null;
                        slots[i] = new Equipment2();
                        slots[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasMain()) {
            int ubLen = in.readUnsignedShort();
            // Unlike the arrays, main is not cleared first, so a zero length leaves it holding any
            // earlier value.
            if (ubLen > 0) {
                byte[] buf = new byte[ubLen];
                in.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                main = null;
                main = new Equipment2();
                main.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasExtras()) {
            extras = null;
            short extCount = in.readShort();
            if (extCount > 0) {
                extras = new Equipment2[extCount];
                for (int i = 0; i < extCount; i++) {
                    int ubLen = in.readUnsignedShort();
                    if (ubLen > 0) {
                        byte[] buf = new byte[ubLen];
                        in.readFully(buf);
                        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bais);
                        extras[i] = null;
                        extras[i] = new Equipment2();
                        extras[i].readFrom(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasSlots()) {
            // A null array is written as count 0, which readFrom reads back as a null array. For
            // example, slots of length 2 with slots[1] null writes count 2, then one blob, then a
            // 0 length.
            int slotCount = slots == null ? 0 : slots.length;
            out.writeShort(slotCount);
            for (int i = 0; i < slotCount; i++) {
                if (slots[i] == null) {
                    out.writeShort(0);
                } else {
                    // The entry is serialized into a buffer so its byte count is known before the
                    // bytes are written.
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bao);
                    slots[i].writeTo(dos);
                    byte[] blob = bao.toByteArray();
                    dos.close();
                    bao.close();
                    out.writeShort(blob.length);
                    out.write(blob);
                }
            }
        }
        if (hasMain()) {
            if (main == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bao);
                main.writeTo(dos);
                byte[] blob = bao.toByteArray();
                dos.close();
                bao.close();
                out.writeShort(blob.length);
                out.write(blob);
            }
        }
        if (hasExtras()) {
            int extCount = extras == null ? 0 : extras.length;
            out.writeShort(extCount);
            for (int i = 0; i < extCount; i++) {
                if (extras[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bao);
                    extras[i].writeTo(dos);
                    byte[] blob = bao.toByteArray();
                    dos.close();
                    bao.close();
                    out.writeShort(blob.length);
                    out.write(blob);
                }
            }
        }
    }

    /**
     * Returns the field array itself, so changes made through it show up in the next writeTo.
     */
    public final Equipment2[] getSlots() {
        return slots;
    }

    public final Equipment2[] getExtras() {
        return extras;
    }
}
