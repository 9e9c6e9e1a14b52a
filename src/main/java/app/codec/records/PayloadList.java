/*
 * Encodes an optional array of ItemCategory values behind bit 0 of a leading int flags word, with
 * no other field. Each element is written as an unsigned short byte count followed by the bytes
 * that ItemCategory.write produced in a scratch buffer. read gives each element its own stream
 * over exactly those bytes, so reading past them raises EOFException instead of consuming the next
 * element.
 */
package app.codec.records;

import app.blocks2.ItemCategory;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 带标志位的 ItemCategory 列表
 *
 */
public final class PayloadList implements Streamable {

	private int flags;

	private ItemCategory[] items;

	public ItemCategory[] getItems() {
		return items;
	}

	/**
	 * 是否存在items字段
	 * @return
	 */
	public boolean hasItems() {
		// Lets callers tell a missing list from an empty one, since on a fresh object getItems
		// returns null after reading either.
		return (flags & (1<<0)) != 0;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		flags = _in.readInt();

		if( hasItems() ) {
			items = null;
			int len = _in.readShort();
			if( len > 0 ) {
				items = new ItemCategory[len];
				for( int i=0; i<len; i++ ) {
					int size = _in.readUnsignedShort();
					if( size <= 0 ) {
						continue;
					}
					byte[] src = new byte[size];
					_in.readFully(src);
					ByteArrayInputStream bais = new ByteArrayInputStream(src);
					DataInputStream dis = new DataInputStream(bais);

					items[i] = null;
					items[i] = new ItemCategory();
					items[i].read(dis);

					dis.close();
					bais.close();
				}
			}

		}
	}

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		_out.writeInt(flags);

		if( hasItems() ) {
			// A null array is written as count 0 and reads back as null.
			int len = items == null ? 0 : items.length;
			_out.writeShort(len);
			for( int i=0; i<len; i++ ) {
				if( items[i] == null ) {
					_out.writeShort(0);
				}
				else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);

					items[i].write(dos);
					byte[] data = baos.toByteArray();

					dos.close();
					baos.close();

					_out.writeShort(data.length);
					_out.write(data);
				}
			}
		}
	}
}
