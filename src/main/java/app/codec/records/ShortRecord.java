/*
 * Encodes one optional short behind bit 0 of a leading int flags word. Callers set it with
 * enableValue and setValue, in either order, before calling write.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 单个short类型值
 *
 */
public final class ShortRecord implements Streamable {

	private int flags;

	private short value;

	/**
	 * 标记value字段存在
	 */
	public void enableValue() {
		flags |= (1<<0);
	}

	/**
	 * 设置value字段
	 * @param value
	 */
	public void setValue(short value) {
		this.value = value;
	}

	/**
	 * 是否存在value字段
	 * @return
	 */
	private boolean hasValue() {
		return (flags & (1<<0)) != 0;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		flags = _in.readInt();

		if( hasValue() ) {
			value = _in.readShort();
		}
	}

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		_out.writeInt(flags);

		if( hasValue() ) {
			// With the bit set, the record is 6 bytes: 4 for flags and 2 for the value.
			_out.writeShort(value);
		}
	}
}
