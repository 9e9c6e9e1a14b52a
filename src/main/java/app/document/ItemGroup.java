/*
 * Decodes and encodes a record whose leading int flags decide which of six optional sections
 * follow: length-framed nested Envelope records, two string arrays, an int count, an int array and
 * a short level. read and write walk the sections in ascending bit order (1, 2, 4, 8, 0x10, 0x20),
 * so both must change together. Arrays carry a signed short element count, and nested records
 * carry an unsigned short byte length where 0 marks an absent element. There are getters only, so
 * flags are set solely by read.
 */
package app.document;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemGroup
        implements Streamable {

    private boolean hasNotes() {
        return (flags & 4) != 0;
    }

    private boolean hasCount() {
        return (flags & 8) != 0;
    }

    private boolean hasItems() {
        return (flags & 1) != 0;
    }

    private boolean hasTags() {
        return (flags & 2) != 0;
    }

    private boolean hasLevel() {
        return (flags & 0x20) != 0;
    }

    private boolean hasIds() {
        return (flags & 0x10) != 0;
    }

    private short level;
    private Envelope[] items;
    private String[] tags;
    private String[] notes;
    private int[] ids;
    private int count;
    /**
     * Bit mask read first and written back unchanged; sections whose bit is clear are neither read
     * nor written, and their fields keep prior values.
     */
    private int flags;

    @Override
    public final void read(DataInputStream dataIn)
            throws IOException {
        this.flags = dataIn.readInt();
        if (hasItems()) {
            items = null;
            // This local shadows the count field; a count of zero or below leaves items null
            // rather than an empty array.
            short count = dataIn.readShort();
            if (count > 0) {
                items = new Envelope[count];
                for (int i = 0; i < count; i++) {
                    // Each element is framed by its byte length and decoded from its own buffer,
                    // so an Envelope that reads fewer bytes than framed cannot shift the outer
                    // stream; length 0 leaves the slot null.
                    int len = dataIn.readUnsignedShort();
                    if (len > 0) {
                        byte[] bytes = new byte[len];
                        dataIn.readFully(bytes);
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                        DataInputStream input = new DataInputStream(stream);
                        items[i] = null;
                        items[i] = new Envelope();
                        items[i].read(input);
                        input.close();
                        stream.close();
                    }
                }
            }
        }
        if (hasTags()) {
            tags = null;
            short count = dataIn.readShort();
            if (count > 0) {
                tags = new String[count];
                for (int i = 0; i < count; i++) {
                    tags[i] = dataIn.readUTF();
                }
            }
        }
        if (hasNotes()) {
            notes = null;
            short count = dataIn.readShort();
            if (count > 0) {
                notes = new String[count];
                for (int i = 0; i < count; i++) {
                    notes[i] = dataIn.readUTF();
                }
            }
        }
        if (hasCount()) {
            this.count = dataIn.readInt();
        }
        if (hasIds()) {
            ids = null;
            short count = dataIn.readShort();
            if (count > 0) {
                ids = new int[count];
                for (int i = 0; i < count; i++) {
                    ids[i] = dataIn.readInt();
                }
            }
        }
        if (hasLevel()) {
            this.level = dataIn.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream dataOut)
            throws IOException {
        dataOut.writeInt(flags);
        // Shared local for each section's element count; the count field itself is reached through
        // this.count.
        int count;
        if (hasItems()) {
            count = 0;
            if (items != null) {
                count = items.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (items[i] == null) {
                    // A null element is written as length 0, which read turns back into a null
                    // slot.
                    dataOut.writeShort(0);
                } else {
                    // The payload is buffered first because its length must precede it on the
                    // stream.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    DataOutputStream output = new DataOutputStream(stream);
                    items[i].write(output);
                    byte[] bytes = stream.toByteArray();
                    output.close();
                    stream.close();
                    dataOut.writeShort(bytes.length);
                    dataOut.write(bytes);
                }
            }
        }
        if (hasTags()) {
            count = 0;
            if (tags != null) {
                count = tags.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (tags[i] == null) {
                    // Null strings are written as empty, so after a round trip they come back as
                    // "" rather than null.
                    dataOut.writeUTF("");
                } else {
                    dataOut.writeUTF(tags[i]);
                }
            }
        }
        if (hasNotes()) {
            count = 0;
            if (notes != null) {
                count = notes.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (notes[i] == null) {
                    dataOut.writeUTF("");
                } else {
                    dataOut.writeUTF(notes[i]);
                }
            }
        }
        if (hasCount()) {
            dataOut.writeInt(this.count);
        }
        if (hasIds()) {
            // A null ids array is written as count 0, which read turns into null again.
            count = 0;
            if (ids != null) {
                count = ids.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; i++) {
                dataOut.writeInt(ids[i]);
            }
        }
        if (hasLevel()) {
            dataOut.writeShort(level);
        }
    }

    public final String[] getNotes() {
        return notes;
    }

    public final String[] getTags() {
        return tags;
    }

    public final int getCount() {
        return count;
    }

    public final short getLevel() {
        return level;
    }

    public final Envelope[] getItems() {
        return items;
    }

    public final int[] getIds() {
        return ids;
    }
}
