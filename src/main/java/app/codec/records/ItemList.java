/*
 * Holds an optional array of ItemCategory entries and streams it after an int of flags, with bit 1
 * gating the array. Each entry travels as an unsigned-short byte length followed by that entry's
 * own encoding, which write builds in a buffer first so the length is known before the bytes.
 */
package app.codec.records;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import d.a.network.Streamable;
import app.blocks2.ItemCategory;

public final class ItemList implements Streamable {

	
	private ItemCategory[] items;


	private int flags;

	private boolean hasItems() {
		return (flags & 1) != 0;
	}
	

	

	

	@Override
	public final void read(DataInputStream _in) throws IOException {
		
		
		
	flags = _in.readInt();
		
	if (this.hasItems()) {
	
		items = null;
		short len2=_in.readShort();
		if (len2 > 0){
			items = new ItemCategory[len2];
			for(int i2=0;i2<len2;i2++) {
				// The entry is read from its own copy of exactly len bytes, so the outer stream
				// moves past it however much ItemCategory.read consumes; a length of 0 leaves the
				// slot null.
				int len = _in.readUnsignedShort();
				if (len > 0) {
					byte[] bytes = new byte[len];
					_in.readFully(bytes);
					ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
					DataInputStream dis = new DataInputStream(bis);
					items[i2] = null;
					items[i2] = new ItemCategory();
					items[i2].read(dis);
					dis.close();
					bis.close();
				}
			}	
		}
		
	
	}
		
		
		
	}

	

	

	

	

	

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		
		
		
	_out.writeInt(flags);
		
	if (this.hasItems()) {
	
		int len2 = items == null ? 0 : items.length;
		_out.writeShort(len2);
		for(int i2=0;i2<len2;i2++) {
			if (items[i2]==null) {
				_out.writeShort(0);
			} else {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				items[i2].write(dos);
				byte[] bytes = bos.toByteArray();				
				dos.close();
				bos.close();
				_out.writeShort(bytes.length);
				_out.write(bytes);
			}
		}
	
	}
		
		
		
	}

	

	public final ItemCategory[] getItems() {
		return items;
	}

	/**
	 * Grows the array by one slot per call, copying the old entries. flags is left alone, so the
	 * list is written only if bit 1 came in through read.
	 */
	public final void add(ItemCategory item) {
		ItemCategory[] grown = new ItemCategory[items == null ? 1 : items.length + 1];
		if (items != null) {
			System.arraycopy(items, 0, grown, 0, items.length);
		}
		grown[grown.length - 1] = item;
		items = grown;
	}

	public final void clear() {
		this.items = null;
	}

}
