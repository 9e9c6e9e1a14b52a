/*
 * Encodes an optional mode byte and an optional nested ItemDetails, gated by bits 0 and 1 of a
 * leading int flags word. The details are length-prefixed: write buffers them to learn their byte
 * count and emits that count as an unsigned short before the bytes. read copies exactly that many
 * bytes into a separate stream before parsing them.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 模式与条目详情
 *
 */
public final class ItemEntry implements Streamable {

	private int flags;

	private byte mode;

	public byte getMode() {
		return mode;
	}

	/**
	 * 是否存在 mode 字段
	 * @return
	 */
	private boolean hasMode() {
		return (flags & (1<<0)) != 0;
	}

	private ItemDetails details;

	public ItemDetails getDetails() {
		return details;
	}

	/**
	 * 是否存在 details 字段
	 * @return
	 */
	private boolean hasDetails() {
		return (flags & (1<<1)) != 0;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		flags = _in.readInt();

		if( hasMode() ) {
			mode = _in.readByte();
		}

		if( hasDetails() ) {
			// Length 0 is what write emits for null details. On read it leaves details unchanged,
			// including any value from an earlier read.
			int len = _in.readUnsignedShort();
			if( len > 0 ) {
				byte[] src = new byte[len];
				_in.readFully(src);
				ByteArrayInputStream bais = new ByteArrayInputStream(src);
				DataInputStream dis = new DataInputStream(bais);

				details = null;
				details = new ItemDetails();
				details.read(dis);

				dis.close();
				bais.close();
			}

		}
	}

	@Override
	public final void write(DataOutputStream _out) throws IOException {
		_out.writeInt(flags);

		if( hasMode() ) {
			_out.writeByte(mode);
		}

		if( hasDetails() ) {
			if( details == null ) {
				_out.writeShort(0);
			}
			else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				details.write(dos);
				byte[] data = baos.toByteArray();

				dos.close();
				baos.close();

				_out.writeShort(data.length);
				_out.write(data);
			}
		}
	}
}
