/*
 * Carries a text-heavy entry made of title, level, description, summary and detail, plus a list of
 * ObnoFenTreeRef items, each behind its own bit of an int mask. Fields are written and read in
 * ascending bit order, the strings first and the items list last at bit 32. Each item is written
 * into its own buffer and framed by its byte length, so readFrom hands every ObnoFenTreeRef a
 * stream holding just that item's bytes. No setters exist, so the mask and values come only from
 * readFrom, and the public has methods say which getters hold streamed data.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GuildSummary implements Streamable {

	public final String getSummary() {
		return summary;
	}

	@Override
	public final void readFrom(DataInputStream dis) throws IOException {
		DataInputStream subDis;
		ByteArrayInputStream bais;
		byte[] dat;
		int i;
		int len;
		// A fresh mask replaces the old one. Fields whose bit is clear are not read and keep their
		// previous values, which is null for strings on a new object.
		flags = dis.readInt();
		if (hasTitle()) {
			title = dis.readUTF();
		}
		if (hasLevel()) {
			level = dis.readByte();
		}
		if (hasDescription()) {
			description = dis.readUTF();
		}
		if (hasSummary()) {
			summary = dis.readUTF();
		}
		if (hasDetail()) {
			detail = dis.readUTF();
		}
		if (hasItems()) {
			items = null;
			// A zero or negative count leaves items null; within the array, zero-length entries
			// stay null slots.
			if ((i = dis.readShort()) > 0) {
				items = new ObnoFenTreeRef[i];
				for (int j = 0; j < i; ++j) {
					// Each item is prefixed by its byte length; zero means no item
					if ((len = dis.readUnsignedShort()) > 0) {
						dat = new byte[len];
						dis.readFully(dat);
						bais = new ByteArrayInputStream(dat);
						subDis = new DataInputStream(bais);
						items[j] = null;
						items[j] = new ObnoFenTreeRef();
						items[j].readFrom(subDis);
						subDis.close();
						bais.close();
					}
				}
			}
		}
	}

	@Override
	public final void writeTo(DataOutputStream dos) throws IOException {
		DataOutputStream subDos;
		ByteArrayOutputStream baos;
		byte[] dat;
		int i;
		dos.writeInt(flags);
		if (hasTitle()) {
			dos.writeUTF(title == null ? "" : title);
		}
		if (hasLevel()) {
			dos.writeByte(level);
		}
		if (hasDescription()) {
			dos.writeUTF(description == null ? "" : description);
		}
		if (hasSummary()) {
			dos.writeUTF(summary == null ? "" : summary);
		}
		if (hasDetail()) {
			dos.writeUTF(detail == null ? "" : detail);
		}
		if (hasItems()) {
			// Null and empty arrays both write a count of 0, which reads back as a null array.
			i = items == null ? 0 : items.length;
			dos.writeShort(i);
			for (int j = 0; j < i; ++j) {
				if (items[j] == null) {
					dos.writeShort(0);
				} else {
					// The item is serialized to a scratch buffer first because its byte length
					// must be written before its bytes.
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
	}

	public final byte getLevel() {
		return level;
	}

	public final String getDescription() {
		return description;
	}

	public final String getDetail() {
		return detail;
	}

	public final ObnoFenTreeRef[] getItems() {
		return items;
	}

	public final String getTitle() {
		return title;
	}

	public final boolean hasDescription() {
		return (flags & FLAG_DESCRIPTION) != 0;
	}

	public final boolean hasDetail() {
		return (flags & FLAG_DETAIL) != 0;
	}

	public final boolean hasSummary() {
		return (flags & FLAG_SUMMARY) != 0;
	}

	public final boolean hasLevel() {
		return (flags & FLAG_LEVEL) != 0;
	}

	public final boolean hasItems() {
		return (flags & FLAG_ITEMS) != 0;
	}

	public final boolean hasTitle() {
		return (flags & FLAG_TITLE) != 0;
	}

	private static final int FLAG_TITLE = 1;

	private static final int FLAG_LEVEL = 2;

	private static final int FLAG_DESCRIPTION = 4;

	private static final int FLAG_SUMMARY = 8;

	private static final int FLAG_DETAIL = 16;

	private static final int FLAG_ITEMS = 32;

	// Bit mask telling which optional fields are present on the wire
	private int flags;

	private String title;

	private byte level;

	private String description;

	private String summary;

	private String detail;

	private ObnoFenTreeRef[] items;
}
