/*
 * Serializes a flag word and, when bit 0x01 is set, a signed short count followed by that many
 * QuestEntry children, each framed by its own byte length. write encodes each child into a private
 * buffer first, so its length can go before its bytes, and writes a null child as length zero.
 * read reverses this and parses each child from a substream that holds exactly its bytes.
 * getChildren returns the array field itself.
 */
package app.quest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import d.a.network.Streamable;

public final class NestedMessage implements Streamable {
    /**
     * This is the only bit defined here; other bits in flags are kept by read and written back by
     * write, but they add no fields.
     */
    private static final int HAS_CHILDREN = 0x01;

    private int flags;
    /**
     * read leaves this unchanged when the children bit is clear, so it can still hold the entries
     * of an earlier message.
     */
    private QuestEntry[] children;

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasChildren()) {
            // Reset first, so that a count of zero or less leaves null instead of the previous
            // array.
            children = null;
            short count = in.readShort();
            // The count is signed, so a negative value from the stream is handled like zero, and
            // at most 32767 entries are read.
            if (count > 0) {
                children = new QuestEntry[count];
                for (int i = 0; i < count; i++) {
                    // each child is prefixed with its encoded length; zero leaves the slot empty
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        // readFully throws EOFException if the stream ends before len bytes
                        // arrive.
                        byte[] raw = new byte[len];
                        in.readFully(raw);
                        // Parsing from a separate stream keeps the outer stream aligned on the
                        // next length prefix, even if QuestEntry.read consumes fewer than len
                        // bytes.
                        ByteArrayInputStream bi = new ByteArrayInputStream(raw);
                        DataInputStream substream = new DataInputStream(bi);
                        children[i] = null;
                        children[i] = new QuestEntry();
                        children[i].read(substream);
                        substream.close();
                        bi.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasChildren()) {
            // A null array is written as count 0, which read turns back into null.
            int count = (children == null) ? 0 : children.length;
            out.writeShort(count);
            for (int i = 0; i < count; i++) {
                if (children[i] == null) {
                    // Length zero marks an empty slot, which read skips, leaving that element
                    // null.
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream substream = new DataOutputStream(bos);
                    children[i].write(substream);
                    // The child must be fully buffered because its length is written before its
                    // bytes; read takes the length as unsigned, so a 300-byte child writes 0x012C
                    // and then 300 bytes.
                    byte[] raw = bos.toByteArray();
                    substream.close();
                    bos.close();
                    out.writeShort(raw.length);
                    out.write(raw);
                }
            }
        }
    }

    private boolean hasChildren() {
        return (flags & HAS_CHILDREN) != 0;
    }

    public final QuestEntry[] getChildren() {
        return children;
    }
}
