/*
 * Pairs an Item header with an ItemCategory behind a two-bit mask (1 header, 2 category). Each
 * present part is framed as an unsigned short length followed by that part's own serialized bytes,
 * and is read from a separate buffer so its parser cannot overrun the frame. write rebuilds the
 * same frames and writes length 0 for a null part.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemSnapshot implements Streamable {

    private Item header;
    private ItemCategory category;
    private int flags;

    private boolean hasHeader() {
        return (flags & 1) != 0;
    }

    private boolean hasCategory() {
        return (flags & 2) != 0;
    }

    public final Item getHeader() {
        return header;
    }

    @Override
    public final void read(DataInputStream dataIn) throws IOException {
        flags = dataIn.readInt();
        if (hasHeader()) {
            // A zero length means the part is absent: header is neither created nor cleared, so it
            // keeps any value from an earlier read.
            int len = dataIn.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                dataIn.readFully(buf);
                ByteArrayInputStream bin = new ByteArrayInputStream(buf);
                DataInputStream din = new DataInputStream(bin);
                header = null;
                header = new Item();
                header.read(din);
                din.close();
                bin.close();
            }
        }
        // category follows header because bit 2 comes after bit 1; read and write must keep this
        // order.
        if (hasCategory()) {
            int len = dataIn.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                dataIn.readFully(buf);
                ByteArrayInputStream bin = new ByteArrayInputStream(buf);
                DataInputStream din = new DataInputStream(bin);
                category = null;
                category = new ItemCategory();
                category.read(din);
                din.close();
                bin.close();
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasHeader()) {
            if (header == null) {
                out.writeShort(0);
            } else {
                // The part is serialized into a scratch buffer first, because its length has to be
                // written before its bytes.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                header.write(dos);
                byte[] data = bos.toByteArray();
                dos.close();
                bos.close();
                // The length is written as a short and read back unsigned, so one frame holds up
                // to 65535 bytes.
                out.writeShort(data.length);
                out.write(data);
            }
        }
        if (hasCategory()) {
            if (category == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                category.write(dos);
                byte[] data = bos.toByteArray();
                dos.close();
                bos.close();
                out.writeShort(data.length);
                out.write(data);
            }
        }
    }

    public final ItemCategory getCategory() {
        return category;
    }
}
