/*
 * Serializes an entity record as a 32-bit presence mask followed by only the fields whose bits are
 * set, in ascending bit order: a nested ItemInfo (bit 1), a nested Item (bit 2), then level, exp,
 * grade, count and score. Each nested object is encoded into a scratch buffer first, so it can be
 * framed with an unsigned 16-bit byte length. That framing lets read hand the nested parser a
 * stream bounded to exactly those bytes. read and write must visit the bits in the same order, or
 * the stream falls out of step.
 */
package app.net.packet;

import app.blocks2.Item;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EntityInfo implements Streamable {
    
    private boolean hasExp() { return (this.flags & 8) != 0; }
	
	private boolean hasLevel() { return (this.flags & 4) != 0; }
	
	private boolean hasGrade() { return (this.flags & 0x10) != 0; }
	
	private boolean hasScore() { return (this.flags & 0x40) != 0; }
	
	private boolean hasCount() { return (this.flags & 0x20) != 0; }
	
	private boolean hasBlock() { return (this.flags & 2) != 0; }
	
	private boolean hasItem() { return (this.flags & 1) != 0; }

    public final Item getBlock() { return this.block; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        int len;
        this.flags = in.readInt();
        if (hasItem()) {
            len = in.readUnsignedShort();
            // A zero length carries no bytes and leaves item as it was. Any other length is read
            // in full before parsing, so a nested parser that consumes fewer bytes still leaves
            // the outer stream positioned at the next field.
            if (len > 0) {
                byte[] buf = new byte[len];
                in.readFully(buf);
                ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bis);
                this.item = null;
                this.item = new ItemInfo();
                this.item.read(dis);
                dis.close();
                bis.close();
            }
        }
        if (hasBlock()) {
            len = in.readUnsignedShort();
            if (len > 0) {
                byte[] buf = new byte[len];
                in.readFully(buf);
                ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                DataInputStream dis = new DataInputStream(bis);
                this.block = null;
                this.block = new Item();
                this.block.read(dis);
                dis.close();
                bis.close();
            }
        }
        if (hasLevel()) this.level = in.readShort();
        if (hasExp()) this.exp = in.readInt();
        if (hasGrade()) this.grade = in.readByte();
        if (hasCount()) this.count = in.readInt();
        if (hasScore()) this.score = in.readInt();
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // The mask goes out unchanged, so a set bit with a null object still costs a two-byte zero
        // length, which read skips over.
        out.writeInt(this.flags);
        if (hasItem()) {
            if (this.item == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                this.item.write(dos);
                // Buffering first makes the length known before the bytes are written. writeShort
                // keeps only the low 16 bits, so a nested encoding must stay under 65536 bytes for
                // its frame to be correct.
                byte[] buf = bos.toByteArray();
                dos.close();
                bos.close();
                out.writeShort(buf.length);
                out.write(buf);
            }
        }
        if (hasBlock()) {
            if (this.block == null) {
                out.writeShort(0);
            } else {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                this.block.write(dos);
                byte[] buf = bos.toByteArray();
                dos.close();
                bos.close();
                out.writeShort(buf.length);
                out.write(buf);
            }
        }
        if (hasLevel()) out.writeShort(this.level);
        if (hasExp()) out.writeInt(this.exp);
        if (hasGrade()) out.writeByte(this.grade);
        if (hasCount()) out.writeInt(this.count);
        if (hasScore()) out.writeInt(this.score);
    }

    public final ItemInfo getItem() { return this.item; }

    public final byte getGrade() { return this.grade; }

    public final int getExp() { return this.exp; }

    public final short getLevel() { return this.level; }

    public final int getScore() { return this.score; }
	
	// Bit mask of the fields present in the stream
	private int flags;
	private int exp;
	private ItemInfo item;
	private Item block;
	private int count;
	private int score;
	private short level;
	private byte grade;
}
