/*
 * Wraps a kind byte and one nested Quest behind a leading int of flags, bit 1 for kind and bit 2
 * for the quest. The quest is framed by an unsigned short byte length and decoded from its own
 * buffer, so the outer stream advances by exactly that length whatever Quest.read consumes.
 */
package app.quest;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class QuestEntry
        implements Streamable {

    private boolean hasQuest() {
        return (flags & 2) != 0;
    }

    private boolean hasKind() {
        return (flags & 1) != 0;
    }

    public final byte getKind() {
        return kind;
    }

    private int flags;
    private byte kind;
    private Quest quest;

    @Override
    public final void read(DataInputStream dataIn)
            throws IOException {
        this.flags = dataIn.readInt();
        if (hasKind()) {
            kind = dataIn.readByte();
        }
        if (hasQuest()) {
            int len = dataIn.readUnsignedShort();
            // Length 0 means no quest bytes; the quest field is then left as it was rather than
            // cleared.
            if (len > 0) {
                byte[] bytes = new byte[len];
                dataIn.readFully(bytes);
                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                DataInputStream input = new DataInputStream(stream);
                quest = null;
                quest = new Quest();
                quest.read(input);
                input.close();
                stream.close();
            }
        }
    }

    @Override
    public final void write(DataOutputStream dataOut)
            throws IOException {
        dataOut.writeInt(flags);
        if (hasKind()) {
            dataOut.writeByte(kind);
        }
        if (hasQuest()) {
            // A null quest still writes length 0 so a reader finds the slot the flag announces.
            if (quest == null) {
                dataOut.writeShort(0);
            } else {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);
                quest.write(output);
                byte[] bytes = stream.toByteArray();
                output.close();
                stream.close();
                dataOut.writeShort(bytes.length);
                dataOut.write(bytes);
            }
        }
    }

    public final Quest getQuest() {
        return quest;
    }
}
