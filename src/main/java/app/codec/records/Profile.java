/*
 * Serializes a profile record as a 4-byte mask followed by kind, name, title, width, height, level
 * and score, each present only when its bit is set, in that order. read fills the fields from the
 * mask it reads, and write emits the same fields under the same tests. The setters change only
 * values, so clearFlags and markKind decide what write sends.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Profile implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    /**
     * Mask bits: kind 1, name 2, title 4, width 8, height 16, level 32, score 64.
     */
    private byte kind;
    private String name;
    private String title;
    private short width;
    private short height;
    private short level;
    private int score;

    private boolean hasTitle() {
        return (this.flags & 4) != 0;
    }

    private boolean hasWidth() {
        return (this.flags & 8) != 0;
    }

    private boolean hasHeight() {
        return (this.flags & 16) != 0;
    }

    private boolean hasName() { return (this.flags & 2) != 0; }

    private boolean hasScore() {
        return (this.flags & 64) != 0;
    }

    private boolean hasLevel() {
        return (this.flags & 32) != 0;
    }

    private boolean hasKind() { return (this.flags & 1) != 0; }

    public final short getLevel() { return this.level;
    }

    /**
     * setScore, setLevel and setWidth leave the mask untouched, so their values are written only
     * if the matching bits are already set.
     */
    public final void setScore(final int score) { this.score = score; }

    public final void setLevel(final short level) {
        this.level = level;
    }

    public final String getName() {
        return this.name;
    }

    public final void setWidth(final short width) { this.width = width; }

    public final short getWidth() { return this.width; }

    public final String getTitle() {
        return this.title;
    }

    public final short getHeight() {
        return this.height;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final int getScore() {
        return this.score;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        // Fields whose bits are clear keep the values they had before this call.
        this.flags = dataInputStream.readInt();
        if (this.hasKind()) {
            this.kind = dataInputStream.readByte();
        }
        if (this.hasName()) {
            this.name = dataInputStream.readUTF();
        }
        if (this.hasTitle()) {
            this.title = dataInputStream.readUTF();
        }
        if (this.hasWidth()) {
            this.width = dataInputStream.readShort();
        }
        if (this.hasHeight()) {
            this.height = dataInputStream.readShort();
        }
        if (this.hasLevel()) {
            this.level = dataInputStream.readShort();
        }
        if (this.hasScore()) {
            this.score = dataInputStream.readInt();
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasKind()) {
            dataOutputStream.writeByte(this.kind);
        }
        if (this.hasName()) {
            // Null strings are written as empty strings, so after a round trip they come back as
            // "" rather than null.
            dataOutputStream.writeUTF((this.name == null) ? "" : this.name);
        }
        if (this.hasTitle()) {
            dataOutputStream.writeUTF((this.title == null) ? "" : this.title);
        }
        if (this.hasWidth()) {
            dataOutputStream.writeShort(this.width);
        }
        if (this.hasHeight()) {
            dataOutputStream.writeShort(this.height);
        }
        if (this.hasLevel()) {
            dataOutputStream.writeShort(this.level);
        }
        if (this.hasScore()) {
            dataOutputStream.writeInt(this.score);
        }
    }

    /**
     * Example: clearFlags and then markKind give a mask of 1, and write emits the int 1 and the
     * kind byte, 5 bytes in all.
     */
    public final void clearFlags() { this.flags = 0x0; }

    public final void markKind() { this.flags |= 0x1;
    }
}
