/*
 * Reads and writes an equipment record whose int flags word decides which of three parts follow:
 * bit 1 is a gear Item carried as a length-prefixed byte blob, bit 2 is a short level, and bit 4
 * is a short rank. readFrom and writeTo handle the parts in the same order, so changing one
 * without the other breaks the wire layout. A part whose bit is clear is neither read nor written,
 * and its field keeps whatever value the object already held.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Equipment record: gear blob + level + rank.
 *
 * Layout: int flags + cond(unsigned short len + data[len] → Item) +
 *         cond(short level) + cond(short rank)
 */
public final class Equipment2 implements Streamable {
    private int flags;
    private Item gear;
    private short level;
    private short rank;

    private boolean hasLevel() {
        return (flags & 2) != 0;
    }

    private boolean hasRank() {
        return (flags & 4) != 0;
    }

    private boolean hasGear() {
        return (flags & 1) != 0;
    }

    public final Item getGear() {
        return gear;
    }

    @Override
    public final void readFrom(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasGear()) {
            // The length prefix lets the gear bytes be read in full before Item parses them from
            // its own stream. A zero length, which writeTo emits for a null gear, skips parsing
            // and leaves gear as it was.
            int ubLen = in.readUnsignedShort();
            if (ubLen > 0) {
                byte[] buf = new byte[ubLen];
                in.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                gear = null;
                gear = new Item();
                gear.read(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasLevel()) {
            level = in.readShort();
        }
        if (hasRank()) {
            rank = in.readShort();
        }
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasGear()) {
            if (gear == null) {
                out.writeShort(0);
            } else {
                // Gear is serialized into a buffer first so its byte count can be written ahead of
                // the bytes.
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bao);
                gear.write(dos);
                byte[] blob = bao.toByteArray();
                dos.close();
                bao.close();
                out.writeShort(blob.length);
                out.write(blob);
            }
        }
        if (hasLevel()) {
            out.writeShort(level);
        }
        if (hasRank()) {
            out.writeShort(rank);
        }
    }

    public final short getLevel() {
        return level;
    }

    public final short getRank() {
        return rank;
    }
}
