/*
 * Carries a record of twenty-seven optional fields and moves it to and from a data stream. An int
 * of flag bits leads the stream, and each field is present only when its bit is set. read and
 * write visit the fields in ascending bit order, from quality at bit 1 to edition at bit 67108864,
 * so the two methods must change together. Arrays go out as a signed short count; nested
 * ItemCategory, Enchantment, TileData, Profile, Indexes and Footer values each go out as an
 * unsigned-short byte length plus their own encoding. Fields are filled only by read and exposed
 * through getters.
 */
package app.codec.records;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import d.a.network.Streamable;
import app.blocks2.Enchantment;
import app.blocks2.ItemCategory;
import model.player.Footer;

public final class ItemRecord implements Streamable {

	/**
	 * Starts at 1, and a read that finds bit 128 clear leaves it as it was.
	 */
	private byte code = 1;

	private Enchantment[] primary = null;

	private Enchantment[] secondary = null;

	private Enchantment[] levels = null;

	private Enchantment[] grades = null;

	private TileData[] blocks = null;

	private int[] values = null;

	private byte[] symbols = null;

	private short year = 0;


	private byte edition;

	/**
	 * Flag bits naming which fields the stream holds. Only read sets them, and write sends them
	 * back unchanged, so a record written after a read carries the same field set.
	 */
	private int flags;

	private int quality;

	private int width;

	private int height;

	private int variant;

	private int span;

	private int mass;

	private String label;

	/**
	 * Jagged byte table whose rows may be null, as may the table itself.
	 */
	private byte[][] grid;

	private byte status;

	private byte mark;

	private ItemCategory[] records;

	private short[] values32;

	private Indexes signature;

	private short token;

	private Footer footer;

	private Profile[] segments;

	private int epoch;

	/**
	 * Each has method tests one flag bit. The bits are distinct powers of two from 1 to 67108864,
	 * so their sum picks a field set; e.g. 65 means quality and label only.
	 */
	public final boolean hasValues() {
		return (flags & 32768) != 0;
	}

	public final boolean hasRecords() {
		return (flags & 131072) != 0;
	}

	public final boolean hasValues32() {
		return (flags & 262144) != 0;
	}

	public final boolean hasSignature() {
		return (flags & 524288) != 0;
	}

	public final boolean hasMark() {
		return (flags & 65536) != 0;
	}

	public final boolean hasBlocks() {
		return (flags & 8192) != 0;
	}

	public final boolean hasStatus() {
		return (flags & 16384) != 0;
	}

	public final boolean hasSymbols() {
		return (flags & 16777216) != 0;
	}

	public final boolean hasYear() {
		return (flags & 33554432) != 0;
	}

	public final boolean hasEdition() {
		return (flags & 67108864) != 0;
	}

	public final boolean hasEpoch() {
		return (flags & 8388608) != 0;
	}

	public final boolean hasToken() {
		return (flags & 1048576) != 0;
	}

	public final boolean hasFooter() {
		return (flags & 2097152) != 0;
	}

	public final boolean hasSegments() {
		return (flags & 4194304) != 0;
	}

	public final boolean hasGrades() {
		return (flags & 4096) != 0;
	}

	public final boolean hasVariant() {
		return (flags & 8) != 0;
	}

	public final boolean hasSpan() {
		return (flags & 16) != 0;
	}

	public final boolean hasMass() {
		return (flags & 32) != 0;
	}

	public final boolean hasQuality() {
		return (flags & 1) != 0;
	}

	public final boolean hasWidth() {
		return (flags & 2) != 0;
	}

	public final boolean hasHeight() {
		return (flags & 4) != 0;
	}

	public final boolean hasPrimary() {
		return (flags & 512) != 0;
	}

	public final boolean hasSecondary() {
		return (flags & 1024) != 0;
	}

	public final boolean hasLevels() {
		return (flags & 2048) != 0;
	}

	public final boolean hasLabel() {
		return (flags & 64) != 0;
	}

	public final boolean hasCode() {
		return (flags & 128) != 0;
	}

	public final boolean hasGrid() {
		return (flags & 256) != 0;
	}

	@Override
	public final void read(DataInputStream _in) throws IOException {

		// Fields whose bit is clear are not touched here and keep whatever value they held before
		// this call.
		flags = _in.readInt();

		if (this.hasQuality()) {

			quality = _in.readInt();

		}

		if (this.hasWidth()) {

			width = _in.readInt();

		}

		if (this.hasHeight()) {

			height = _in.readInt();

		}

		if (this.hasVariant()) {

			variant = _in.readInt();

		}

		if (this.hasSpan()) {

			span = _in.readInt();

		}

		if (this.hasMass()) {

			mass = _in.readInt();

		}

		if (this.hasLabel()) {

			// Uses the modified UTF-8 form with a two-byte length prefix, matching writeUTF in
			// write.
			label = _in.readUTF();

		}

		if (this.hasCode()) {

			this.code = _in.readByte();

		}

		// A count of zero or less leaves grid null, and a row length of zero or less leaves that
		// row null; write sends 0 for null rows, so they read back as null.
		if (this.hasGrid()) {

			grid = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				grid = new byte[len2][];
				for (int i2 = 0; i2 < len2; i2++) {
					short len3 = _in.readShort();
					if (len3 > 0) {
						grid[i2] = new byte[len3];
						for (int i3 = 0; i3 < len3; i3++) {
							grid[i2][i3] = _in.readByte();
						}
					}
				}
			}

		}

		// Each entry is read from its own array of exactly len bytes, so the outer stream advances
		// by len however much Enchantment.read consumes. A length of 0 leaves that slot null. The
		// same framing repeats for secondary, levels, grades, blocks, records and segments.
		if (this.hasPrimary()) {

			primary = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				primary = new Enchantment[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					int len = _in.readUnsignedShort();
					if (len > 0) {
						byte[] bytes = new byte[len];
						_in.readFully(bytes);
						ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
						DataInputStream dis = new DataInputStream(bis);
						primary[i2] = null;
						primary[i2] = new Enchantment();
						primary[i2].read(dis);
						dis.close();
						bis.close();
					}
				}
			}

		}

		if (this.hasSecondary()) {

			secondary = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				secondary = new Enchantment[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					int len = _in.readUnsignedShort();
					if (len > 0) {
						byte[] bytes = new byte[len];
						_in.readFully(bytes);
						ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
						DataInputStream dis = new DataInputStream(bis);
						secondary[i2] = null;
						secondary[i2] = new Enchantment();
						secondary[i2].read(dis);
						dis.close();
						bis.close();
					}
				}
			}

		}

		if (this.hasLevels()) {

			levels = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				levels = new Enchantment[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					int len = _in.readUnsignedShort();
					if (len > 0) {
						byte[] bytes = new byte[len];
						_in.readFully(bytes);
						ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
						DataInputStream dis = new DataInputStream(bis);
						levels[i2] = null;
						levels[i2] = new Enchantment();
						levels[i2].read(dis);
						dis.close();
						bis.close();
					}
				}
			}

		}

		if (this.hasGrades()) {

			grades = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				grades = new Enchantment[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					int len = _in.readUnsignedShort();
					if (len > 0) {
						byte[] bytes = new byte[len];
						_in.readFully(bytes);
						ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
						DataInputStream dis = new DataInputStream(bis);
						grades[i2] = null;
						grades[i2] = new Enchantment();
						grades[i2].read(dis);
						dis.close();
						bis.close();
					}
				}
			}

		}

		// Same framing as primary, with each entry decoded as a TileData.
		if (this.hasBlocks()) {

			blocks = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				blocks = new TileData[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					int len = _in.readUnsignedShort();
					if (len > 0) {
						byte[] bytes = new byte[len];
						_in.readFully(bytes);
						ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
						DataInputStream dis = new DataInputStream(bis);
						blocks[i2] = null;
						blocks[i2] = new TileData();
						blocks[i2].read(dis);
						dis.close();
						bis.close();
					}
				}
			}

		}

		// A single byte, read between blocks and values because its bit, 16384, lies between
		// theirs.
		if (this.hasStatus()) {

			status = _in.readByte();

		}

		// Unlike the nested arrays, the int entries carry no per-entry length; a count of zero or
		// less leaves values null.
		if (this.hasValues()) {

			values = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				values = new int[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					values[i2] = _in.readInt();
				}
			}

		}

		if (this.hasMark()) {

			mark = _in.readByte();

		}

		if (this.hasRecords()) {

			records = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				records = new ItemCategory[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					int len = _in.readUnsignedShort();
					if (len > 0) {
						byte[] bytes = new byte[len];
						_in.readFully(bytes);
						ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
						DataInputStream dis = new DataInputStream(bis);
						records[i2] = null;
						records[i2] = new ItemCategory();
						records[i2].read(dis);
						dis.close();
						bis.close();
					}
				}
			}

		}

		// Entries are two-byte signed shorts following the count, with no per-entry length.
		if (this.hasValues32()) {

			values32 = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				values32 = new short[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					values32[i2] = _in.readShort();
				}
			}

		}

		// A single nested Indexes framed by an unsigned-short length. A length of 0 skips the
		// assignment, so signature keeps its earlier value.
		if (this.hasSignature()) {

			int len = _in.readUnsignedShort();
			if (len > 0) {
				byte[] bytes = new byte[len];
				_in.readFully(bytes);
				ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
				DataInputStream dis = new DataInputStream(bis);
				signature = null;
				signature = new Indexes();
				signature.read(dis);
				dis.close();
				bis.close();
			}

		}

		if (this.hasToken()) {

			token = _in.readShort();

		}

		// Framed like signature; a zero length likewise leaves footer as it was.
		if (this.hasFooter()) {

			int len = _in.readUnsignedShort();
			if (len > 0) {
				byte[] bytes = new byte[len];
				_in.readFully(bytes);
				ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
				DataInputStream dis = new DataInputStream(bis);
				footer = null;
				footer = new Footer();
				footer.read(dis);
				dis.close();
				bis.close();
			}

		}

		// Profile entries, framed as in primary.
		if (this.hasSegments()) {

			segments = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				segments = new Profile[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					int len = _in.readUnsignedShort();
					if (len > 0) {
						byte[] bytes = new byte[len];
						_in.readFully(bytes);
						ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
						DataInputStream dis = new DataInputStream(bis);
						segments[i2] = null;
						segments[i2] = new Profile();
						segments[i2].read(dis);
						dis.close();
						bis.close();
					}
				}
			}

		}

		if (this.hasEpoch()) {

			epoch = _in.readInt();

		}

		// Bytes read one by one after a signed short count; a count of zero or less leaves symbols
		// null.
		if (this.hasSymbols()) {

			symbols = null;
			short len2 = _in.readShort();
			if (len2 > 0) {
				symbols = new byte[len2];
				for (int i2 = 0; i2 < len2; i2++) {
					symbols[i2] = _in.readByte();
				}
			}

		}

		// year and then edition close the stream, at bits 33554432 and 67108864.
		if (this.hasYear()) {

			year = _in.readShort();

		}

		if (this.hasEdition()) {

			edition = _in.readByte();

		}

	}

	@Override
	public final void write(DataOutputStream _out) throws IOException {

		// flags goes first so the reader learns which fields follow. A field whose bit is set is
		// always written, even when it is null or zero; e.g. flags 65 sends this int, then quality
		// as an int, then label.
		_out.writeInt(flags);

		if (this.hasQuality()) {

			_out.writeInt(quality);

		}

		if (this.hasWidth()) {

			_out.writeInt(width);

		}

		if (this.hasHeight()) {

			_out.writeInt(height);

		}

		if (this.hasVariant()) {

			_out.writeInt(variant);

		}

		if (this.hasSpan()) {

			_out.writeInt(span);

		}

		if (this.hasMass()) {

			_out.writeInt(mass);

		}

		if (this.hasLabel()) {

			// A null label is sent as the empty string, so it reads back as empty rather than
			// null.
			_out.writeUTF(label == null ? "" : label);

		}

		if (this.hasCode()) {

			_out.writeByte(this.code);

		}

		if (this.hasGrid()) {

			// A null grid goes out as count 0 and a null row as length 0; both become null again
			// on read.
			int len2 = grid == null ? 0 : grid.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				int len3 = grid[i2] == null ? 0 : grid[i2].length;
				_out.writeShort(len3);
				for (int i3 = 0; i3 < len3; i3++) {
					_out.writeByte(grid[i2][i3]);
				}
			}

		}

		if (this.hasPrimary()) {

			int len2 = primary == null ? 0 : primary.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				if (primary[i2] == null) {
					_out.writeShort(0);
				} else {
					// The entry is encoded into a buffer first so its byte count can precede it,
					// which lets read take exactly that many bytes. E.g. an entry that encodes to
					// 12 bytes goes out as the short 12 followed by those 12 bytes. A null entry
					// becomes length 0.
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					primary[i2].write(dos);
					byte[] bytes = bos.toByteArray();
					dos.close();
					bos.close();
					_out.writeShort(bytes.length);
					_out.write(bytes);
				}
			}

		}

		if (this.hasSecondary()) {

			int len2 = secondary == null ? 0 : secondary.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				if (secondary[i2] == null) {
					_out.writeShort(0);
				} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					secondary[i2].write(dos);
					byte[] bytes = bos.toByteArray();
					dos.close();
					bos.close();
					_out.writeShort(bytes.length);
					_out.write(bytes);
				}
			}

		}

		if (this.hasLevels()) {

			int len2 = levels == null ? 0 : levels.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				if (levels[i2] == null) {
					_out.writeShort(0);
				} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					levels[i2].write(dos);
					byte[] bytes = bos.toByteArray();
					dos.close();
					bos.close();
					_out.writeShort(bytes.length);
					_out.write(bytes);
				}
			}

		}

		if (this.hasGrades()) {

			int len2 = grades == null ? 0 : grades.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				if (grades[i2] == null) {
					_out.writeShort(0);
				} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					grades[i2].write(dos);
					byte[] bytes = bos.toByteArray();
					dos.close();
					bos.close();
					_out.writeShort(bytes.length);
					_out.write(bytes);
				}
			}

		}

		if (this.hasBlocks()) {

			// TileData entries use the same length-prefixed framing as primary.
			int len2 = blocks == null ? 0 : blocks.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				if (blocks[i2] == null) {
					_out.writeShort(0);
				} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					blocks[i2].write(dos);
					byte[] bytes = bos.toByteArray();
					dos.close();
					bos.close();
					_out.writeShort(bytes.length);
					_out.write(bytes);
				}
			}

		}

		if (this.hasStatus()) {

			_out.writeByte(status);

		}

		if (this.hasValues()) {

			// A null array goes out as count 0 and reads back as null.
			int len2 = values == null ? 0 : values.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				_out.writeInt(values[i2]);
			}

		}

		if (this.hasMark()) {

			_out.writeByte(mark);

		}

		if (this.hasRecords()) {

			int len2 = records == null ? 0 : records.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				if (records[i2] == null) {
					_out.writeShort(0);
				} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					records[i2].write(dos);
					byte[] bytes = bos.toByteArray();
					dos.close();
					bos.close();
					_out.writeShort(bytes.length);
					_out.write(bytes);
				}
			}

		}

		if (this.hasValues32()) {

			int len2 = values32 == null ? 0 : values32.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				_out.writeShort(values32[i2]);
			}

		}

		if (this.hasSignature()) {

			// A null signature goes out as length 0, the case that read skips.
			if (signature == null) {
				_out.writeShort(0);
			} else {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				signature.write(dos);
				byte[] bytes = bos.toByteArray();
				dos.close();
				bos.close();
				_out.writeShort(bytes.length);
				_out.write(bytes);
			}

		}

		if (this.hasToken()) {

			_out.writeShort(token);

		}

		if (this.hasFooter()) {

			// As with signature, a null footer is sent as length 0.
			if (footer == null) {
				_out.writeShort(0);
			} else {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				footer.write(dos);
				byte[] bytes = bos.toByteArray();
				dos.close();
				bos.close();
				_out.writeShort(bytes.length);
				_out.write(bytes);
			}

		}

		if (this.hasSegments()) {

			// Profile entries, length-prefixed as in primary; null entries become length 0.
			int len2 = segments == null ? 0 : segments.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				if (segments[i2] == null) {
					_out.writeShort(0);
				} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bos);
					segments[i2].write(dos);
					byte[] bytes = bos.toByteArray();
					dos.close();
					bos.close();
					_out.writeShort(bytes.length);
					_out.write(bytes);
				}
			}

		}

		if (this.hasEpoch()) {

			_out.writeInt(epoch);

		}

		// A null symbols array is sent as count 0, followed by one byte per entry otherwise.
		if (this.hasSymbols()) {

			int len2 = symbols == null ? 0 : symbols.length;
			_out.writeShort(len2);
			for (int i2 = 0; i2 < len2; i2++) {
				_out.writeByte(symbols[i2]);
			}

		}

		if (this.hasYear()) {

			_out.writeShort(year);

		}

		// Edition is written last, mirroring the final step of read.
		if (this.hasEdition()) {

			_out.writeByte(edition);

		}

	}

	/**
	 * Getters return the stored references directly, with no copying, so changing a returned array
	 * alters what the next write sends.
	 */
	public final Enchantment[] getSecondary() {
		return secondary;
	}

	public final int[] getValues() {
		return values;
	}

	public final Footer getFooter() {
		return footer;
	}

	public final short getToken() {
		return token;
	}

	public final Enchantment[] getLevels() {
		return levels;
	}

	public final Profile[] getSegments() {
		return segments;
	}

	/**
	 * Reports 1 unless some read found bit 128 set.
	 */
	public final byte getCode() {
		return code;
	}

	public final Enchantment[] getPrimary() {
		return primary;
	}

	public final byte[][] getGrid() {
		return grid;
	}

	public final short[] getValues32() {
		return values32;
	}

	public final ItemCategory[] getRecords() {
		return records;
	}

	public final byte getMark() {
		return mark;
	}

	public final TileData[] getBlocks() {
		return blocks;
	}

	public final Enchantment[] getGrades() {
		return grades;
	}

	public final byte getStatus() {
		return status;
	}

	/**
	 * Null until a read meets bit 524288 with a nonzero length.
	 */
	public final Indexes getSignature() {
		return signature;
	}

	public final byte getEdition() {
		return edition;
	}

	public final int getVariant() {
		return variant;
	}

	public final byte[] getSymbols() {
		return symbols;
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final short getYear() {
		return year;
	}

	public final int getQuality() {
		return quality;
	}

	public final int getEpoch() {
		return epoch;
	}

	public final int getMass() {
		return mass;
	}

	/**
	 * After reading a record that was written with a null label, this returns an empty string.
	 */
	public final String getLabel() {
		return label;
	}

	public final int getSpan() {
		return span;
	}

}
