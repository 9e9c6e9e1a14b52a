/*
 * Serializes one tree node as a 32-bit flag mask followed by the optional id (bit 1), enable byte
 * (bit 2), text (bit 4) and forward byte (bit 8), in that order. describe turns the present fields
 * into depth and text pairs at a depth the caller chooses, so ObnoFenTree can nest them under its
 * own listing, while toString uses depth 0.
 */
package app.obnofen;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ObnoFenTreeNode implements Streamable {
    // Bit mask telling which of the fields below are present on the wire
    private int flags;
    private byte id;
    private byte isEnable;
    private String text;
    private byte isForward;

    public ObnoFenTreeNode() {
    }

    private boolean hasIsEnable() {
        return (this.flags & 2) != 0;
    }

    private boolean hasText() {
        return (this.flags & 4) != 0;
    }

    private boolean hasIsForward() {
        return (this.flags & 8) != 0;
    }

    private boolean hasId() {
        return (this.flags & 1) != 0;
    }

    public final byte getId() {
        return this.id;
    }

    // Alternating entries: indent depth (Integer) followed by the line text (String)
    public final ArrayList describe(int depth) {
        ArrayList<Object> lines = new ArrayList<Object>();
        if (this.hasId()) {
            lines.add(depth);
            lines.add("id=" + this.id);
        }
        if (this.hasIsEnable()) {
            lines.add(depth);
            lines.add("isEnable=" + this.isEnable);
        }
        if (this.hasText()) {
            lines.add(depth);
            lines.add("text=" + this.text);
        }
        if (this.hasIsForward()) {
            lines.add(depth);
            lines.add("isForward=" + this.isForward);
        }
        return lines;
    }

    /**
     * Does not set bit 1; without setIdPresent, writeTo drops the id.
     */
    public final void setId(byte value) {
        this.id = value;
    }

    @Override
    public final void readFrom(DataInputStream input) throws IOException {
        // The whole mask is replaced, so fields whose bits are now clear keep their earlier
        // values.
        int flagMask = input.readInt();
        this.flags = flagMask;
        if (this.hasId()) {
            this.id = input.readByte();
        }
        if (this.hasIsEnable()) {
            this.isEnable = input.readByte();
        }
        if (this.hasText()) {
            this.text = input.readUTF();
        }
        if (this.hasIsForward()) {
            this.isForward = input.readByte();
        }
    }

    @Override
    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
        if (this.hasId()) {
            output.writeByte(this.id);
        }
        if (this.hasIsEnable()) {
            output.writeByte(this.isEnable);
        }
        if (this.hasText()) {
            // A null text is written as an empty string and reads back as "".
            output.writeUTF(this.text == null ? "" : this.text);
        }
        if (this.hasIsForward()) {
            output.writeByte(this.isForward);
        }
    }

    public final byte getIsEnable() {
        return this.isEnable;
    }

    public final String getText() {
        return this.text;
    }

    public final byte getIsForward() {
        return this.isForward;
    }

    /**
     * Only bit 1 is set and the other bits stay as they are; for example, after setId(5) and this
     * call on a new node, writeTo emits 00 00 00 01 05.
     */
    public final void setIdPresent() {
        this.flags |= 1;
    }

    @Override
    public final String toString() {
        StringBuilder out = new StringBuilder("ObnoFenTreeNode:\n");
        ArrayList lines = this.describe(0);
        int i = 0;
        while (i < lines.size()) {
            int depth = (Integer)lines.get(i);
            int next = i + 1;
            String text = (String)lines.get(next);
            StringBuilder indent = new StringBuilder("");
            int d = 0;
            while (d < depth) {
                indent.append("  ");
                ++d;
            }
            out.append(indent.toString() + text + "\n");
            i = next + 1;
        }
        return out.toString();
    }
}
