/*
 * Carries player profile fields (type code, level, experience, title, rank, score, star) as a
 * flag-prefixed Streamable record: an int mask, then each field whose bit is set, in bit order.
 * setRank and setStar change the stored value without touching the mask. As a result, writeTo
 * emits a new value only if readFrom already set the matching bit.
 */
package app.profile;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerProfile implements Streamable {
    private byte typeCode;
    private short level;
    private int exp;
    private String title;
    private int rank;
    private int score;
    private short star;
    // bit mask of the fields present in the stream
    private int flags;

    /**
     * Bits in stream order: 1 typeCode, 2 level, 4 exp, 8 title, 0x10 rank, 0x20 score, 0x40 star.
     */
    private boolean hasExp() {
        return (this.flags & 4) != 0;
    }

    private boolean hasTitle() {
        return (this.flags & 8) != 0;
    }

    private boolean hasRank() {
        return (this.flags & 0x10) != 0;
    }

    private boolean hasLevel() {
        return (this.flags & 2) != 0;
    }

    private boolean hasStar() {
        return (this.flags & 0x40) != 0;
    }

    private boolean hasScore() {
        return (this.flags & 0x20) != 0;
    }

    private boolean hasTypeCode() {
        return (this.flags & 1) != 0;
    }

    public final int getScore() {
        return this.score;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public final void readFrom(DataInputStream dis) throws IOException {
        // Fields whose bit is clear keep their previous values.
        this.flags = dis.readInt();
        if (this.hasTypeCode()) {
            this.typeCode = dis.readByte();
        }
        if (this.hasLevel()) {
            this.level = dis.readShort();
        }
        if (this.hasExp()) {
            this.exp = dis.readInt();
        }
        if (this.hasTitle()) {
            // The title is read as modified UTF-8 with a 16-bit byte-length prefix, the format
            // writeUTF produces.
            this.title = dis.readUTF();
        }
        if (this.hasRank()) {
            this.rank = dis.readInt();
        }
        if (this.hasScore()) {
            this.score = dis.readInt();
        }
        if (this.hasStar()) {
            this.star = dis.readShort();
        }
    }

    @Override
    public final void writeTo(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
        if (this.hasTypeCode()) {
            dos.writeByte(this.typeCode);
        }
        if (this.hasLevel()) {
            dos.writeShort(this.level);
        }
        if (this.hasExp()) {
            dos.writeInt(this.exp);
        }
        if (this.hasTitle()) {
            // A null title is written as empty text, so it reads back as non-null. writeUTF throws
            // UTFDataFormatException if the encoded title exceeds 65535 bytes.
            dos.writeUTF(this.title == null ? "" : this.title);
        }
        if (this.hasRank()) {
            dos.writeInt(this.rank);
        }
        if (this.hasScore()) {
            dos.writeInt(this.score);
        }
        if (this.hasStar()) {
            dos.writeShort(this.star);
        }
    }

    /**
     * Changes only the value; star is written only when bit 0x40 is set.
     */
    public final void setStar(short star) {
        this.star = star;
    }

    public final short getLevel() {
        return this.level;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getRank() {
        return this.rank;
    }

    public final byte getTypeCode() {
        return this.typeCode;
    }

    public final short getStar() {
        return this.star;
    }
}
