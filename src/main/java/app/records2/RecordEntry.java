/*
 * Serializes one record of up to seven optional fields behind an int flag word: name (1), aliases
 * (2), ActorData (4), label (8), tag byte (16), timeA (32) and timeB (64). Read and write visit
 * the fields in exactly that order and test the same bits, so the stream holds only the fields
 * whose bits are set. The ActorData is nested behind an unsigned short length prefix. Aliases are
 * sent as a short count followed by UTF strings.
 */
package app.records2;

import app.codec.records.ActorData;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordEntry implements Streamable {
    private boolean hasLabel() {
        return (this.flags & 8) != 0;
    }

    private boolean hasData() {
        return (this.flags & 4) != 0;
    }

    private boolean hasTag() {
        return (this.flags & 16) != 0;
    }

    private boolean hasTimeB() {
        return (this.flags & 64) != 0;
    }

    private boolean hasTimeA() {
        return (this.flags & 32) != 0;
    }

    private boolean hasAliases() {
        return (this.flags & 2) != 0;
    }

    private boolean hasName() {
        return (this.flags & 1) != 0;
    }

    /**
     * Only stores the byte. It is written only once bit 16 is set, for example through markDirty.
     */
    public final void setTag(byte tag) {
        this.tag = tag;
    }

    /**
     * Sets bit 16, the same bit hasTag tests, so the next write includes the tag byte; flags 3
     * becomes 19.
     */
    public final void markDirty() {
        this.flags |= 16;
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.flags = stream.readInt();

        if (this.hasName()) {
            this.name = stream.readUTF();
        }

        if (this.hasAliases()) {
            this.aliases = null;
            // Aliases was cleared above, so a zero or negative count leaves it null.
            int count = stream.readShort();
            if (count > 0) {
                this.aliases = new String[count];
                for (int idx = 0; idx < count; idx++) {
                    // Each alias is a modified UTF-8 string with its own two-byte length, so it
                    // needs no extra per-element framing.
                    this.aliases[idx] = stream.readUTF();
                }
            }
        }

        if (this.hasData()) {
            final int len = stream.readUnsignedShort();
            // Unlike the arrays, data is cleared only inside this branch, so a length of 0 keeps
            // whatever data the object held before.
            if (len > 0) {
                final byte bytes[] = new byte[len];
                stream.readFully(bytes);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                DataInputStream dis = new DataInputStream(bais);
                this.data = null;
                this.data = new ActorData();
                this.data.read(dis);
                dis.close();
                bais.close();
            }
        }

        if (this.hasLabel()) {
            this.label = stream.readUTF();
        }

        if (this.hasTag()) {
            this.tag = stream.readByte();
        }

        if (this.hasTimeA()) {
            this.timeA = stream.readLong();
        }

        if (this.hasTimeB()) {
            this.timeB = stream.readLong();
        }
    }

    @Override
    public final void write(DataOutputStream stream) throws IOException {
        stream.writeInt(this.flags);

        if (this.hasName()) {
            stream.writeUTF(this.name == null ? "" : this.name);
        }

        if (this.hasAliases()) {
            int count = this.aliases == null ? 0 : this.aliases.length;
            stream.writeShort(count);
            for (int idx = 0; idx < count; idx++) {
                // Null aliases are written as empty strings and so read back as empty, not null.
                stream.writeUTF(this.aliases[idx] == null ? "" : this.aliases[idx]);
            }
        }

        if (this.hasData()) {
            // A null data object is sent as length 0, which read skips without creating an
            // ActorData.
            if (this.data == null) {
                stream.writeShort(0);
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                this.data.write(dos);
                final byte bytes[] = baos.toByteArray();
                dos.close();
                baos.close();
                stream.writeShort(bytes.length);
                stream.write(bytes);
            }
        }

        if (this.hasLabel()) {
            stream.writeUTF(this.label == null ? "" : this.label);
        }

        if (this.hasTag()) {
            stream.writeByte(this.tag);
        }

        // The two longs come last and take eight bytes each, so a record with both bits set ends
        // with sixteen bytes of times.
        if (this.hasTimeA()) {
            stream.writeLong(this.timeA);
        }

        if (this.hasTimeB()) {
            stream.writeLong(this.timeB);
        }
    }
    private int flags;
    private String name;
    private String aliases[];
    private ActorData data;
    private String label;
    private byte tag;
    private long timeA;
    private long timeB;

    /**
     * @return name
     */
    public final String getName() {
        return this.name;
    }

    /** @return aliases */
    public final String[] getAliases() {
        return this.aliases;
    }
   
    /**
     * @return data
     */
    public final ActorData getData() {
        return this.data;
    }

    /**
     * @return label
     */
    public final String getLabel() {
        return this.label;
    }

    /**
     * @return tag
     */
    public final byte getTag() {
        return this.tag;
    }

    /**
     * @return timeB
     */
    public final long getTimeB() {
        return this.timeB;
    }

    /**
     * @return timeA
     */
    public final long getTimeA() {
        return this.timeA;
    }
}
