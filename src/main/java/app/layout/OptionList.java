/*
 * Streams an array of Option objects under bit 1 of an int mask, as a signed short count followed
 * by length-framed elements. Each element is written into a buffer and parsed back from a buffer
 * of exactly that length.
 */
package app.layout;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OptionList implements Streamable {
    private Option[] options;
    private int flags;

    private boolean hasOptions() {
        return (flags & 1) != 0;
    }

    public final Option[] getOptions() {
        return options;
    }

    /**
     * Drops the array but leaves bit 1 set if it was set. write then sends count 0, which read
     * turns back into null.
     */
    public final void clearOptions() {
        options = null;
    }

    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasOptions()) {
            options = null;
            // A count of zero or less leaves options null.
            int count = dataStream.readShort();
            if (count > 0) {
                options = new Option[count];

                for (int i = 0; i < count; i++) {
                    int len = dataStream.readUnsignedShort();

                    // A zero length leaves that slot null, matching how write sends a null
                    // element. Other slots are parsed in isolation, so an Option that reads too
                    // few or too many bytes cannot shift later elements.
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
                    // The buffer supplies the length that must precede the element bytes.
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
