/*
 * Holds one record streamed as a leading int of flags, followed by optional fields in ascending
 * bit order: first (1), second (2), enabled (4), count (8), limit (16). first and second are
 * ActorData records, each in a length-prefixed frame decoded from its own buffer. Besides read,
 * only reset and enableLimit change flags, and flags decides what write emits.
 */
package app.data2;

import app.codec.records.ActorData;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Slot implements Streamable {
    private ActorData first;
    private ActorData second;
    private boolean enabled;
    private int flags;
    private int limit;
    private int count;

    public Slot() {
    }

    private boolean hasFirst() {
        return (this.flags & 1) != 0;
    }

    private boolean hasSecond() {
        return (this.flags & 2) != 0;
    }

    private boolean hasLimit() {
        return (this.flags & 16) != 0;
    }

    private boolean hasEnabled() {
        return (this.flags & 4) != 0;
    }

    private boolean hasCount() {
        return (this.flags & 8) != 0;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (this.hasFirst()) {
            // A frame length of 0 leaves first untouched, so it keeps any value from an earlier
            // read. Write uses length 0 for a null first.
            int len = in.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                in.readFully(buf);
                // The private buffer limits ActorData.read to exactly len bytes, so the fields
                // after it stay aligned.
                ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bis);
                this.first = null;
                this.first = new ActorData();
                this.first.read(dis);
                dis.close();
                bis.close();
            }
        }

        if (this.hasSecond()) {
            int len = in.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                in.readFully(buf);
                ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bis);
                this.second = null;
                this.second = new ActorData();
                this.second.read(dis);
                dis.close();
                bis.close();
            }
        }

        if (this.hasEnabled()) {
            this.enabled = in.readBoolean();
        }

        if (this.hasCount()) {
            this.count = in.readInt();
        }

        if (this.hasLimit()) {
            this.limit = in.readInt();
        }

    }

    /**
     * Mirrors read. Each nested record is buffered first so that its length can precede it.
     */
    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
        if (this.hasFirst()) {
            if (this.first == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                this.first.write(dos);
                byte[] buf = bos.toByteArray();
                dos.close();
                bos.close();
                out.writeShort(buf.length);
                out.write(buf);
            }
        }

        if (this.hasSecond()) {
            if (this.second == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                this.second.write(dos);
                byte[] buf = bos.toByteArray();
                dos.close();
                bos.close();
                out.writeShort(buf.length);
                out.write(buf);
            }
        }

        if (this.hasEnabled()) {
            out.writeBoolean(this.enabled);
        }

        if (this.hasCount()) {
            out.writeInt(this.count);
        }

        if (this.hasLimit()) {
            out.writeInt(this.limit);
        }

    }

    /**
     * Returns false unless a read with bit 4 set supplied true.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    public final ActorData getFirst() {
        return this.first;
    }

    public final ActorData getSecond() {
        return this.second;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getLimit() {
        return this.limit;
    }

    /**
     * Clearing flags makes the next write emit only the four flag bytes. The field values are
     * kept.
     */
    public final void reset() {
        this.flags = 0;
    }

    /**
     * Sets bit 16 without touching the others. After reset and then enableLimit, write emits flags
     * 16 and then limit as an int, eight bytes in all.
     */
    public final void enableLimit() {
        this.flags |= 16;
    }
}
