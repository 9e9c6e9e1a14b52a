/*
 * Keeps an optional jagged int table and an optional int count and streams them after an int of
 * flag bits, with bit 1 gating the table and bit 2 the count; read and write handle the parts in
 * the same order.
 */
package app.codec.records;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import d.a.network.Streamable;

public final class GridData implements Streamable {

	
	private int[][] cells = null;

	private int count = 0;


	private int flags;

	private boolean hasCount() {
		return (flags & 2) != 0;
	}

	private boolean hasCells() {
		return (flags & 1) != 0;
	}
	

	

	public final void setCount(int count) {
		this.count = count;
	}

	

	@Override
	public final void read(DataInputStream _in) throws IOException {
		
		
		
	flags = _in.readInt();
		
	// A row count of zero or less leaves cells null, and a row length of zero or less leaves that
	// row null; write sends 0 for a null row, so null rows survive a round trip.
	if (this.hasCells()) {
	
		cells = null;
		short len2=_in.readShort();
		if (len2 > 0){
			cells = new int[len2][];
			for(int i2=0;i2<len2;i2++) {
			int len3=_in.readShort();	
			if (len3 > 0){
				cells[i2] = new int[len3];
				for(int i3=0;i3<len3;i3++){
				cells[i2][i3]=_in.readInt();
				}
			}
			}	
		}
		
	
	}
	
	if (this.hasCount()) {
	
	count = _in.readInt();
	
	
	}
	

		
		
		
	}

	

	

	

	

	

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		
		
		
	_out.writeInt(flags);
		
	if (this.hasCells()) {
	
		int len2 = cells == null ? 0 : cells.length;
		_out.writeShort(len2);
		for(int i2=0;i2<len2;i2++) {
			int len3 =cells[i2]== null ? 0 : cells[i2].length;
			_out.writeShort(len3);
			for(int i3=0;i3<len3;i3++){
				_out.writeInt(cells[i2][i3]);
			}
		}
	
	}
	
	if (this.hasCount()) {
	
	_out.writeInt(count);
	
	
	}
	

		
		
		
	}

	

	public final int[][] getCells() {
		return cells;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * setCount does not mark the count for sending; this sets bit 2 so write emits it, e.g. flags
	 * 0 becomes 2.
	 */
	public final void enableCount() {
		flags = flags | 2;
	}

}
