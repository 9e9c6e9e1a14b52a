/*
 * Holds one record streamed as a leading int of flags, followed by the optional fields whose bits
 * are set. The fields come in ascending bit order: title (1), category (2), timestamp (4), length
 * (8), kind (16), parts (32), level (64), summary (128), note (256). Parts are nested Part
 * records, each in its own length-prefixed frame. The public has* methods expose the flags, so
 * callers can tell which fields were present in the last read.
 */
package app.data2;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Entry implements Streamable {

    private String category;

    private short level;

    private String title;
    private String note;
    private String summary;

    private Part[] parts;

    private long timestamp;
    private long length;

    private byte kind;
    /**
     * Set only by read. The setters change values but not flags, so a field is written only if its
     * bit came in from the stream.
     */
    private int flags;

    public Entry() {
    }

    /**
     * A field whose bit is clear keeps whatever value it held before this call.
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (this.hasTitle()) {
            this.title = in.readUTF();
        }

        if (this.hasCategory()) {
            this.category = in.readUTF();
        }

        if (this.hasTimestamp()) {
            this.timestamp = in.readLong();
        }

        if (this.hasLength()) {
            this.length = in.readLong();
        }

        if (this.hasKind()) {
            this.kind = in.readByte();
        }

        DataInputStream dis;
        ByteArrayInputStream bis;
        if (this.hasParts()) {
            // parts is reset before its count is read, so a count of zero or below leaves it null.
            this.parts = null;
            int count = in.readShort();
            if (count > 0) {
                this.parts = new Part[count];

                for (int i = 0; i < count; ++i) {
                    // Each Part is framed by an unsigned 16-bit length and read from its own
                    // buffer, so a Part that decodes fewer bytes cannot shift later fields. A
                    // length of 0 leaves the element null.
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] buf = new byte[len];
                        in.readFully(buf);
                        bis = new ByteArrayInputStream(buf);
                        dis = new DataInputStream(bis);
                        this.parts[i] = null;
                        this.parts[i] = new Part();
                        this.parts[i].read(dis);
                        dis.close();
                        bis.close();
                    }
                }
            }
        }

        if (this.hasLevel()) {
            this.level = in.readShort();
        }

        if (this.hasSummary()) {
            this.summary = in.readUTF();
        }

        if (this.hasNote()) {
            this.note = in.readUTF();
        }

    }

    /**
     * Mirrors read field for field. Any change to the order or bits here must be matched in read,
     * or streams stop decoding.
     */
    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
        if (this.hasTitle()) {
            // Null strings are written as empty strings, so title, category, summary and note read
            // back as "" rather than null.
            out.writeUTF(this.title == null ? "" : this.title);
        }

        if (this.hasCategory()) {
            out.writeUTF(this.category == null ? "" : this.category);
        }

        if (this.hasTimestamp()) {
            out.writeLong(this.timestamp);
        }

        if (this.hasLength()) {
            out.writeLong(this.length);
        }

        if (this.hasKind()) {
            out.writeByte(this.kind);
        }

        int count;
        DataOutputStream dos;
        ByteArrayOutputStream bos;
        if (this.hasParts()) {
            count = 0;
            if (this.parts != null) {
                // A null array goes out as count 0. Part.write always emits at least its four flag
                // bytes, so a non-null part never gets the length 0 that marks a null element.
                count = this.parts.length;
            }

            out.writeShort(count);
            for (int i = 0; i < count; ++i) {
                if (this.parts[i] == null) {
                    out.writeShort(0);
                } else {
                    bos = new ByteArrayOutputStream();
                    dos = new DataOutputStream(bos);
                    this.parts[i].write(dos);
                    byte[] buf = bos.toByteArray();
                    dos.close();
                    bos.close();
                    out.writeShort(buf.length);
                    out.write(buf);
                }
            }
        }

        if (this.hasLevel()) {
            out.writeShort(this.level);
        }

        if (this.hasSummary()) {
            out.writeUTF(this.summary == null ? "" : this.summary);
        }

        if (this.hasNote()) {
            out.writeUTF(this.note == null ? "" : this.note);
        }
    }

    public final byte getKind() {
        return kind;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final short getLevel() {
        return level;
    }

    public final void setLevel(short level) {
        this.level = level;
    }

    public final long getLength() {
        return length;
    }

    public final void setLength(long length) {
        this.length = length;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the array itself. This class has no matching setter, so parts only come from read.
     */
    public final Part[] getParts() {
        return parts;
    }

    public final boolean hasParts() {
        return (this.flags & 32) != 0;
    }

    public final boolean hasKind() {
        return (this.flags & 16) != 0;
    }

    public final boolean hasLevel() {
        return (this.flags & 64) != 0;
    }

    public final boolean hasNote() {
        return (this.flags & 256) != 0;
    }

    public final boolean hasSummary() {
        return (this.flags & 128) != 0;
    }

    public final boolean hasLength() {
        return (this.flags & 8) != 0;
    }

    public final boolean hasTitle() {
        return (this.flags & 1) != 0;
    }

    public final boolean hasCategory() {
        return (this.flags & 2) != 0;
    }

    public final boolean hasTimestamp() {
        return (this.flags & 4) != 0;
    }
}
