/*
 * Streams an active flag, a name and an array of Option objects, each optional behind an int mask:
 * bit 1 active, 2 name, 4 options, sent in that order. The options array uses the same layout as
 * OptionList: a signed short count followed by elements, each framed by an unsigned 16-bit byte
 * length. read replaces the mask and fills only flagged fields. write sends the mask as it was
 * read.
 */
package app.layout;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Section implements Streamable {
    private boolean active;
    private String name;
    private Option[] options;
    private int flags;

    private boolean hasActive() {
        return (flags & 1) != 0;
    }

    private boolean hasName() {
        return (flags & 2) != 0;
    }

    private boolean hasOptions() {
        return (flags & 4) != 0;
    }

    public final Option[] getOptions() {
        return options;
    }

    /**
     * Stores the name without changing the mask, so it is written only if bit 2 is set.
     */
    public final void setName(String s) {
        name = s;
    }

    /**
     * Sets active to false. If bit 1 is set, write sends false; otherwise it sends nothing for it.
     */
    public final void resetActive() {
        active = false;
    }

    /**
     * With bit 4 still set, a cleared array is written as count 0 and reads back as null.
     */
    public final void clearOptions() {
        options = null;
    }

    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasActive()) {
            active = dataStream.readBoolean();
        }

        if (hasName()) {
            name = dataStream.readUTF();
        }

        if (hasOptions()) {
            options = null;
            // Zero or negative counts leave options null. The array was cleared first, so no
            // earlier list remains.
            int count = dataStream.readShort();
            if (count > 0) {
                options = new Option[count];

                for (int i = 0; i < count; i++) {
                    int len = dataStream.readUnsignedShort();

                    // Zero-length elements stay null. Others are read from their own buffer.
                    if (len > 0) {
                        byte[] data = new byte[len];
                        dataStream.readFully(data);

                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);

                        options[i] = null;
                        options[i] = new Option();

                        options[i].read(dis);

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

        if (hasActive()) {
            dataStream.writeBoolean(active);
        }

        if (hasName()) {
            String n;
            // A null name is sent as an empty string.
            if (name == null) {
                n = "";
            } else {
                n = name;
            }
            dataStream.writeUTF(n);
        }

        if (hasOptions()) {
            int count;
            if (options == null) {
                count = 0;
            } else {
                count = options.length;
            }

            dataStream.writeShort(count);

            for (int i = 0; i < count; i++) {
                if (options[i] == null) {
                    dataStream.writeShort(0);
                } else {
                    // Buffered so its byte length can be written first.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    options[i].write(dos);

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
