/*
 * Serializes one entry made of an optional short code, an optional name and two nested arrays, one
 * of Item parts and one of ItemCategory children. An int flag word comes first, and each bit
 * decides whether its field is in the stream: 1 for code, 2 for name, 4 for parts and 8 for
 * children, always in that order. Read and write must test the same bits in the same order, or
 * every later field is misaligned. Array elements are framed with an unsigned short byte length
 * ahead of each element.
 */
package app.items;

import app.blocks2.Item;

import app.blocks2.ItemCategory;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemEntry implements Streamable {
    private boolean hasCode() {
        return (this.flags & 1) != 0;
    }

    private boolean hasChildren() {
        return (this.flags & 8) != 0;
    }

    private boolean hasParts() {
        return (this.flags & 4) != 0;
    }

    private boolean hasName() {
        return (this.flags & 2) != 0;
    }



    @Override
    public final void read(DataInputStream stream) throws IOException {
        // Fields whose bit is clear are not touched, so a reused object keeps values from an
        // earlier read. For example, flags 5 reads code and parts and leaves name and children as
        // they were.
        this.flags = stream.readInt();

        if (this.hasCode()) {
            this.code = stream.readShort();
        }

        if (this.hasName()) {
            this.name = stream.readUTF();
        }

        if (this.hasParts()) {
            this.parts = null;
            // Parts was cleared just above, so a count of zero or less leaves it null.
            int count = stream.readShort();
            if (count > 0) {
                this.parts = new Item[count];
                for (int idx = 0; idx < count; idx++) {
                    final int len = stream.readUnsignedShort();
                    // Length 0 stands for an element that was null when written, and its slot
                    // stays null.
                    if (len > 0) {
                        final byte data[] = new byte[len];
                        stream.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        this.parts[idx] = null;
                        this.parts[idx] = new Item();
                        this.parts[idx].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }

        if (this.hasChildren()) {
            this.children = null;
            int count = stream.readShort();
            if (count > 0) {
                this.children = new ItemCategory[count];
                for (int idx = 0; idx < count; idx++) {
                    final int len = stream.readUnsignedShort();
                    if (len > 0) {
                        final byte data[] = new byte[len];
                        stream.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        this.children[idx] = null;
                        this.children[idx] = new ItemCategory();
                        this.children[idx].read(dis);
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

        if (this.hasCode()) {
            stream.writeShort(this.code);
        }

        if (this.hasName()) {
            // A null name is written as an empty string, so it reads back as empty rather than
            // null.
            stream.writeUTF(this.name == null ? "" : this.name);
        }

        if (this.hasParts()) {
            // With bit 4 set but parts null, a count of 0 is written, and read turns that back
            // into null parts.
            int count = this.parts == null ? 0 : this.parts.length;
            stream.writeShort(count);
            for (int idx = 0; idx < count; idx++) {
                if (this.parts[idx] == null) {
                    stream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.parts[idx].write(dos);
                    // Each part is buffered whole so its byte length can precede it. Read relies
                    // on that length to cut out exactly the part's bytes.
                    final byte data[] = baos.toByteArray();
                    dos.close();
                    baos.close();
                    stream.writeShort(data.length);
                    stream.write(data);
                }
            }
        }

        if (this.hasChildren()) {
            int count = this.children == null ? 0 : this.children.length;
            stream.writeShort(count);
            for (int idx = 0; idx < count; idx++) {
                // Null children are written as length 0, which keeps the slot positions that read
                // restores.
                if (this.children[idx] == null) {
                    stream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.children[idx].write(dos);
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
    /**
     * Written as a short only when bit 1 is set.
     */
    private short code;
    private String name;
    private Item parts[];
    private ItemCategory children[];

    /**
     * @return name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * @return children
     */
    public final ItemCategory[] getChildren() {
        return this.children;
    }

    /**
     * @return parts
     */
    public final Item[] getParts() {
        return this.parts;
    }
}
