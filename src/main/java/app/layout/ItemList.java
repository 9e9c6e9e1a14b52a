/*
 * Streams an array of Item objects under bit 1 of an int mask. The layout is a signed short count,
 * then for each element an unsigned 16-bit byte length followed by that many bytes, which Item
 * reads on its own.
 */
package app.layout;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemList implements Streamable {
    private Item[] items;
    private int flags;

    private boolean hasItems() {
        return (flags & 1) != 0;
    }

    public final Item[] getItems() {
        return items;
    }

    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasItems()) {
            items = null;
            // A count of zero or less leaves items null. The array is cleared first, so a previous
            // list is dropped.
            int count = dataStream.readShort();
            if (count > 0) {
                items = new Item[count];

                for (int i = 0; i < count; i++) {
                    int len = dataStream.readUnsignedShort();

                    // Length 0 marks a null element. Other elements are parsed from an isolated
                    // buffer, so one Item cannot read into the next.
                    if (len > 0) {
                        byte[] data = new byte[len];
                        dataStream.readFully(data);

                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);

                        items[i] = null;
                        items[i] = new Item();

                        items[i].read(dis);

                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream dataStream) throws IOException {
        dataStream.writeInt(flags);

        if (hasItems()) {
            int count;
            // A null array is sent as count 0 and reads back as null.
            if (items == null) {
                count = 0;
            } else {
                count = items.length;
            }

            dataStream.writeShort(count);

            for (int i = 0; i < count; i++) {
                if (items[i] == null) {
                    dataStream.writeShort(0);
                } else {
                    // Each Item is written to a buffer first so its length can precede it.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    items[i].write(dos);

                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();

                    dataStream.writeShort(data.length);
                    dataStream.write(data);
                }
            }
        }
    }
}
