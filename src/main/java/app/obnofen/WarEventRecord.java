/*
 * Holds one war event and converts it to and from a binary stream led by an int bit mask. The
 * event carries a timestamp, a title, a description, two Item records, type and status bytes, an
 * array of GuildRecord entries and a category byte. read and write walk the fields in ascending
 * bit order, from 1 for eventTime up to 0x100 for category, each behind the same flag test. Nested
 * Item and GuildRecord values are framed by a 16-bit byte length and decoded from their own
 * buffers. presenceFlags is set only in read and there are no setters, so write reproduces the
 * fields the last read received.
 */
package app.obnofen;

import app.blocks2.Item;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class WarEventRecord implements Streamable {

    private boolean hasTitle() {
        return (presenceFlags & 2) != 0;
    }

    private boolean hasStatus() {
        return (presenceFlags & 0x40) != 0;
    }

    private boolean hasTypeCode() {
        return (presenceFlags & 0x20) != 0;
    }

    private boolean hasSecondary() {
        return (presenceFlags & 0x10) != 0;
    }

    private boolean hasPrimary() {
        return (presenceFlags & 8) != 0;
    }

    private boolean hasEntries() {
        return (presenceFlags & 0x80) != 0;
    }

    private boolean hasCategory() {
        return (presenceFlags & 0x100) != 0;
    }

    private boolean hasEventTime() {
        return (presenceFlags & 1) != 0;
    }

    private boolean hasDescription() {
        return (presenceFlags & 4) != 0;
    }

    private long eventTime;
    private String title;
    private String description;
    private Item primary;
    private Item secondary;
    private byte typeCode;
    private byte status;
    private GuildRecord[] entries;
    private byte category;
    // Bit mask of the fields carried in the stream
    private int presenceFlags;

    public final Item getSecondary() {
        return secondary;
    }

    @Override
	public final void read(DataInputStream ins) throws IOException {
        // A clear bit leaves its field at the previous value, which is zero or null on a fresh
        // instance.
        presenceFlags = ins.readInt();
        if (hasEventTime()) {
            // Eight bytes, read big-endian.
            eventTime = ins.readLong();
        }
        if (hasTitle()) {
            // Both strings use readUTF's 2-byte length followed by modified UTF-8 bytes.
            title = ins.readUTF();
        }
        if (hasDescription()) {
            description = ins.readUTF();
        }
        if (hasPrimary()) {
            // This is an unsigned 16-bit byte count. A value of 0 leaves primary as it was,
            // whereas entries below is cleared before its count is read.
            int len = ins.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                ins.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                // Decoding from a private buffer consumes exactly len bytes of ins, whatever
                // Item.read uses.
                DataInputStream dis = new DataInputStream(bais);
                primary = null;
                primary = new Item();
                primary.read(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasSecondary()) {
            // Same framing as primary, and a length of 0 again leaves secondary unchanged.
            int len = ins.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                ins.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bais);
                secondary = null;
                secondary = new Item();
                secondary.read(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasTypeCode()) {
            typeCode = ins.readByte();
        }
        if (hasStatus()) {
            status = ins.readByte();
        }
        if (hasEntries()) {
            // Reset before the count is read, so a count of zero or below yields null.
            entries = null;
            short len = ins.readShort();
            if (len > 0) {
                entries = new GuildRecord[len];
                for (int i = 0; i < len; i++) {
                    // Each element is prefixed by its byte length; 0 means absent
                    int arrLen = ins.readUnsignedShort();
                    byte[] buf;
                    ByteArrayInputStream bais;
                    DataInputStream dis;
                    // For example, a count of 3 followed by lengths 20, 0 and 15 gives entries[0]
                    // and entries[2] decoded and entries[1] left null.
                    if (arrLen > 0) {
                        buf = new byte[arrLen];
                        ins.readFully(buf);
                        bais = new ByteArrayInputStream(buf);
                        dis = new DataInputStream(bais);
                        entries[i] = null;
                        entries[i] = new GuildRecord();
                        entries[i].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasCategory()) {
            // Highest bit, so it is read last and written last.
            category = ins.readByte();
        }
    }

    @Override
	public final void write(DataOutputStream outs) throws IOException {
        outs.writeInt(presenceFlags);
        if (hasEventTime()) {
            outs.writeLong(eventTime);
        }
        if (hasTitle()) {
            // A null string is written as "", which reads back as an empty string.
            if (title == null) {
                outs.writeUTF("");
            } else {
                outs.writeUTF(title);
            }
        }
        if (hasDescription()) {
            if (description == null) {
                outs.writeUTF("");
            } else {
                outs.writeUTF(description);
            }
        }
        if (hasPrimary()) {
            // A null item is written as length 0, so read leaves its field untouched.
            if (primary == null) {
                outs.writeShort(0);
            } else {
                // Buffered in memory so that its length can be written ahead of its bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                primary.write(dos);
                byte[] byteArray = baos.toByteArray();
                dos.close();
                baos.close();
                outs.writeShort(byteArray.length);
                outs.write(byteArray);
            }
        }
        if (hasSecondary()) {
            if (secondary == null) {
                outs.writeShort(0);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                secondary.write(dos);
                byte[] byteArray = baos.toByteArray();
                dos.close();
                baos.close();
                outs.writeShort(byteArray.length);
                outs.write(byteArray);
            }
        }
        if (hasTypeCode()) {
            outs.writeByte(typeCode);
        }
        if (hasStatus()) {
            outs.writeByte(status);
        }
        if (hasEntries()) {
            int i;
            if (entries == null) {
                i = 0;
            } else {
                i = entries.length;
            }
            // The count is written as a short, and read treats zero or below as no array.
            outs.writeShort(i);
            for (int k = 0; k < i; k++) {
                // A null entry is written as length 0, which keeps the following entries aligned
                // and reads back as a null slot.
                if (entries[k] == null) {
                    outs.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    entries[k].write(dos);
                    byte[] byteArray = baos.toByteArray();
                    dos.close();
                    baos.close();
                    outs.writeShort(byteArray.length);
                    outs.write(byteArray);
                }
            }
        }
        if (hasCategory()) {
            outs.writeByte(category);
        }
    }

    public final Item getPrimary() {
        return primary;
    }

    public final String getDescription() {
        return description;
    }

    public final byte getTypeCode() {
        return typeCode;
    }

    public final byte getCategory() {
        return category;
    }

    /**
     * Returns the internal array; slots are null wherever a zero length was read.
     */
    public final GuildRecord[] getEntries() {
        return entries;
    }

    public final String getTitle() {
        return title;
    }

    public final long getEventTime() {
        return eventTime;
    }

    public final byte getStatus() {
        return status;
    }
}
