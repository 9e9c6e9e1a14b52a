/*
 * Serializes a group of item records behind a 32-bit presence mask: two jagged two-dimensional
 * ItemInfo grids and two int arrays, in the order items (1), counts (2), extras (4), values (8).
 * Each section is emitted only when its bit is set. Every grid cell is framed with an unsigned
 * 16-bit byte length so read can parse it from a bounded stream, while row, cell and array counts
 * are written as signed shorts. Unlike the nested reads in EntityInfo, each present section is
 * reset to null before it is read, so an empty section reads back as null rather than as an empty
 * array.
 */
package app.net.packet;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemGroupInfo implements Streamable {
    
    private boolean hasCounts() { return (this.flags & 2) != 0; }
	
	private boolean hasItems() { return (this.flags & 1) != 0; }
	
	private boolean hasValues() { return (this.flags & 8) != 0; }
	
	private boolean hasExtras() { return (this.flags & 4) != 0; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (hasItems()) {
            this.items = null;
            // Counts come in through readShort, so they are signed. A zero or negative row count
            // leaves items null, and a row with a non-positive cell count stays a null entry in
            // the outer array.
            int rowCount = in.readShort();
            if (rowCount > 0) {
                this.items = new ItemInfo[rowCount][];
                for (int i = 0; i < rowCount; i++) {
                    int cellCount = in.readShort();
                    if (cellCount > 0) {
                        this.items[i] = new ItemInfo[cellCount];
                        for (int j = 0; j < cellCount; j++) {
                            // Cell lengths are unsigned. Each cell's bytes are read in full before
                            // parsing, so a cell parser cannot run into the next cell's bytes.
                            int cellLength = in.readUnsignedShort();
                            if (cellLength > 0) {
                                byte[] buf = new byte[cellLength];
                                in.readFully(buf);
                                ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                                DataInputStream dis = new DataInputStream(bis);
                                this.items[i][j] = null;
                                this.items[i][j] = new ItemInfo();
                                this.items[i][j].read(dis);
                                dis.close();
                                bis.close();
                            }
                        }
                    }
                }
            }
        }
        if (hasCounts()) {
            this.counts = null;
            // Same signed-length rule as the grids: a length of zero or less leaves counts null.
            int len = in.readShort();
            if (len > 0) {
                this.counts = new int[len];
                for (int i = 0; i < len; i++) {
                    this.counts[i] = in.readInt();
                }
            }
        }
        if (hasExtras()) {
            this.extras = null;
            int rowCount = in.readShort();
            if (rowCount > 0) {
                this.extras = new ItemInfo[rowCount][];
                for (int i = 0; i < rowCount; i++) {
                    int cellCount = in.readShort();
                    if (cellCount > 0) {
                        this.extras[i] = new ItemInfo[cellCount];
                        for (int j = 0; j < cellCount; j++) {
                            int cellLength = in.readUnsignedShort();
                            if (cellLength > 0) {
                                byte[] buf = new byte[cellLength];
                                in.readFully(buf);
                                ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                                DataInputStream dis = new DataInputStream(bis);
                                this.extras[i][j] = null;
                                this.extras[i][j] = new ItemInfo();
                                this.extras[i][j].read(dis);
                                dis.close();
                                bis.close();
                            }
                        }
                    }
                }
            }
        }
        if (hasValues()) {
            this.values = null;
            // A non-positive length leaves values null after the reset above.
            int len = in.readShort();
            if (len > 0) {
                this.values = new int[len];
                for (int i = 0; i < len; i++) {
                    this.values[i] = in.readInt();
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // Nulls collapse to zero counts here: a null grid, null row or null cell each writes a
        // zero, which read turns back into null, not into an empty array.
        out.writeInt(this.flags);
        if (hasItems()) {
            int rowCount = (this.items == null) ? 0 : this.items.length;
            // writeShort keeps the low 16 bits, so only lengths up to 32767 read back as the same
            // positive count.
            out.writeShort(rowCount);
            for (int i = 0; i < rowCount; i++) {
                int cellCount = (this.items[i] == null) ? 0 : this.items[i].length;
                out.writeShort(cellCount);
                for (int j = 0; j < cellCount; j++) {
                    if (this.items[i][j] == null) {
                        out.writeShort(0);
                    } else {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(bos);
                        this.items[i][j].write(dos);
                        // The cell is encoded into a buffer first so its byte length can be
                        // written ahead of it.
                        byte[] buf = bos.toByteArray();
                        dos.close();
                        bos.close();
                        out.writeShort(buf.length);
                        out.write(buf);
                    }
                }
            }
        }
        if (hasCounts()) {
            int len = (this.counts == null) ? 0 : this.counts.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeInt(this.counts[i]);
            }
        }
        if (hasExtras()) {
            int rowCount = (this.extras == null) ? 0 : this.extras.length;
            out.writeShort(rowCount);
            for (int i = 0; i < rowCount; i++) {
                int cellCount = (this.extras[i] == null) ? 0 : this.extras[i].length;
                out.writeShort(cellCount);
                for (int j = 0; j < cellCount; j++) {
                    if (this.extras[i][j] == null) {
                        out.writeShort(0);
                    } else {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(bos);
                        this.extras[i][j].write(dos);
                        byte[] buf = bos.toByteArray();
                        dos.close();
                        bos.close();
                        out.writeShort(buf.length);
                        out.write(buf);
                    }
                }
            }
        }
        if (hasValues()) {
            // A null array writes a zero length and no ints, the same as an empty one.
            int len = (this.values == null) ? 0 : this.values.length;
            out.writeShort(len);
            for (int i = 0; i < len; i++) {
                out.writeInt(this.values[i]);
            }
        }
    }

    public final int[] getCounts() { return this.counts; }

    public final ItemInfo[][] getExtras() { return this.extras; }

    public final ItemInfo[][] getItems() { return this.items; }

    public final int[] getValues() { return this.values; }
	
	// Bit mask of the fields present in the stream
	private int flags;
	private ItemInfo[][] items;
	private int[] counts;
	private ItemInfo[][] extras;
	private int[] values;
}
