/*
 * Holds one actor's battle entry and converts it to and from a binary stream in which a leading
 * int bit mask says which fields follow. read and write walk the same fields in ascending bit
 * order (kind, actorId, battleId, info, level, count), and each field sits behind the same flag
 * test in both. So one mask decides both what is consumed and what is emitted. presenceFlags is
 * assigned only in read, so write re-emits the set of fields that the last read received.
 */
package app.obnofen;

import app.codec.records.ActorData;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BattleActorRecord implements Streamable {

    public final boolean hasBattleId() {
        return (presenceFlags & 4) != 0;
    }

    public final boolean hasInfo() {
        return (presenceFlags & 8) != 0;
    }

    private boolean hasLevel() {
        return (presenceFlags & 0x10) != 0;
    }

    private boolean hasCount() {
        return (presenceFlags & 0x20) != 0;
    }

    public final boolean hasActorId() {
        return (presenceFlags & 2) != 0;
    }

    public final boolean hasKind() {
        return (presenceFlags & 1) != 0;
    }

    private byte kind;
    private int actorId;
    private int battleId;
    private ActorData info;
    private byte level;
    private int count;
    // Bit mask of the fields carried in the stream
    private int presenceFlags;

    public final ActorData getInfo() {
        return info;
    }

    @Override
	public final void read(DataInputStream ins) throws IOException {
        // The mask must come first because every later read depends on its bits. A field whose bit
        // is clear keeps its previous value, which is zero or null on a fresh instance.
        presenceFlags = ins.readInt();
        if (hasKind()) {
            kind = ins.readByte();
        }
        if (hasActorId()) {
            actorId = ins.readInt();
        }
        if (hasBattleId()) {
            battleId = ins.readInt();
        }
        if (hasInfo()) {
            // The nested record is framed by an unsigned 16-bit byte count in the range 0..65535.
            // A count of 0 leaves info as it was instead of clearing it.
            int len = ins.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                ins.readFully(buf);
                ByteArrayInputStream bais = new ByteArrayInputStream(buf);
                // Decoding from a private buffer means exactly len bytes leave ins, however many
                // of them ActorData.read actually consumes.
                DataInputStream dis = new DataInputStream(bais);
                info = null;
                info = new ActorData();
                info.read(dis);
                dis.close();
                bais.close();
            }
        }
        if (hasLevel()) {
            level = ins.readByte();
        }
        if (hasCount()) {
            count = ins.readInt();
        }
    }

    @Override
	public final void write(DataOutputStream outs) throws IOException {
        outs.writeInt(presenceFlags);
        if (hasKind()) {
            outs.writeByte(kind);
        }
        if (hasActorId()) {
            outs.writeInt(actorId);
        }
        if (hasBattleId()) {
            outs.writeInt(battleId);
        }
        if (hasInfo()) {
            // A null info is written as length 0, which read treats as absent.
            if (info == null) {
                outs.writeShort(0);
            } else {
                // The record is serialised to memory first because its byte length has to be
                // written before its bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                info.write(dos);
                byte[] byteArray = baos.toByteArray();
                dos.close();
                baos.close();
                outs.writeShort(byteArray.length);
                outs.write(byteArray);
            }
        }
        if (hasLevel()) {
            outs.writeByte(level);
        }
        if (hasCount()) {
            outs.writeInt(count);
        }
    }

    public final int getActorId() {
        return actorId;
    }

    public final int getBattleId() {
        return battleId;
    }

    public final byte getLevel() {
        return level;
    }

    public final int getCount() {
        return count;
    }

    public final byte getKind() {
        return kind;
    }
}
