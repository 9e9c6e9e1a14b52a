/*
 * Serializes an optional list of BattleSummary children behind a 32-bit flags word, where bit 0x01
 * says whether a child count and the children follow. read and write mirror each other. Each child
 * is encoded into its own buffer so its byte length can be written before it, and read then hands
 * each child a stream over exactly those bytes.
 */
package app.records;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ChildRecordList implements Streamable {
    private int flags;
    private BattleSummary[] children;

    private boolean hasChildren() { return (flags & 0x01) != 0; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasChildren()) {
            // The array is cleared only when the bit is set; with the bit clear, an earlier
            // children array survives read.
            children = null;
            short cnt = in.readShort();
            // A count of zero or below, read as a signed short, leaves children null, so an empty
            // array that was written comes back as null.
            if (cnt > 0) {
                children = new BattleSummary[cnt];
                // Each child is prefixed by its byte length; a length of 0 leaves the slot null.
                for (int i = 0; i < cnt; i++) {
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] data = new byte[len];
                        in.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        children[i] = null;
                        children[i] = new BattleSummary();
                        children[i].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasChildren()) {
            // A null array goes out as count 0. E.g. two children with the second null gives the
            // flags, 0x0002, one length-prefixed child, then 0x0000.
            int cnt = (children == null) ? 0 : children.length;
            out.writeShort(cnt);
            for (int i = 0; i < cnt; i++) {
                if (children[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    children[i].write(dos);
                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();
                    // The length is read back unsigned, so child encodings of up to 65535 bytes
                    // round-trip.
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }
    }

    public final BattleSummary[] getChildren() { return children; }
}
