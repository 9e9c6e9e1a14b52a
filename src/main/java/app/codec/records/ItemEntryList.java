/*
 * Encodes an optional array of ItemEntry values and an optional tag byte, gated by bits 0 and 1 of
 * a leading int flags word. Each element is written as an unsigned short byte count followed by
 * the bytes from ItemEntry.write. As a result, nested ItemDetails are framed twice: once by the
 * entry and once by this list.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ItemEntry 列表及标记
 *
 */
public final class ItemEntryList implements Streamable {

	private int flags;

	private ItemEntry[] entries;

	public ItemEntry[] getEntries() {
		return entries;
	}

	/**
	 * 是否存在 entries 字段
	 * @return
	 */
	private boolean hasEntries() {
		return (flags & (1<<0)) != 0;
	}

	private byte tag;

	public byte getTag() {
		return tag;
	}

	/**
	 * 是否存在 tag 字段
	 * @return
	 */
	public boolean hasTag() {
		return (flags & (1<<1)) != 0;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		flags = _in.readInt();

		if( hasEntries() ) {
			entries = null;
			// A count of zero or less leaves entries null. The reset happens only when bit 0 is
			// set; otherwise the previous array stays.
			int len = _in.readShort();
			if( len > 0 ) {
				entries = new ItemEntry[len];
				for( int i=0; i<len; i++ ) {
					int size = _in.readUnsignedShort();
					// Size 0 is what write emits for a null slot, so that slot stays null.
					if( size <= 0 ) {
						continue;
					}
					byte[] src = new byte[size];
					_in.readFully(src);
					ByteArrayInputStream bais = new ByteArrayInputStream(src);
					DataInputStream dis = new DataInputStream(bais);

					entries[i] = null;
					entries[i] = new ItemEntry();
					entries[i].read(dis);

					dis.close();
					bais.close();
				}
			}

		}

		if( hasTag() ) {
			tag = _in.readByte();
		}
	}

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		_out.writeInt(flags);

		if( hasEntries() ) {
			int len = entries == null ? 0 : entries.length;
			// Example: two entries with the second one null give short 2, then the first entry's
			// length and bytes, then short 0.
			_out.writeShort(len);
			for( int i=0; i<len; i++ ) {
				if( entries[i] == null ) {
					_out.writeShort(0);
				}
				else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);

					entries[i].write(dos);
					byte[] data = baos.toByteArray();

					dos.close();
					baos.close();

					_out.writeShort(data.length);
					_out.write(data);
				}
			}
		}

		if( hasTag() ) {
			_out.writeByte(tag);
		}
	}
}
