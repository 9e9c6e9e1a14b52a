/*
 * Holds a record whose fields are each optional and moves it to and from a binary stream, with an
 * int bitmask saying which fields are present. read takes the mask first, then only the flagged
 * fields in ascending bit order. write emits the same mask and the same fields in the same order,
 * so the output of write is exactly what read consumes. Four fields are arrays of nested
 * Streamable objects, and each element is framed by its own unsigned 16-bit byte length.
 * setStartTime, setEndTime and setEntries change values but not the mask, so whether a value
 * travels depends on the bits already in flags.
 */
package app.document;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Document implements Streamable {
    private byte kind;
    private byte mode;
    private byte tier;
    private short size;
    private byte weight;
    private String title;
    private int startTime;
    private int endTime;
    private byte rank;
    private byte offset;
    private byte scale;
    private ItemSlot[] entries;
    private ItemBonus[] groups;
    private ItemLabel[] sections;
    private ItemLabel[] rows;
    /**
     * Short value carried under bit 0x2000. Inside read and write, the array blocks declare local
     * count variables that shadow this field.
     */
    private short count;
    /**
     * Presence mask: bit 1 entries, 2 groups, 4 kind, 8 mode, 0x10 tier, 0x20 size, 0x40 weight,
     * 0x80 title, 0x100 startTime, 0x200 endTime, 0x400 rank, 0x800 sections, 0x1000 rows, 0x2000
     * count, 0x4000 offset, 0x8000 scale. read replaces it wholesale and write sends it unchanged.
     */
    private int flags;

    /**
     * Each has* helper tests one bit of flags. read and write call them in the same sequence, and
     * that sequence is the wire layout.
     */
    private boolean hasRows() {
        return (flags & 0x1000) != 0;
    }

    private boolean hasKind() {
        return (flags & 4) != 0;
    }

    private boolean hasGroups() {
        return (flags & 2) != 0;
    }

    private boolean hasEntries() {
        return (flags & 1) != 0;
    }

    private boolean hasSize() {
        return (flags & 0x20) != 0;
    }

    private boolean hasTier() {
        return (flags & 0x10) != 0;
    }

    private boolean hasMode() {
        return (flags & 8) != 0;
    }

    private boolean hasEndTime() {
        return (flags & 0x200) != 0;
    }

    private boolean hasRank() {
        return (flags & 0x400) != 0;
    }

    private boolean hasStartTime() {
        return (flags & 0x100) != 0;
    }

    private boolean hasWeight() {
        return (flags & 0x40) != 0;
    }

    private boolean hasTitle() {
        return (flags & 0x80) != 0;
    }

    private boolean hasOffset() {
        return (flags & 0x4000) != 0;
    }

    private boolean hasScale() {
        return (flags & 0x8000) != 0;
    }

    private boolean hasCount() {
        return (flags & 0x2000) != 0;
    }

    private boolean hasSections() {
        return (flags & 0x800) != 0;
    }

    public final short getSize() {
        return size;
    }

    public final byte getTier() {
        return tier;
    }

    public final byte getMode() {
        return mode;
    }

    public final int getStartTime() {
        return startTime;
    }

    public final int getEndTime() {
        return endTime;
    }

    public final byte getRank() {
        return rank;
    }

    public final byte getWeight() {
        return weight;
    }

    public final String getTitle() {
        return title;
    }

    public final byte getOffset() {
        return offset;
    }

    public final byte getScale() {
        return scale;
    }

    public final ItemSlot[] getEntries() {
        return entries;
    }

    public final ItemBonus[] getGroups() {
        return groups;
    }

    public final ItemLabel[] getSections() {
        return sections;
    }

    public final ItemLabel[] getRows() {
        return rows;
    }

    public final byte getKind() {
        return kind;
    }

    public final short getCount() {
        return count;
    }

    /**
     * Only stores the value. It reaches the stream only if bit 0x100 is already set in flags,
     * which only read can do.
     */
    public final void setStartTime(int i) {
        startTime = i;
    }

    /**
     * Same rule as setStartTime, with bit 0x200.
     */
    public final void setEndTime(int i) {
        endTime = i;
    }

    /**
     * Sets bit 1, the entries bit, and keeps all other bits. The next write then emits the entries
     * array, or count 0 if entries is null, and a reader of that output will parse it.
     */
    public final void markDirty() {
        flags |= 1;
    }

    /**
     * Replaces the array reference without copying it and without touching flags. Pair it with
     * markDirty if the new entries must be written.
     */
    public final void setEntries(ItemSlot[] slots) {
        entries = slots;
    }

    /**
     * Replaces flags from the stream, then reads each flagged field. Fields whose bit is clear
     * keep whatever they held before, so reusing an instance mixes old and new data. Example: a
     * mask of 0x180 reads a UTF title and then a 4-byte startTime, and nothing else.
     */
    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasEntries()) {
            entries = null;
            // The count is a signed short: zero or a negative value leaves entries null, while 3
            // allocates three slots. The array was cleared first, so an old array never survives a
            // flagged read.
            int count = dataStream.readShort();
            if (count > 0) {
                entries = new ItemSlot[count];

                for (int i = 0; i < count; i++) {
                    // Each element is prefixed by an unsigned 16-bit byte length. A length of 0
                    // leaves the slot null, and write produces exactly that for null slots.
                    int len = dataStream.readUnsignedShort();

                    if (len > 0) {
                        // The element is parsed from its own copy of exactly len bytes, so its
                        // read cannot run into the next field. Any bytes it leaves unread are
                        // still skipped, because readFully already consumed them.
                        byte[] data = new byte[len];
                        dataStream.readFully(data);

                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);

                        entries[i] = null;
                        entries[i] = new ItemSlot();

                        entries[i].read(dis);

                        dis.close();
                        bais.close();
                    }
                }
            }
        }

        // Same framing as entries: a signed count, then length-prefixed ItemBonus elements.
        if (hasGroups()) {
            groups = null;
            int count = dataStream.readShort();
            if (count > 0) {
                groups = new ItemBonus[count];

                for (int i = 0; i < count; i++) {
                    int len = dataStream.readUnsignedShort();

                    if (len > 0) {
                        byte[] data = new byte[len];
                        dataStream.readFully(data);

                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);

                        groups[i] = null;
                        groups[i] = new ItemBonus();

                        groups[i].read(dis);

                        dis.close();
                        bais.close();
                    }
                }
            }
        }

        // The scalar fields follow the arrays with no framing, so their widths (byte, short, int,
        // modified UTF) must match write exactly.
        if (hasKind()) {
            kind = dataStream.readByte();
        }

        if (hasMode()) {
            mode = dataStream.readByte();
        }

        if (hasTier()) {
            tier = dataStream.readByte();
        }

        if (hasSize()) {
            size = dataStream.readShort();
        }

        if (hasWeight()) {
            weight = dataStream.readByte();
        }

        if (hasTitle()) {
            title = dataStream.readUTF();
        }

        if (hasStartTime()) {
            startTime = dataStream.readInt();
        }

        if (hasEndTime()) {
            endTime = dataStream.readInt();
        }

        if (hasRank()) {
            rank = dataStream.readByte();
        }

        // sections and rows use the same count-then-length-framed layout, and both hold ItemLabel
        // elements.
        if (hasSections()) {
            sections = null;
            int count = dataStream.readShort();
            if (count > 0) {
                sections = new ItemLabel[count];

                for (int i = 0; i < count; i++) {
                    int len = dataStream.readUnsignedShort();

                    if (len > 0) {
                        byte[] data = new byte[len];
                        dataStream.readFully(data);

                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);

                        sections[i] = null;
                        sections[i] = new ItemLabel();

                        sections[i].read(dis);

                        dis.close();
                        bais.close();
                    }
                }
            }
        }

        if (hasRows()) {
            rows = null;
            int count = dataStream.readShort();
            if (count > 0) {
                rows = new ItemLabel[count];

                for (int i = 0; i < count; i++) {
                    int len = dataStream.readUnsignedShort();

                    if (len > 0) {
                        byte[] data = new byte[len];
                        dataStream.readFully(data);

                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);

                        rows[i] = null;
                        rows[i] = new ItemLabel();

                        rows[i].read(dis);

                        dis.close();
                        bais.close();
                    }
                }
            }
        }

        // Assigns the count field, not the loop-local count variables of the array blocks above.
        if (hasCount()) {
            count = dataStream.readShort();
        }

        if (hasOffset()) {
            offset = dataStream.readByte();
        }

        if (hasScale()) {
            scale = dataStream.readByte();
        }
    }

    /**
     * Emits flags unchanged, then each flagged field in the same order read uses. Values whose bit
     * is clear are not written, even if they were set.
     */
    @Override
    public final void write(DataOutputStream dataStream) throws IOException {
        dataStream.writeInt(flags);

        if (hasEntries()) {
            int count;
            // A null array with its bit set is written as count 0, which read turns back into a
            // null array.
            if (entries == null) {
                count = 0;
            } else {
                count = entries.length;
            }

            dataStream.writeShort(count);

            for (int i = 0; i < count; i++) {
                // A null slot becomes length 0, which read leaves as a null slot.
                if (entries[i] == null) {
                    dataStream.writeShort(0);
                } else {
                    // The element is serialized into a buffer first, because its byte length must
                    // precede it on the stream.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    entries[i].write(dos);

                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();

                    dataStream.writeShort(data.length);
                    dataStream.write(data);
                }
            }
        }

        if (hasGroups()) {
            int count;
            if (groups == null) {
                count = 0;
            } else {
                count = groups.length;
            }

            dataStream.writeShort(count);

            for (int i = 0; i < count; i++) {
                if (groups[i] == null) {
                    dataStream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    groups[i].write(dos);

                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();

                    dataStream.writeShort(data.length);
                    dataStream.write(data);
                }
            }
        }

        if (hasKind()) {
            dataStream.writeByte(kind);
        }

        if (hasMode()) {
            dataStream.writeByte(mode);
        }

        if (hasTier()) {
            dataStream.writeByte(tier);
        }

        if (hasSize()) {
            dataStream.writeShort(size);
        }

        if (hasWeight()) {
            dataStream.writeByte(weight);
        }

        if (hasTitle()) {
            String t;
            // A null title is sent as an empty string, so after a round trip it reads back as
            // empty, not null.
            if (title == null) {
                t = "";
            } else {
                t = title;
            }
            dataStream.writeUTF(t);
        }

        if (hasStartTime()) {
            dataStream.writeInt(startTime);
        }

        if (hasEndTime()) {
            dataStream.writeInt(endTime);
        }

        if (hasRank()) {
            dataStream.writeByte(rank);
        }

        if (hasSections()) {
            int count;
            if (sections == null) {
                count = 0;
            } else {
                count = sections.length;
            }

            dataStream.writeShort(count);

            for (int i = 0; i < count; i++) {
                if (sections[i] == null) {
                    dataStream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    sections[i].write(dos);

                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();

                    dataStream.writeShort(data.length);
                    dataStream.write(data);
                }
            }
        }

        if (hasRows()) {
            int count;
            if (rows == null) {
                count = 0;
            } else {
                count = rows.length;
            }

            dataStream.writeShort(count);

            for (int i = 0; i < count; i++) {
                if (rows[i] == null) {
                    dataStream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    rows[i].write(dos);

                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();

                    dataStream.writeShort(data.length);
                    dataStream.write(data);
                }
            }
        }

        if (hasCount()) {
            dataStream.writeShort(count);
        }

        if (hasOffset()) {
            dataStream.writeByte(offset);
        }

        if (hasScale()) {
            dataStream.writeByte(scale);
        }
    }
}
