/*
 * Encodes up to three optional lists behind one 32-bit flags word: Rating objects, ActorData
 * objects and raw shorts. Each object list is a signed 16-bit count followed, per element, by an
 * unsigned 16-bit byte length and that many bytes, with a length of 0 standing for a null slot.
 * The short list is a count and then two bytes per value. write encodes each element into a
 * scratch buffer so its length is known first, and read decodes it from a stream over exactly
 * those bytes, so an element cannot read past its own slot.
 */
package app.records;

import app.codec.records.ActorData;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stream holds flags, then the Rating list if bit 0x01 is set, the ActorData list if bit
 * 0x02, and the short list if bit 0x04, in that order. hasCodes (0x01) gates the entries array and
 * hasEntries (0x04) gates the codes array; read and write use this same pairing, so any change
 * must be made in both.
 */
public final class GroupedRecord implements Streamable {
    private int flags;
    private short[] codes;
    private ActorData[] blocks;
    private Rating[] entries;

    private boolean hasCodes() { return (flags & 0x01) != 0; }
    private boolean hasBlocks() { return (flags & 0x02) != 0; }
    private boolean hasEntries() { return (flags & 0x04) != 0; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasCodes()) {
            // Each list is reset only when its bit is set; a list whose bit is clear keeps what an
            // earlier read stored.
            entries = null;
            short cnt = in.readShort();
            // A count of zero or less leaves the array null, so null and empty arrays both come
            // back as null.
            if (cnt > 0) {
                entries = new Rating[cnt];
                for (int i = 0; i < cnt; i++) {
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] data = new byte[len];
                        in.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        entries[i] = null;
                        entries[i] = new Rating();
                        entries[i].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasBlocks()) {
            blocks = null;
            short cnt = in.readShort();
            if (cnt > 0) {
                blocks = new ActorData[cnt];
                for (int i = 0; i < cnt; i++) {
                    int len = in.readUnsignedShort();
                    if (len > 0) {
                        byte[] data = new byte[len];
                        in.readFully(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        DataInputStream dis = new DataInputStream(bais);
                        blocks[i] = null;
                        blocks[i] = new ActorData();
                        blocks[i].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
        if (hasEntries()) {
            codes = null;
            // The codes carry no per-element prefix: a count of 3 is followed by exactly 6 bytes.
            short cnt = in.readShort();
            if (cnt > 0) {
                codes = new short[cnt];
                for (int i = 0; i < cnt; i++) {
                    codes[i] = in.readShort();
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasCodes()) {
            // A null array goes out as count 0. E.g. flags 0x05 with one 6-byte Rating and codes
            // {7, 9} gives 4 flag bytes, 2 count, 2 length, 6 data, 2 count and 4 for the shorts:
            // 20 bytes.
            int cnt = (entries == null) ? 0 : entries.length;
            out.writeShort(cnt);
            for (int i = 0; i < cnt; i++) {
                if (entries[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    entries[i].write(dos);
                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();
                    // The length is read back unsigned, so element encodings of up to 65535 bytes
                    // round-trip.
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }
        if (hasBlocks()) {
            int cnt = (blocks == null) ? 0 : blocks.length;
            out.writeShort(cnt);
            for (int i = 0; i < cnt; i++) {
                if (blocks[i] == null) {
                    out.writeShort(0);
                } else {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    blocks[i].write(dos);
                    byte[] data = baos.toByteArray();
                    dos.close();
                    baos.close();
                    out.writeShort(data.length);
                    out.write(data);
                }
            }
        }
        if (hasEntries()) {
            int cnt = (codes == null) ? 0 : codes.length;
            out.writeShort(cnt);
            for (int i = 0; i < cnt; i++) {
                out.writeShort(codes[i]);
            }
        }
    }

    /**
     * Both getters hand out the stored arrays themselves, so changes a caller makes show up in the
     * next write.
     */
    public final Rating[] getEntries() { return entries; }
    public final ActorData[] getBlocks() { return blocks; }
}
