/*
 * Reads and writes a tree record as a 32-bit flag mask followed by the optional fields whose bits
 * are set, in bit order state (1), title (2), countdown (4), guild name (8), master name (0x10),
 * prompt (0x20) and node array (0x40). Each node is serialized by ObnoFenTreeNode into its own
 * buffer and framed with a 16-bit length. No setters exist, so fields get values only through
 * readFrom. toString flattens the fields and every non-null node's describe output into indented
 * lines.
 */
package app.obnofen;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ObnoFenTree implements Streamable {
    // Bit mask telling which of the fields below are present on the wire
    private int flags;
    private byte state;
    private String title;
    private long countdown;
    private String pwGuildName;
    private String pwMasterName;
    private String promptStr;
    /**
     * Slots may be null; a null slot is written as length 0 and read back as null.
     */
    private ObnoFenTreeNode[] nodeArray;

    public ObnoFenTree() {
    }

    public final String getPromptStr() {
        return this.promptStr;
    }

    @Override
    public final void readFrom(DataInputStream input) throws IOException {
        // The whole mask is replaced, so fields whose bits are now clear keep their values from an
        // earlier read.
        int flagMask = input.readInt();
        this.flags = flagMask;
        if (this.hasState()) {
            this.state = input.readByte();
        }
        if (this.hasTitle()) {
            // readUTF reads a 2-byte length and then that many bytes of modified UTF-8.
            this.title = input.readUTF();
        }
        if (this.hasCountdown()) {
            this.countdown = input.readLong();
        }
        if (this.hasPwGuildName()) {
            this.pwGuildName = input.readUTF();
        }
        if (this.hasPwMasterName()) {
            this.pwMasterName = input.readUTF();
        }
        if (this.hasPromptStr()) {
            this.promptStr = input.readUTF();
        }
        if (this.hasNodeArray()) {
            // Cleared first so a signed count of zero or less leaves the array null instead of a
            // stale one.
            this.nodeArray = null;
            int count = input.readShort();
            if (count > 0) {
                this.nodeArray = new ObnoFenTreeNode[count];
                for (int i = 0; i < count; ++i) {
                    // Each node is a length-prefixed blob; a zero length leaves the slot null
                    int blobLen = input.readUnsignedShort();
                    if (blobLen > 0) {
                        byte[] blob = new byte[blobLen];
                        // readFully blocks until all blobLen bytes are read or throws
                        // EOFException, so a short stream fails instead of yielding a partial
                        // node.
                        input.readFully(blob);
                        ByteArrayInputStream bin = new ByteArrayInputStream(blob);
                        DataInputStream din = new DataInputStream(bin);
                        this.nodeArray[i] = null;
                        // The node parses from its own buffer, so any bytes it does not consume
                        // are dropped with that buffer and the outer stream stays aligned on the
                        // next length prefix.
                        this.nodeArray[i] = new ObnoFenTreeNode();
                        this.nodeArray[i].readFrom(din);
                        din.close();
                        bin.close();
                    }
                }
            }
        }
    }

    @Override
    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
        if (this.hasState()) {
            output.writeByte(this.state);
        }
        if (this.hasTitle()) {
            // A null string is written as an empty one, so it reads back as "" rather than null.
            output.writeUTF(this.title == null ? "" : this.title);
        }
        if (this.hasCountdown()) {
            output.writeLong(this.countdown);
        }
        if (this.hasPwGuildName()) {
            output.writeUTF(this.pwGuildName == null ? "" : this.pwGuildName);
        }
        if (this.hasPwMasterName()) {
            output.writeUTF(this.pwMasterName == null ? "" : this.pwMasterName);
        }
        if (this.hasPromptStr()) {
            output.writeUTF(this.promptStr == null ? "" : this.promptStr);
        }
        if (this.hasNodeArray()) {
            // A null array is written as count 0 and reads back as null.
            int count = this.nodeArray == null ? 0 : this.nodeArray.length;
            output.writeShort(count);
            for (int nodeIdx = 0; nodeIdx < count; ++nodeIdx) {
                if (this.nodeArray[nodeIdx] == null) {
                    output.writeShort(0);
                    continue;
                }
                // The node is written to a scratch buffer first because its length must precede
                // its bytes; for example a node with only its id set gives 5 bytes (4 for the
                // mask, 1 for the id), sent as 00 05 followed by those 5 bytes.
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                this.nodeArray[nodeIdx].writeTo(dout);
                byte[] serialized = bout.toByteArray();
                dout.close();
                bout.close();
                // writeShort keeps the low 16 bits, which the reader takes as an unsigned length.
                output.writeShort(serialized.length);
                output.write(serialized);
            }
        }
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getCountdown() {
        return this.countdown;
    }

    public final String getPwMasterName() {
        return this.pwMasterName;
    }

    public final String getPwGuildName() {
        return this.pwGuildName;
    }

    public final byte getState() {
        return this.state;
    }

    /**
     * Returns the internal array itself, so changes made by the caller show in later writes.
     */
    public final ObnoFenTreeNode[] getNodeArray() {
        return this.nodeArray;
    }

    private boolean hasPwMasterName() {
        return (this.flags & 0x10) != 0;
    }

    private boolean hasPwGuildName() {
        return (this.flags & 8) != 0;
    }

    private boolean hasNodeArray() {
        return (this.flags & 0x40) != 0;
    }

    private boolean hasPromptStr() {
        return (this.flags & 0x20) != 0;
    }

    private boolean hasCountdown() {
        return (this.flags & 4) != 0;
    }

    private boolean hasState() {
        return (this.flags & 1) != 0;
    }

    private boolean hasTitle() {
        return (this.flags & 2) != 0;
    }

    // Alternating entries: indent depth (Integer) followed by the line text (String)
    private ArrayList toDebugList() {
        ArrayList<Object> lines = new ArrayList<Object>();
        if (this.hasState()) {
            lines.add(0);
            lines.add("state=" + this.state);
        }
        if (this.hasTitle()) {
            lines.add(0);
            lines.add("title=" + this.title);
        }
        if (this.hasCountdown()) {
            lines.add(0);
            lines.add("countdown=" + this.countdown);
        }
        if (this.hasPwGuildName()) {
            lines.add(0);
            lines.add("pwGuildName=" + this.pwGuildName);
        }
        if (this.hasPwMasterName()) {
            lines.add(0);
            lines.add("pwMasterName=" + this.pwMasterName);
        }
        if (this.hasPromptStr()) {
            lines.add(0);
            lines.add("promptStr=" + this.promptStr);
        }
        if (this.hasNodeArray()) {
            // The header shows the full length including null slots, while the loop lists only the
            // non-null ones.
            int count = this.nodeArray == null ? 0 : this.nodeArray.length;
            lines.add(1);
            lines.add("nodeArray: ObnoFenTreeNode[" + count + "]");
            for (int idx = 0; idx < count; ++idx) {
                if (this.nodeArray[idx] == null) continue;
                lines.add(1);
                lines.add("nodeArray[" + idx + "]");
                // Node lines share the depth of their label, so they print at the same indent as
                // the "nodeArray[i]" line.
                lines.addAll(this.nodeArray[idx].describe(1));
            }
        }
        return lines;
    }

    @Override
    public final String toString() {
        StringBuilder out = new StringBuilder("ObnoFenTree:\n");
        ArrayList lines = this.toDebugList();
        int i = 0;
        // Each pass takes a depth entry and the text after it; depth 1 prints two spaces before
        // the text.
        while (i < lines.size()) {
            int depth = (Integer)lines.get(i);
            ++i;
            String text = (String)lines.get(i);
            ++i;
            StringBuilder indent = new StringBuilder("");
            for (int d = 0; d < depth; ++d) {
                indent.append("  ");
            }
            out.append(indent.toString() + text + "\n");
        }
        return out.toString();
    }
}
