/*
 * Encodes and decodes an optional array of ItemDetails and an optional tag byte, each gated by a
 * bit of a leading int flags word (bit 0 for headers, bit 1 for tag). Each array element is framed
 * as an unsigned short byte count followed by the bytes that ItemDetails.write produced. read
 * therefore parses each element from its own buffer, and read and write must visit the fields in
 * the same order.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ItemDetails 列表及标记
 *
 */
public final class HeaderBlock implements Streamable {

	/**
	 * Only read assigns this, so write reproduces the presence bits that were last read.
	 */
	private int flags;

	private ItemDetails[] headers;

	public ItemDetails[] getHeaders() {
		return headers;
	}

	/**
	 * 是否存在headers字段
	 * @return
	 */
	private boolean hasHeaders() {
		return (flags & (1<<0)) != 0;
	}

	private byte tag;

	public byte getTag() {
		return tag;
	}

	/**
	 * 是否存在tag字段
	 * @return
	 */
	public boolean hasTag() {
		return (flags & (1<<1)) != 0;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {
		flags = _in.readInt();

		if( hasHeaders() ) {
			headers = null;
			// The count is a signed short. Zero or less leaves headers null, and a null array is
			// written back as count 0.
			int len = _in.readShort();
			if( len > 0 ) {
				headers = new ItemDetails[len];
				for( int i=0; i<len; i++ ) {
					int size = _in.readUnsignedShort();
					// A zero size is what write emits for a null slot, so skipping here leaves
					// that slot null and keeps later elements aligned.
					if( size <= 0 ) {
						continue;
					}
					byte[] src = new byte[size];
					_in.readFully(src);
					ByteArrayInputStream bais = new ByteArrayInputStream(src);
					DataInputStream dis = new DataInputStream(bais);

					headers[i] = null;
					headers[i] = new ItemDetails();
					headers[i].read(dis);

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

		if( hasHeaders() ) {
			int len = headers == null ? 0 : headers.length;
			_out.writeShort(len);
			for( int i=0; i<len; i++ ) {
				if( headers[i] == null ) {
					_out.writeShort(0);
				}
				else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);

					headers[i].write(dos);
					byte[] data = baos.toByteArray();

					dos.close();
					baos.close();

					// Example: details with flags 0b101 (code and kind) encode to 9 bytes (4 for
					// flags, 4 for code, 1 for kind), so this writes short 9 and then those 9
					// bytes.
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
