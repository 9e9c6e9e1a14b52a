/*
 * Streams an array of Quest records behind a leading int of flags whose bit 1 says whether the
 * array follows. The array is a signed short count followed by one length-framed Quest per slot;
 * read decodes each from its own buffer and write buffers each to learn its length first.
 */
package app.quest;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class QuestList implements Streamable {

    private boolean hasQuests() {
        return (flags & 1) != 0;
    }

    private int flags;
    private Quest[] quests;

    @Override
    public final void read(DataInputStream dataIn) throws IOException {
        flags = dataIn.readInt();
        if (hasQuests()) {
            quests = null;
            // A count of zero or below leaves quests null; with bit 1 clear, quests keeps whatever
            // it held before.
            short count = dataIn.readShort();
            if (count > 0) {
                quests = new Quest[count];
                for (int i = 0; i < count; ++i) {
                    int len = dataIn.readUnsignedShort();
                    // A zero length marks an empty slot, so the array can hold nulls after read.
                    if (len > 0) {
                        byte[] bytes = new byte[len];
                        dataIn.readFully(bytes);
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                        DataInputStream dataInputStream = new DataInputStream(inputStream);
                        quests[i] = null;
                        quests[i] = new Quest();
                        quests[i].read(dataInputStream);
                        dataInputStream.close();
                        inputStream.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream dataOut) throws IOException {
        int count;
        dataOut.writeInt(flags);
        if (hasQuests()) {
            count = 0;
            if (quests != null) {
                count = quests.length;
            }
            dataOut.writeShort(count);
            for (int i = 0; i < count; ++i) {
                // Null slots are written as length 0, matching how read skips them; a null array
                // is written as count 0 and reads back as null.
                if (quests[i] == null) {
                    dataOut.writeShort(0);
                } else {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    DataOutputStream stream = new DataOutputStream(buffer);
                    quests[i].write(stream);
                    byte[] bytes = buffer.toByteArray();
                    stream.close();
                    buffer.close();
                    dataOut.writeShort(bytes.length);
                    dataOut.write(bytes);
                }
            }
        }
    }

    public final Quest[] getQuests() {
        return quests;
    }
}
