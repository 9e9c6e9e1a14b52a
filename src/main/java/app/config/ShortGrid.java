/*
 * Carries a jagged two-dimensional short array behind an int flag word and moves it through the
 * Streamable read and write calls. The stream holds the flags first. Only when bit 1 is set does
 * it then hold a short row count and, for each row, a short length followed by that many shorts.
 */
package app.config;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ShortGrid implements Streamable {

	public final boolean hasCells() {
		return ((this.flags & 1) != 0);
	}
	

	
	@Override
	public final void read(DataInputStream in) throws IOException {
		int dim1;
		int count;
		short cellValue;
		this.flags = in.readInt();

		if (this.hasCells()) {
			this.cells = null;
			dim1 = in.readShort();
			// A row count of zero or less leaves cells null, and so does a count above 32767,
			// which reads back as negative.
			if (dim1 > 0) {
				this.cells = new short[dim1][];
				int i;
				for (i = 0; i < dim1; ++i) {
					count = in.readShort();
					if (count > 0) {
						this.cells[i] = new short[count];
						for (int j = 0; j < count; ++j) {
							cellValue = in.readShort();
							this.cells[i][j] = cellValue;
						}
					}
				}
			}
		}
	}

	@Override
	public final void write(DataOutputStream out) throws IOException {
		int dim1;

		out.writeInt(this.flags);

		if (this.hasCells()) {
			dim1 = this.cells == null ? 0 : this.cells.length;
			out.writeShort(dim1);
			int i;
			for (i = 0; i < dim1; ++i) {
				int count = this.cells[i] == null ? 0 : this.cells[i].length;
				out.writeShort(count);
				for (int j = 0; j < count; ++j) {
					out.writeShort(this.cells[i][j]);
				}
			}
		}
	}
	private int flags;
	private short cells[][];

	/**
	 * @return cells
	 */
	public final short[][] getCells() {
		return this.cells;
	}

}
