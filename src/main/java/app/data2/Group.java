/*
 * Wraps an optional array of Entry records for binary streaming. The stream holds a leading int of
 * flags and, when bit 1 is set, a signed 16-bit count followed by each Entry in a length-prefixed
 * frame. Entries are decoded from private buffers, so each one reads only its own bytes.
 */
package app.data2;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Group implements Streamable {
    private int flags;

    private Entry[] items;

    public Group() {
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (this.hasItems()) {
            // Reset before the count is read, so a count of zero or below leaves items null.
            this.items = null;
            short size = in.readShort();
            if (size > 0) {
                this.items = new Entry[size];
                for (int i = 0; i < size; i++) {
                    int len = in.readUnsignedShort();
                    // A length of 0 leaves the element null. Entry.write always emits its four
                    // flag bytes, so only a null element is written with length 0.
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bis);
                        this.items[i] = null;
                        this.items[i] = new Entry();
                        this.items[i].read(dis);
                        dis.close();
                        bis.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
        if (this.hasItems()) {
            int size = 0;
            if (this.items != null) {
                size = this.items.length;
            }

            out.writeShort(size);
            for (int i = 0; i < size; i++) {
                if (this.items[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    this.items[i].write(dos);
                    byte[] buf = bos.toByteArray();
                    dos.close();
                    bos.close();
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }
    }

    public final Entry[] getItems() {
        return this.items;
    }

    private boolean hasItems() {
        return (this.flags & 1) != 0;
    }

    /**
     * Drops the array but keeps flags. With bit 1 set, the next write emits the four flag bytes
     * plus a two-byte count of 0, six bytes in all.
     */
    public final void clear() {
        this.items = null;
    }
}
