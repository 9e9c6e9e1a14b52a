/*
 * Wraps a list of GuildInfo entries together with total, page and sort values behind a four-bit
 * presence mask, streaming the list first and the scalars after it. Each GuildInfo is framed by an
 * unsigned-short byte length and parsed from its own buffer, so its own mask and fields stay
 * self-contained. flags changes only through readFrom and enableTotal.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GuildListData implements Streamable {

	private final boolean hasItems() {
		return (flags & FLAG_ITEMS) != 0;
	}

	private final boolean hasTotal() {
		return (flags & FLAG_TOTAL) != 0;
	}

	private final boolean hasSort() {
		return (flags & FLAG_SORT) != 0;
	}

	private final boolean hasPage() {
		return (flags & FLAG_PAGE) != 0;
	}

	public final short getTotal() {
		return total;
	}

	@Override
	public final void readFrom(DataInputStream dis) throws IOException {
		DataInputStream subDis;
		ByteArrayInputStream bais;
		byte[] dat;
		int i;
		int len;
		// Replaces the mask, dropping a total bit set earlier by enableTotal.
		flags = dis.readInt();
		if (hasItems()) {
			items = null;
			// A count of zero or a negative short leaves items null; otherwise, slots whose length
			// prefix is zero also stay null.
			if ((i = dis.readShort()) > 0) {
				items = new GuildInfo[i];
				for (int j = 0; j < i; ++j) {
					// Each item is prefixed by its byte length; zero means no item
					if ((len = dis.readUnsignedShort()) > 0) {
						dat = new byte[len];
						dis.readFully(dat);
						bais = new ByteArrayInputStream(dat);
						subDis = new DataInputStream(bais);
						items[j] = null;
						items[j] = new GuildInfo();
						items[j].readFrom(subDis);
						subDis.close();
						bais.close();
					}
				}
			}
		}
		if (hasTotal()) {
			total = dis.readShort();
		}
		if (hasPage()) {
			page = dis.readShort();
		}
		if (hasSort()) {
			sort = dis.readByte();
		}
	}

	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {
		DataOutputStream subDos;
		ByteArrayOutputStream baos;
		byte[] dat;
		int i;
		dos.writeInt(flags);
		if (hasItems()) {
			// Null and empty arrays both go out as count 0. For example, two items with the second
			// one null write count 2, the first item's length and bytes, then a 0.
			i = items == null ? 0 : items.length;
			dos.writeShort(i);
			for (int j = 0; j < i; ++j) {
				if (items[j] == null) {
					dos.writeShort(0);
				} else {
					baos = new ByteArrayOutputStream();
					subDos = new DataOutputStream(baos);
					items[j].writeTo(subDos);
					dat = baos.toByteArray();
					subDos.close();
					baos.close();
					dos.writeShort(dat.length);
					dos.write(dat);
				}
			}
		}
		if (hasTotal()) {
			dos.writeShort(total);
		}
		if (hasPage()) {
			dos.writeShort(page);
		}
		if (hasSort()) {
			dos.writeByte(sort);
		}
	}

	public final short getPage() {
		return page;
	}

	public final GuildInfo[] getItems() {
		return items;
	}

	/**
	 * Needed before writeTo will include total, since setTotal stores the value without touching
	 * the mask.
	 */
	public final void enableTotal() {
		flags |= FLAG_TOTAL;
	}

	public final void setTotal(short total) {
		this.total = total;
	}

	private static final int FLAG_ITEMS = 1;

	private static final int FLAG_TOTAL = 2;

	private static final int FLAG_PAGE = 4;

	private static final int FLAG_SORT = 8;

	// Bit mask telling which optional fields are present on the wire
	private int flags;

	private GuildInfo[] items;

	private short total;

	private short page;

	private byte sort;
}
