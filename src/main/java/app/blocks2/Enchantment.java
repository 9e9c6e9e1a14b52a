/*
 * Stores an enchantment as a flag word followed by an optional kind byte, an optional nested Item
 * and an optional extra byte, each present only when its bit (0x1, 0x2, 0x4) is set. The Item is
 * carried as an unsigned-short length followed by that many bytes, built through a byte-array
 * stream so the outer reader knows its exact size. version is fixed at 2 by the constructor and is
 * neither read nor written.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Enchantment implements Streamable {
	private byte kind;
	private int flags;
	private Item item;
	private byte extra;
	public final byte version;


	private boolean hasKind() {
		return (flags & 1) != 0;
	}
	private boolean hasItem() {
		return (flags & 2) != 0;
	}
	private boolean hasExtra() {
		return (flags & 4) != 0;
	}

	
	public Enchantment() {
		version = 2;
	}

	public final byte getKind() {
		return kind;
	}
	public final void setItem(Item item) {
		this.item = item;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		flags = in.readInt();

		if (hasKind()) {
			kind = in.readByte();
		}
		if (hasItem()) {
			// A zero length leaves item as it was before the call. Otherwise a fresh Item is
			// parsed only from the copied bytes, so an Item that consumes fewer bytes cannot
			// misalign the extra byte that follows.
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				item = null;
				item = new Item();
				item.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasExtra()) {
			extra = in.readByte();
		}
	}
	@Override
	public final void write(DataOutputStream out) throws IOException {
		out.writeInt(flags);
		if(hasKind()) {
			out.writeByte(kind);
		}
		if(hasItem()) {
			// A flagged null item is written as length 0, which read treats as absent.
			if (item == null) {
				out.writeShort(0);
			}else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(
								myOutputStream);
				item.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				// The prefix keeps only the low 16 bits of the length, so the encoded Item must
				// stay under 65536 bytes for read to find its end.
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if(hasExtra()) {
			out.writeByte(extra);
		}
	}
	public final byte getExtra() {
		return extra;
	}
	public final Item getItem() {
		return item;
	}
	/**
	 * Clears the value only. Bit 0x1 stays set, so write still emits a zero kind byte.
	 */
	public final void resetKind() {
		kind = 0;
	}
	
}
