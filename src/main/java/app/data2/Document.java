/*
 * Holds a record that is decoded from and encoded to a binary stream through the Streamable read
 * and write pair. A leading int of flag bits decides which of seven optional fields follow, and
 * the fields appear in ascending bit order: version, blocks, title, nodes, mode, raw slots, size.
 * Each nested record (ItemCategory, ActorData, Slot) sits in its own length-prefixed frame, which
 * is decoded from a private buffer. At the end of read, the decoded slots move from the array into
 * the items list that callers reach through getItems.
 */
package app.data2;

import app.blocks2.ItemCategory;
import app.codec.records.ActorData;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class Document implements Streamable {
    private String title;
    private ActorData[] nodes;
    private short version;
    /**
     * Only read assigns flags. A newly built Document therefore writes just its four flag bytes,
     * and a setter alone never makes a field appear on the wire.
     */
    private int flags;
    private Slot[] rawSlots;
    /**
     * Raw list of Slot objects, refilled on each read; it can hold null entries for slots whose
     * frame length was zero.
     */
    private ArrayList items = new ArrayList();
    private int size;
    private byte mode;

    private ItemCategory[] blocks;

    public Document() {
    }

    /**
     * Each has* method tests one bit of flags: 1 version, 2 blocks, 4 title, 8 nodes, 16 mode, 32
     * raw slots, 64 size.
     */
    private boolean hasBlocks() {
        return (this.flags & 2) != 0;
    }

    private boolean hasVersion() {
        return (this.flags & 1) != 0;
    }

    private boolean hasNodes() {
        return (this.flags & 8) != 0;
    }

    private boolean hasTitle() {
        return (this.flags & 4) != 0;
    }

    private boolean hasRawSlots() {
        return (this.flags & 32) != 0;
    }

    private boolean hasMode() {
        return (this.flags & 16) != 0;
    }

    private boolean hasSize() {
        return (this.flags & 64) != 0;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    /**
     * A field whose bit is clear is not touched, so it keeps its value from an earlier read or
     * setter; a set bit replaces that value.
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (this.hasVersion()) {
            this.version = in.readShort();
        }

        if (this.hasBlocks()) {
            // The array is reset before the count is read, so a count of zero or below leaves
            // blocks null rather than holding an older array.
            this.blocks = null;
            short count = in.readShort();
            if (count > 0) {
                this.blocks = new ItemCategory[count];
                for (int i = 0; i < count; ++i) {
                    // Each element is framed by an unsigned 16-bit length. A length of 0 leaves
                    // that array slot null, which matches how write encodes a null element.
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        // Decoding from a private copy of exactly len bytes keeps a nested read
                        // from running into the next element; any bytes it leaves unread are
                        // skipped.
                        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bis);
                        this.blocks[i] = null;
                        this.blocks[i] = new ItemCategory();
                        this.blocks[i].read(dis);
                        dis.close();
                        bis.close();
                    }
                }
            }
        }

        if (this.hasTitle()) {
            this.title = in.readUTF();
        }

        if (this.hasNodes()) {
            this.nodes = null;

            int size;
            short count = in.readShort();
            if (count > 0) {
                this.nodes = new ActorData[count];
                for (int i = 0; i < count; ++i) {
                    size = in.readUnsignedShort();
                    if (size > 0) {
                        byte[] buf = new byte[size];
                        in.readFully(buf);
                        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bis);
                        this.nodes[i] = null;
                        this.nodes[i] = new ActorData();
                        this.nodes[i].read(dis);
                        dis.close();
                        bis.close();
                    }
                }
            }
        }

        if (this.hasMode()) {
            this.mode = in.readByte();
        }

        // Slots use the same framing as blocks and nodes, but the array only holds them until the
        // end of read.
        if (this.hasRawSlots()) {
            this.rawSlots = null;
            short count = in.readShort();
            if (count > 0) {
                this.rawSlots = new Slot[count];

                for (int i = 0; i < count; ++i) {
                    int size = in.readUnsignedShort();
                    if (size > 0) {
                        byte[] buf = new byte[size];
                        in.readFully(buf);
                        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                        DataInputStream dis = new DataInputStream(bis);
                        this.rawSlots[i] = null;
                        this.rawSlots[i] = new Slot();
                        this.rawSlots[i].read(dis);
                        dis.close();
                        bis.close();
                    }
                }

            }
        }

        if (this.hasSize()) {
            this.size = in.readInt();
        }

        // the read slots are moved into the list and the array is dropped
        this.items.clear();
        // Null array entries are copied too, so the list length equals the decoded count. When bit
        // 32 is clear or the count is zero, the list ends up empty.
        if (this.rawSlots != null) {
            for (int i = 0; i < this.rawSlots.length; ++i) {
                this.items.add(this.rawSlots[i]);
            }
            // Because rawSlots is dropped here, a later write with bit 32 set emits a slot count
            // of 0.
            this.rawSlots = null;
        }

    }

    /**
     * Writes the fields in the same order and under the same bits as read, so a value is emitted
     * only when its flag bit is set, whatever the setters did.
     */
    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
        if (this.hasVersion()) {
            out.writeShort(this.version);
        }

        if (this.hasBlocks()) {
            // A null array is written as a count of 0, which read turns back into a null array.
            int size = 0;
            if (this.blocks != null) {
                size = this.blocks.length;
            }

            out.writeShort(size);
            for (int i = 0; i < size; ++i) {
                if (this.blocks[i] == null) {
                    out.writeShort(0);
                } else {
                    // The element is serialized into a buffer first because its length must
                    // precede its bytes.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    this.blocks[i].write(dos);
                    byte[] buf = bos.toByteArray();
                    dos.close();
                    bos.close();
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }

        if (this.hasTitle()) {
            // A null title goes out as an empty string, so it reads back as "" and not null.
            out.writeUTF(this.title == null ? "" : this.title);
        }

        if (this.hasNodes()) {
            int count = 0;
            if (this.nodes != null) {
                count = this.nodes.length;
            }

            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (this.nodes[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    this.nodes[i].write(dos);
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

        if (this.hasRawSlots()) {
            int count = 0;
            if (this.rawSlots != null) {
                count = this.rawSlots.length;
            }

            out.writeShort(count);
            for (int i = 0; i < count; ++i) {
                if (this.rawSlots[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    this.rawSlots[i].write(dos);
                    byte[] buf = bos.toByteArray();
                    dos.close();
                    bos.close();
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }

        if (this.hasSize()) {
            out.writeInt(this.size);
        }

    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVersion(short version) {
        this.version = version;
    }

    public final void setNodes(ActorData[] nodes) {
        this.nodes = nodes;
    }

    public final void setBlocks(ItemCategory[] blocks) {
        this.blocks = blocks;
    }

    public final ItemCategory[] getBlocks() {
        return this.blocks;
    }

    /**
     * Returns a fixed placeholder string when the title is null, empty or the literal text "null".
     * Write uses the raw field, so the placeholder never reaches the stream.
     */
    public final String getTitle() {
        return this.title != null && !"null".equals(this.title) && !"".equals(this.title) ? this.title : "无";
    }

    public final byte getMode() {
        return this.mode;
    }

    public final short getVersion() {
        return this.version;
    }

    public final ActorData[] getNodes() {
        return this.nodes;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Returns the live list, not a copy; the next read clears and refills this same list object.
     */
    public final ArrayList getItems() {
        return this.items;
    }
}
