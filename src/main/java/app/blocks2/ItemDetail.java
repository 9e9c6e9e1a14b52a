/*
 * Decodes and encodes an item detail record: a bitmask int, then, for each set bit in ascending
 * order, a byte array (1), a modified UTF-8 name (2), an array of SizedRecord entries (4), an
 * array of Item slots (8) and one extra Item (16). Each nested record is framed by an unsigned
 * short byte length and parsed from its own buffer. write produces the same framing, so read and
 * write round-trip.
 */
package app.blocks2;

import app.data3.SizedRecord;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemDetail extends EmptyRecord implements Streamable {

    private int flags;
    private byte[] data;
    private String name;
    private SizedRecord[] entries;
    private Item[] slots;
    private Item extra;

    private boolean hasEntries() {
        return (flags & 4) != 0;
    }

    private boolean hasExtra() {
        return (flags & 16) != 0;
    }

    private boolean hasSlots() {
        return (flags & 8) != 0;
    }

    private boolean hasName() {
        return (flags & 2) != 0;
    }

    private boolean hasData() {
        return (flags & 1) != 0;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasData()) {
            data = null;
            // Signed short count; zero or a negative value leaves data null because it was cleared
            // just above.
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                data = new byte[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    data[i] = in.readByte();
                }
            }
        }
        if (hasName()) {
            name = in.readUTF();
        }
        if (hasEntries()) {
            entries = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                entries = new SizedRecord[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    // Each element carries its own length, read as unsigned so a record can be up
                    // to 65535 bytes.
                    int recordLength = in.readUnsignedShort();
                    // A length of zero skips the element and leaves that array position null;
                    // write emits zero for exactly that case.
                    if (recordLength > 0) {
                        // Copying the record into its own buffer means the nested read sees only
                        // these bytes, so it can neither run into the next record nor leave unread
                        // bytes that would shift later fields.
                        byte[] record = new byte[recordLength];
                        in.readFully(record);
                        ByteArrayInputStream recIn = new ByteArrayInputStream(record);
                        DataInputStream recDataIn = new DataInputStream(recIn);
                        entries[i] = null;
                        entries[i] = new SizedRecord();
                        entries[i].read(recDataIn);
                        recDataIn.close();
                        recIn.close();
                    }
                }
            }
        }
        if (hasSlots()) {
            slots = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                slots = new Item[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    int recordLength = in.readUnsignedShort();
                    if (recordLength > 0) {
                        byte[] record = new byte[recordLength];
                        in.readFully(record);
                        ByteArrayInputStream recIn = new ByteArrayInputStream(record);
                        DataInputStream recDataIn = new DataInputStream(recIn);
                        slots[i] = null;
                        slots[i] = new Item();
                        slots[i].read(recDataIn);
                        recDataIn.close();
                        recIn.close();
                    }
                }
            }
        }
        // Unlike the arrays, extra is not cleared first: a zero length leaves whatever an earlier
        // read stored.
        if (hasExtra()) {
            int recordLength = in.readUnsignedShort();
            if (recordLength > 0) {
                byte[] record = new byte[recordLength];
                in.readFully(record);
                ByteArrayInputStream recIn = new ByteArrayInputStream(record);
                DataInputStream recDataIn = new DataInputStream(recIn);
                extra = null;
                extra = new Item();
                extra.read(recDataIn);
                recDataIn.close();
                recIn.close();
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        int arrayLength;
        // The mask is written back unchanged, so the same sections appear as were read.
        out.writeInt(flags);
        if (hasData()) {
            arrayLength = data == null ? 0 : data.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeByte(data[i]);
            }
        }
        if (hasName()) {
            // A null name is sent as an empty string, so it reads back as an empty string rather
            // than null.
            out.writeUTF(name == null ? "" : name);
        }
        if (hasEntries()) {
            arrayLength = entries == null ? 0 : entries.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                if (entries[i] == null) {
                    out.writeShort(0);
                    continue;
                }
                // Each element is serialized into a scratch buffer first, because its byte length
                // must precede it and is only known afterwards.
                ByteArrayOutputStream recBos = new ByteArrayOutputStream();
                DataOutputStream recDos = new DataOutputStream(recBos);
                entries[i].write(recDos);
                byte[] record = recBos.toByteArray();
                recDos.close();
                recBos.close();
                // The length goes out via writeShort and read takes it back as unsigned, so
                // lengths up to 65535 round-trip.
                out.writeShort(record.length);
                out.write(record);
            }
        }
        if (hasSlots()) {
            arrayLength = slots == null ? 0 : slots.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                if (slots[i] == null) {
                    out.writeShort(0);
                    continue;
                }
                ByteArrayOutputStream recBos = new ByteArrayOutputStream();
                DataOutputStream recDos = new DataOutputStream(recBos);
                slots[i].write(recDos);
                byte[] record = recBos.toByteArray();
                recDos.close();
                recBos.close();
                out.writeShort(record.length);
                out.write(record);
            }
        }
        if (hasExtra()) {
            // A missing extra is framed as length 0, which read skips.
            if (extra == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream recBos = new ByteArrayOutputStream();
                DataOutputStream recDos = new DataOutputStream(recBos);
                extra.write(recDos);
                byte[] record = recBos.toByteArray();
                recDos.close();
                recBos.close();
                out.writeShort(record.length);
                out.write(record);
            }
        }
    }

    /**
     * Getters return the stored references themselves, so callers share these arrays and records
     * with this object.
     */
    public final SizedRecord[] getEntries() {
        return entries;
    }

    public final String getName() {
        return name;
    }

    public final Item[] getSlots() {
        return slots;
    }

    public final Item getExtra() {
        return extra;
    }

    public final byte[] getData() {
        return data;
    }
}
