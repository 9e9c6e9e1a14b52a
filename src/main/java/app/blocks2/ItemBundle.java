/*
 * Reads and writes a bundle of up to three nested Equipment2 records plus a byte kind, a short
 * size and an int count. Each part is gated by one bit of the int flags word: 1, 2 and 4 for the
 * three slots, and 8, 16 and 32 for the scalars. Each slot travels as an unsigned-short length
 * followed by that many bytes, which a fresh Equipment2 parses from its own stream. The setters
 * change only values; a part reaches writeTo's output only if addFlags has set its bit, so callers
 * set both before writing. readFrom and writeTo follow the same part order.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Item bundle: 3 equipment slots + kind + size + count.
 *
 * Layout: int flags + cond(unsigned short len + data[len] → Equipment2) ×3 +
 *         cond(byte kind) + cond(short size) + cond(int count)
 */
public final class ItemBundle implements Streamable {
    /**
     * This bit set controls which parts are present. readFrom replaces it wholesale, and addFlags
     * only ever adds bits to it.
     */
    private int flags;
    private Equipment2 first;
    private Equipment2 second;
    private Equipment2 third;
    private byte kind;
    private short size;
    private int count;

    private boolean hasKind() {
        return (flags & 8) != 0;
    }

    private boolean hasSize() {
        return (flags & 16) != 0;
    }

    private boolean hasCount() {
        return (flags & 32) != 0;
    }

    private boolean hasFirst() {
        return (flags & 1) != 0;
    }

    private boolean hasSecond() {
        return (flags & 2) != 0;
    }

    public final Equipment2 getThird() {
        return third;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public final void readFrom(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasFirst()) {
            // A zero length means an empty slot: the read is skipped and first keeps its earlier
            // value, as do second and third in the blocks below.
            int ubLen = in.readUnsignedShort();
            if (ubLen > 0) {
                byte[] buf = new byte[ubLen];
                in.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                first = null;
                first = new Equipment2();
                first.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasSecond()) {
            int ubLen = in.readUnsignedShort();
            if (ubLen > 0) {
                byte[] buf = new byte[ubLen];
                in.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                second = null;
                second = new Equipment2();
                second.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasThird()) {
            int ubLen = in.readUnsignedShort();
            if (ubLen > 0) {
                byte[] buf = new byte[ubLen];
                in.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                third = null;
                third = new Equipment2();
                third.readFrom(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasKind()) {
            kind = in.readByte();
        }
        if (hasSize()) {
            size = in.readShort();
        }
        if (hasCount()) {
            count = in.readInt();
        }
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        // Flags go first because readFrom needs them to know which parts follow.
        out.writeInt(flags);
        if (hasFirst()) {
            // A null slot is written as length 0, so the reader finds no bytes to parse.
            if (first == null) {
                out.writeShort(0);
            } else {
                // Buffering the nested record gives its byte count, which must come before the
                // bytes for readFrom's readFully.
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bao);
                first.writeTo(dos);
                byte[] blob = bao.toByteArray();
                dos.close();
                bao.close();
                out.writeShort(blob.length);
                out.write(blob);
            }
        }
        if (hasSecond()) {
            if (second == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bao);
                second.writeTo(dos);
                byte[] blob = bao.toByteArray();
                dos.close();
                bao.close();
                out.writeShort(blob.length);
                out.write(blob);
            }
        }
        if (hasThird()) {
            if (third == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bao);
                third.writeTo(dos);
                byte[] blob = bao.toByteArray();
                dos.close();
                bao.close();
                out.writeShort(blob.length);
                out.write(blob);
            }
        }
        if (hasKind()) {
            out.writeByte(kind);
        }
        if (hasSize()) {
            out.writeShort(size);
        }
        if (hasCount()) {
            out.writeInt(count);
        }
    }

    public final void setSize(short size) {
        this.size = size;
    }

    public final Equipment2 getSecond() {
        return second;
    }

    /**
     * Bits are OR-ed in, so a call can add parts but never remove them; for example, flags 1
     * followed by addFlags(8) gives 9, marking first and kind as present.
     */
    public final void addFlags(int flag) {
        flags |= flag;
    }

    public final short getSize() {
        return size;
    }

    public final Equipment2 getFirst() {
        return first;
    }

    /**
     * Only the field is cleared: if bit 4 is still set, writeTo emits a zero length for this slot.
     */
    public final void clearThird() {
        this.third = null;
    }

    /**
     * Unlike the other presence checks, this one is public; it tells callers whether bit 4 is set,
     * not whether third is non-null.
     */
    public final boolean hasThird() {
        return (flags & 4) != 0;
    }
}
