/*
 * Holds one record streamed as a leading int of flags, followed by the optional fields whose bits
 * are set. The fields come in ascending bit order: count (1), order (2), entries (4), mode (8),
 * stamp (16), tag (32), label (64). Entries is an array of Item records, each in a length-prefixed
 * frame decoded from its own buffer. Setters change values but never flags, so what write emits is
 * fixed by the flags from the last read.
 */
package app.data2;

import app.blocks2.Item;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Part implements Streamable {

    private byte tag;
    private String label;
    private long stamp;
    private int count;
    private int order;
    private Item[] entries;
    private byte mode;
    /**
     * Only read assigns this, so a Part that was never read writes just four zero bytes.
     */
    private int flags;

    public Part() {
    }

    /**
     * A field whose bit is clear is skipped and keeps its earlier value. When bit 4 is set,
     * entries is rebuilt from scratch.
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (this.hasCount()) {
            this.count = in.readInt();
        }

        if (this.hasOrder()) {
            this.order = in.readInt();
        }

        ByteArrayInputStream bis;
        DataInputStream dis;
        if (this.hasEntries()) {
            this.entries = null;
            // This local count shadows the count field. It is the number of framed Item records,
            // and a value of zero or below leaves entries null.
            short count = in.readShort();
            if (count > 0) {
                this.entries = new Item[count];
                for (int i = 0; i < count; ++i) {
                    // Unsigned 16-bit frame length. A length of 0 leaves that element null, which
                    // is how write encodes a null element.
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        bis = new ByteArrayInputStream(buf);
                        dis = new DataInputStream(bis);
                        this.entries[i] = null;
                        this.entries[i] = new Item();
                        this.entries[i].read(dis);
                        dis.close();
                        bis.close();
                    }
                }
            }
        }

        if (this.hasMode()) {
            this.mode = in.readByte();
        }

        if (this.hasStamp()) {
            this.stamp = in.readLong();
        }

        if (this.hasTag()) {
            this.tag = in.readByte();
        }

        if (this.hasLabel()) {
            this.label = in.readUTF();
        }

    }

    /**
     * Emits the same fields in the same order as read. A frame is written as its byte length
     * followed by its bytes, so each Item is first serialized into a buffer to learn that length.
     */
    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
        if (this.hasCount()) {
            out.writeInt(this.count);
        }

        if (this.hasOrder()) {
            out.writeInt(this.order);
        }

        int count;
        ByteArrayOutputStream bos;
        DataOutputStream dos;
        if (this.hasEntries()) {
            // A null array is written as count 0, which read turns back into null rather than an
            // empty array.
            count = 0;
            if (this.entries != null) {
                count = this.entries.length;
            }

            out.writeShort(count);
            for (int i = 0; i < count; ++i) {
                if (this.entries[i] == null) {
                    out.writeShort(0);
                } else {
                    bos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(bos);
                    this.entries[i].write(dos);
                    byte[] buf = bos.toByteArray();
                    dos.close();
                    bos.close();
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }

        if (this.hasMode()) {
            out.writeByte(this.mode);
        }

        if (this.hasStamp()) {
            out.writeLong(this.stamp);
        }

        if (this.hasTag()) {
            out.writeByte(this.tag);
        }

        if (this.hasLabel()) {
            // A null label is written as an empty string and so reads back as "".
            out.writeUTF(this.label == null ? "" : this.label);
        }
    }

    public final byte getTag() {
        return tag;
    }

    public final void setTag(byte tag) {
        this.tag = tag;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final long getStamp() {
        return stamp;
    }

    public final void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getOrder() {
        return order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final Item[] getEntries() {
        return entries;
    }

    /**
     * Stores the caller's array itself. It is written only if read set bit 4.
     */
    public final void setEntries(Item[] entries) {
        this.entries = entries;
    }

    public final byte getMode() {
        return mode;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final boolean hasMode() {
        return (this.flags & 8) != 0;
    }

    public final boolean hasEntries() {
        return (this.flags & 4) != 0;
    }

    public final boolean hasStamp() {
        return (this.flags & 16) != 0;
    }

    public final boolean hasLabel() {
        return (this.flags & 64) != 0;
    }

    public final boolean hasTag() {
        return (this.flags & 32) != 0;
    }

    public final boolean hasOrder() {
        return (this.flags & 2) != 0;
    }

    public final boolean hasCount() {
        return (this.flags & 1) != 0;
    }
}
