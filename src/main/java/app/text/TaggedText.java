/*
 * Carries a text with optional metadata, encoded as a 32-bit flags word followed by up to eight
 * flag-gated fields in ascending bit order from 0x01 (level) to 0x80 (kind), with strings in
 * modified UTF-8. Setters only store values; a value is written only after addFlags sets its
 * matching bit. source is never written or read, so it stays local to this object.
 */
package app.text;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TaggedText implements Streamable {
    private int flags;
    private byte level = 0;
    private String text = null;
    private int count = 0;
    private String label = null;
    private int rank = 0;
    private String note = null;
    /**
     * getTimestamp returns -1 when no timestamp was read or set.
     */
    private long timestamp = -1L;
    private byte kind = 0;
    private String source = null;

    private boolean hasLabel() { return (flags & 0x08) != 0; }
    private boolean hasRank() { return (flags & 0x10) != 0; }
    private boolean hasTimestamp() { return (flags & 0x40) != 0; }
    private boolean hasCount() { return (flags & 0x04) != 0; }
    private boolean hasKind() { return (flags & 0x80) != 0; }
    private boolean hasLevel() { return (flags & 0x01) != 0; }
    private boolean hasText() { return (flags & 0x02) != 0; }

    public final String getLabel() { return label; }
    public final void setLevel(byte v) { level = v; }
    public final void setCount(int v) { count = v; }
    public final void setTimestamp(long v) { timestamp = v; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasLevel()) {
            level = in.readByte();
        }
        if (hasText()) {
            text = in.readUTF();
        }
        if (hasCount()) {
            count = in.readInt();
        }
        if (hasLabel()) {
            label = in.readUTF();
        }
        if (hasRank()) {
            rank = in.readInt();
        }
        if (hasNote()) {
            note = in.readUTF();
        }
        if (hasTimestamp()) {
            timestamp = in.readLong();
        }
        if (hasKind()) {
            kind = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasLevel()) {
            out.writeByte(level);
        }
        if (hasText()) {
            // A null string is written as empty, so it reads back as "" rather than null; writeUTF
            // throws if the encoded form exceeds 65535 bytes.
            out.writeUTF((text == null) ? "" : text);
        }
        if (hasCount()) {
            out.writeInt(count);
        }
        if (hasLabel()) {
            out.writeUTF((label == null) ? "" : label);
        }
        if (hasRank()) {
            out.writeInt(rank);
        }
        if (hasNote()) {
            out.writeUTF((note == null) ? "" : note);
        }
        if (hasTimestamp()) {
            out.writeLong(timestamp);
        }
        if (hasKind()) {
            out.writeByte(kind);
        }
    }

    // Replaces "@{...}" placeholders that are not of an accepted form with "?", each tag on its own.
    public final void setText(String t) {
        // Drops any tag whose first character is not n, #, %, $, u, x or s, so "@{n}" is kept and
        // "@{zz}" becomes "?"; a null argument throws here.
        t = t.replaceAll("@\\{[^n#%$uxs][^}]*\\}", "?");
        // For % and $ tags, content that is 42 to 49, two or more digits starting with 5 to 9, or
        // anything holding a non-digit is replaced: "@{%3}" and "@{%41}" stay, "@{%42}" and
        // "@{$x}" become "?".
        t = t.replaceAll("@\\{[%$]([5-9]+[0-9]+|[4][2-9]|[^}]*[^}\\d][^}]*)\\}", "?");
        text = t;
    }

    public final int getCount() { return count; }
    public final void addFlags(int f) { flags |= f; }
    public final int getRank() { return rank; }
    public final String getNote() { return note; }
    public final byte getKind() { return kind; }
    public final byte getLevel() { return level; }
    public final String getText() { return text; }
    public final long getTimestamp() { return timestamp; }
    public final boolean hasNote() { return (flags & 0x20) != 0; }

    public final void setSource(String s) { source = s; }
    public final String getSource() { return source; }
}
