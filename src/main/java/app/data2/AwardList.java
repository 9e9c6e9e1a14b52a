/*
 * Reads and writes a list of EntryRecord values behind a flags int, using a signed-short count
 * followed by one length-prefixed byte block per element.
 */
package app.data2;

import app.codec.records.EntryRecord;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AwardList implements Streamable {

	private EntryRecord[] items;
	// The items are only present on the wire when bit 1 of flags is set.
	private int flags;

	@Override
	public final void readFrom(DataInputStream input) throws IOException {
		flags = input.readInt();
		if (hasItems()) {
			items = null;
			// A count of zero or below leaves items null. Otherwise each slot has an
			// unsigned-short length: 0 leaves that slot null, and any other value is read as a
			// byte block that a fresh EntryRecord parses without reaching past its own bytes.
			short len5 = input.readShort();
			if (len5 > 0) {
				items = new EntryRecord[len5];
				for (int i = 0; i < len5; i++) {
					int len6 = input.readUnsignedShort();
					if (len6 > 0) {
						byte[] buf6 = new byte[len6];
						input.readFully(buf6);
						ByteArrayInputStream bais6 = new ByteArrayInputStream(buf6);
						DataInputStream dis6 = new DataInputStream(bais6);
						items[i] = null;
						items[i] = new EntryRecord();
						items[i].readFrom(dis6);
						dis6.close();
						bais6.close();
					}
				}
			}
		}
	}

	@Override
	public final void writeTo(DataOutputStream output) throws IOException {
		output.writeInt(flags);
		if (hasItems()) {
			// A null list is written as count 0 and a null element as length 0; each element is
			// buffered first so its length can precede it.
			int len5 = items == null ? 0 : items.length;
			output.writeShort(len5);
			for (int i5 = 0; i5 < len5; i5++) {
				if (items[i5] == null) {
					output.writeShort(0);
				} else {
					ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
					DataOutputStream dos5 = new DataOutputStream(baos5);
					items[i5].writeTo(dos5);
					byte[] buf5 = baos5.toByteArray();
					dos5.close();
					baos5.close();
					output.writeShort(buf5.length);
					output.write(buf5);
				}
			}
		}
	}

	public final EntryRecord[] getItems() {
		return items;
	}

	private boolean hasItems() {
		return (flags & 1) != 0;
	}
}
