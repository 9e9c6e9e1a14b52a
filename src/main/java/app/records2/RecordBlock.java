/*
 * Serializes a block with two optional single bytes and an array of RecordEntry objects. After an
 * int flag word, bit 1 brings the primary byte, bit 2 the secondary byte and bit 4 the records, in
 * that order. Each record is buffered on write and sent as an unsigned short length plus its
 * bytes, so read can hand each RecordEntry exactly its own slice.
 */
package app.records2;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordBlock implements Streamable {
    private boolean hasRecords() {
        return (this.flags & 4) != 0;
    }

    private boolean hasPrimary() {
        return (this.flags & 1) != 0;
    }

    private boolean hasSecondary() {
        return (this.flags & 2) != 0;
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        // Primary and secondary keep their old values when their bits are clear; they are not
        // reset to zero.
        this.flags = stream.readInt();

        if (this.hasPrimary()) {
            this.primary = stream.readByte();
        }

        if (this.hasSecondary()) {
            this.secondary = stream.readByte();
        }

        if (this.hasRecords()) {
            this.records = null;
            // Records was cleared just above, so a count of zero or less leaves it null.
            int count = stream.readShort();
            if (count > 0) {
                this.records = new RecordEntry[count];
                for (int idx = 0; idx < count; idx++) {
                    final int len = stream.readUnsignedShort();
                    // Length 0 marks a record that was null when written, and that slot stays
                    // null.
                    if (len > 0) {
                        final byte bytes[] = new byte[len];
                        stream.readFully(bytes);
                        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                        DataInputStream dis = new DataInputStream(bais);
                        this.records[idx] = null;
                        this.records[idx] = new RecordEntry();
                        this.records[idx].read(dis);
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

        if (this.hasPrimary()) {
            stream.writeByte(this.primary);
        }

        if (this.hasSecondary()) {
            stream.writeByte(this.secondary);
        }

        if (this.hasRecords()) {
            // With bit 4 set and a null array, a count of 0 is still written, so the stream stays
            // aligned for read.
            int count = this.records == null ? 0 : this.records.length;
            stream.writeShort(count);
            for (int idx = 0; idx < count; idx++) {
                if (this.records[idx] == null) {
                    stream.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    this.records[idx].write(dos);
                    // The bytes are taken before the length is written because the length must
                    // come first in the stream.
                    final byte bytes[] = baos.toByteArray();
                    dos.close();
                    baos.close();
                    stream.writeShort(bytes.length);
                    stream.write(bytes);
                }
            }
        }
    }
    private int flags;
    private byte primary;
    private byte secondary;
    private RecordEntry records[];

    /**
     * @return primary
     */
    public final byte getPrimary() {
        return this.primary;
    }

    /**
     * @return secondary
     */
    public final byte getSecondary() {
        return this.secondary;
    }
    /** @return records */
    public final RecordEntry[] getRecords() {
        return this.records;
    }
}
