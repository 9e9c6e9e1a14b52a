/*
 * Carries an ItemCategory payload plus optional numbers and strings through a binary stream,
 * guided by an int presence mask that is read or written first. Fields follow in ascending bit
 * order: payload (1), priority (2), depth (4), label (8), description (0x10), code (0x20), size
 * (0x40). Callers only get accessors, so values come only from read.
 */
package app.document;

import app.blocks2.ItemCategory;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Envelope implements Streamable {
    private ItemCategory payload;
    private short priority;
    private short depth;
    private String description;
    private String label;
    private short code;
    private int size;
    private int flags;

    private boolean hasDescription() {
        return (flags & 0x10) != 0;
    }

    private boolean hasLabel() {
        return (flags & 8) != 0;
    }

    private boolean hasSize() {
        return (flags & 0x40) != 0;
    }

    private boolean hasCode() {
        return (flags & 0x20) != 0;
    }

    private boolean hasDepth() {
        return (flags & 4) != 0;
    }

    private boolean hasPayload() {
        return (flags & 1) != 0;
    }

    private boolean hasPriority() {
        return (flags & 2) != 0;
    }

    public final short getDepth() {
        return depth;
    }

    public final String getDescription() {
        return description;
    }

    public final short getPriority() {
        return priority;
    }

    public final String getLabel() {
        return label;
    }

    public final short getCode() {
        return code;
    }

    public final ItemCategory getPayload() {
        return payload;
    }

    public final int getSize() {
        return size;
    }

    /**
     * Replaces the mask, then reads flagged fields. Fields whose bit is clear keep their earlier
     * values.
     */
    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasPayload()) {
            // The payload is framed by an unsigned 16-bit length and parsed from its own buffer,
            // so its read cannot consume the fields after it. A length of 0 leaves payload as it
            // was rather than setting it to null.
            int len = dataStream.readUnsignedShort();

            if (len > 0) {
                byte[] data = new byte[len];
                dataStream.readFully(data);

                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);

                payload = null;
                payload = new ItemCategory();

                payload.read(dis);

                dis.close();
                bais.close();
            }
        }

        if (hasPriority()) {
            priority = dataStream.readShort();
        }

        if (hasDepth()) {
            depth = dataStream.readShort();
        }

        if (hasLabel()) {
            label = dataStream.readUTF();
        }

        if (hasDescription()) {
            description = dataStream.readUTF();
        }

        if (hasCode()) {
            code = dataStream.readShort();
        }

        if (hasSize()) {
            size = dataStream.readInt();
        }
    }

    /**
     * Mirrors read field by field, and writes the mask unchanged.
     */
    @Override
    public final void write(DataOutputStream dataStream) throws IOException {
        dataStream.writeInt(flags);

        if (hasPayload()) {
            if (payload == null) {
                // A null payload is written as length 0, which read skips without creating an
                // ItemCategory.
                dataStream.writeShort(0);
            } else {
                // Buffered first so the length prefix can be written ahead of the payload bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);

                payload.write(dos);

                byte[] data = baos.toByteArray();
                dos.close();
                baos.close();

                dataStream.writeShort(data.length);
                dataStream.write(data);
            }
        }

        if (hasPriority()) {
            dataStream.writeShort(priority);
        }

        if (hasDepth()) {
            dataStream.writeShort(depth);
        }

        if (hasLabel()) {
            String l;
            // Null label and description are sent as empty strings and read back as empty, not
            // null.
            if (label == null) {
                l = "";
            } else {
                l = label;
            }
            dataStream.writeUTF(l);
        }

        if (hasDescription()) {
            String d;
            if (description == null) {
                d = "";
            } else {
                d = description;
            }
            dataStream.writeUTF(d);
        }

        if (hasCode()) {
            dataStream.writeShort(code);
        }

        if (hasSize()) {
            dataStream.writeInt(size);
        }
    }
}
