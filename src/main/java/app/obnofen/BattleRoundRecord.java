/*
 * Carries a battle round and converts it to and from a binary stream led by an int bit mask. The
 * round holds a kind, actor and battle ids, an array of actor records, a byte array and an int
 * array. read and write handle the fields in ascending bit order, each guarded by the same flag
 * test. Arrays go out as a signed 16-bit count followed by their elements, and each actor record
 * is further framed by a 16-bit byte length. Setters replace field values, but presenceFlags is
 * assigned only in read, so write emits a field only when the last read set its bit.
 */
package app.obnofen;

import app.codec.records.ActorData;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class BattleRoundRecord implements Streamable {

    private boolean hasBattleId() {
        return (presenceFlags & 4) != 0;
    }

    private boolean hasData() {
        return (presenceFlags & 0x10) != 0;
    }

    private boolean hasActors() {
        return (presenceFlags & 8) != 0;
    }

    private boolean hasActorId() {
        return (presenceFlags & 2) != 0;
    }

    private boolean hasIndexes() {
        return (presenceFlags & 0x20) != 0;
    }

    private boolean hasKind() {
        return (presenceFlags & 1) != 0;
    }

    private byte kind;
    private int actorId;
    private int battleId;
    private int[] indexes;
    private ActorData[] actors;
    private byte[] data;
    // Bit mask of the fields carried in the stream
    private int presenceFlags;

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final void setBattleId(int battleId) {
        this.battleId = battleId;
    }

    @Override
	public final void read(DataInputStream ins) throws IOException {
        // Loop counter for the indexes array, declared up front and used only there.
        int i2 = 0;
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
        if (hasActors()) {
            // Cleared before the count is read, so a count of zero or below leaves actors null
            // rather than keeping an older array.
            actors = null;
            // The count is a signed short, so only 1..32767 produces an array.
            short len = ins.readShort();
            if (len > 0) {
                actors = new ActorData[len];
                for (int i = 0; i < len; i++) {
                    // Each element is prefixed by its byte length; 0 means absent
                    int arrLen = ins.readUnsignedShort();
                    byte[] buf;
                    ByteArrayInputStream bais;
                    DataInputStream dis;
                    // A zero length leaves this slot null. For example, a count of 2 followed by
                    // lengths 0 and 12 yields actors[0] null and actors[1] decoded from the next
                    // 12 bytes.
                    if (arrLen > 0) {
                        buf = new byte[arrLen];
                        ins.readFully(buf);
                        bais = new ByteArrayInputStream(buf);
                        dis = new DataInputStream(bais);
                        actors[i] = null;
                        actors[i] = new ActorData();
                        actors[i].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasData()) {
            data = null;
            // The byte array is stored as a signed short count followed by one raw byte per
            // element.
            short len = ins.readShort();
            if (len > 0) {
                data = new byte[len];
                for (int i = 0; i < len; i++) {
                    data[i] = ins.readByte();
                }
            }
        }
        if (hasIndexes()) {
            indexes = null;
            short len = ins.readShort();
            if (len > 0) {
                indexes = new int[len];
                for (; i2 < len; i2++) {
                    // Each index takes four bytes, read big-endian as DataInputStream does.
                    indexes[i2] = ins.readInt();
                }
            }
        }
    }

    @Override
	public final void write(DataOutputStream outs) throws IOException {
        int j = 0;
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
        if (hasActors()) {
            int i;
            // A null array is written with count 0, which read turns back into null.
            if (actors == null) {
                i = 0;
            } else {
                i = actors.length;
            }
            outs.writeShort(i);
            for (int k = 0; k < i; k++) {
                // A null element is written as length 0, so read leaves that slot null and stays
                // aligned with the element that follows.
                if (actors[k] == null) {
                    outs.writeShort(0);
                } else {
                    // Buffered in memory because the byte length must be written before the record
                    // bytes.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    actors[k].write(dos);
                    byte[] byteArray = baos.toByteArray();
                    dos.close();
                    baos.close();
                    outs.writeShort(byteArray.length);
                    outs.write(byteArray);
                }
            }
        }
        if (hasData()) {
            int i;
            if (data == null) {
                i = 0;
            } else {
                i = data.length;
            }
            outs.writeShort(i);
            for (int n = 0; n < i; n++) {
                outs.writeByte(data[n]);
            }
        }
        if (hasIndexes()) {
            int i;
            if (indexes == null) {
                i = 0;
            } else {
                i = indexes.length;
            }
            outs.writeShort(i);
            // j starts at 0 from its declaration at the top of the method.
            for (; j < i; j++) {
                outs.writeInt(indexes[j]);
            }
        }
    }

    /**
     * Stores the caller's array reference itself, so later changes the caller makes to it show up
     * in the next write.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public final void setActors(ActorData[] actors) {

    this.actors = actors;
    }

    /**
     * Returns the internal array, so changes made through it alter this record; slots may be null
     * where a zero length was read.
     */
    public final ActorData[] getActors() {
    	return actors;

    }

    public final int getActorId() {
        return actorId;
    }

    public final void setActorId(int actorId) {
        this.actorId = actorId;
    }

    public final int getBattleId() {
        return battleId;
    }

    public final byte[] getData() {
        return data;
    }

    public final int[] getIndexes() {
        return indexes;
    }

    public final byte getKind() {
        return kind;
    }
}
