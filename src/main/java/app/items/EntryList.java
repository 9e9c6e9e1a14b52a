/*
 * Serializes an array of ItemEntry objects, which is sent only when bit 1 of the flags is set.
 * Each entry is first written to its own byte buffer so that its length is known. It then goes out
 * as an unsigned short length followed by those bytes. Read cuts out exactly that many bytes and
 * hands them to a fresh ItemEntry, so an entry that consumes fewer bytes than its length cannot
 * shift the entries after it.
 */
package app.items;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EntryList implements Streamable {
    private boolean hasItems() {
        return (this.flags & 1) != 0;
    }
    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();

        if (this.hasItems()) {
            // Cleared before the count is read, so an empty or negative count leaves null rather
            // than an older array.
            this.items = null;
            int count = stream.readShort();
            if (count > 0) {
                this.items = new ItemEntry[count];
                for (int idx = 0; idx < count; idx++) {
                    final int len = stream.readUnsignedShort();
                    // A zero length marks a slot that was null when written, and that slot stays
                    // null here.
                    if (len > 0) {
                        final byte data[] = new byte[len];
                        stream.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        this.items[idx] = null;
                        this.items[idx] = new ItemEntry();
                        this.items[idx].read(dis);
                        dis.close();
                        bais.close();
                    }
                }

            }
        }
    }

    @Override
    public final void write(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);

        if (this.hasItems()) {
            int count = this.items == null ? 0 : this.items.length;
            stream.writeShort(count);
            for (int idx = 0; idx < count; idx++) {
                // Null slots go out as length 0, so the count and the positions of the other
                // entries survive the round trip.
                if (this.items[idx] == null) {
                    stream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.items[idx].write(dos);
                    final byte data[] = baos.toByteArray();
                    dos.close();
                    baos.close();
                    stream.writeShort(data.length);
                    stream.write(data);
                }
            }
        }
    }
    private int flags;
    private ItemEntry items[];

    /**
     * @return items
     */
    public final ItemEntry[] getItems() {
        return this.items;
    }
}
