/*
 * Models an inventory item that is stored as a 32-bit flag word followed by up to seventeen
 * optional fields in ascending bit order, from serial at 0x1 to note at 0x10000. Scalars and
 * strings are written inline, while each of the eight nested records is wrapped in an
 * unsigned-short length prefix built through a byte-array stream. describeFull and describeBrief
 * turn a decoded item into text with @{#...} color prefixes. They choose the body by the type
 * field and read from whichever nested record that type uses. Both methods share one static
 * StringBuilder, which each call clears first.
 */
package app.blocks2;

import app.codec.records.ActorData;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Item implements Streamable{
	/**
	 * Shared by every Item and cleared at the start of each describe call. The String each call
	 * returns comes from toString, so a later call that refills the buffer does not change it.
	 */
	private static StringBuilder buffer = new StringBuilder();
	
	private long serial;
	private String name;
	private int level;
	private Equipment requirement = null;
	private Cooldown experience = null;
	private int type;
	private byte tier;
	private String note;
	private byte quality;
	private LabeledRecord description = null;
	private NamedRecord tooltip = null;
	private TaggedBlob lore = null;
	private ItemDetail materials = null;
	/** 状态码 */
	private int flags;
	/** 数量 */
	private byte count;
	private ItemCategory attributes;
	private short weight;
	private ExtendedBlob bonus = null;
	
	/**
	 * Each has-test maps one flag bit to one field. read and write walk the fields in the same
	 * ascending bit order, so any change to the field set has to be made in both methods at the
	 * same position in the sequence.
	 */
	private boolean hasDescription() {
		return (flags & 0x1000) != 0;
	}
	private boolean hasAttributes() {
		return (flags & 0x40) != 0;
	}
	private boolean hasLevel() {
		return (flags & 2) != 0;
	}
	private boolean hasSerial() {
		return (flags & 1) != 0;
	}
	private boolean hasTooltip() {
		return (flags & 0x8000) != 0;
	}
	private boolean hasName() {
		return (flags & 4) != 0;
	}
	private boolean hasQuality() {
		return (flags & 0x20) != 0;
	}
	private boolean hasType() {
		return (flags & 0x10) != 0;
	}
	private boolean hasWeight() {
		return (flags & 8) != 0;
	}
	private boolean hasNote() {
		return (flags & 0x10000) != 0;
	}
	private boolean hasRequirement() {
		return (flags & 0x200) != 0;
	}
	private boolean hasExperience() {
		return (flags & 0x400) != 0;
	}
	private boolean hasTier() {
		return (flags & 0x100) != 0;
	}
	private boolean hasCount() {
		return (flags & 0x80) != 0;
	}
	private boolean hasLore() {
		return (flags & 0x4000) != 0;
	}
	private boolean hasMaterials() {
		return (flags & 0x2000) != 0;
	}
	private boolean hasBonus() {
		return (flags & 0x800) != 0;
	}

	public final byte getTier() {
		return tier;
	}
	
	/**
	 * Bits can only be added here. Fields set through markSingle or read earlier are written only
	 * while their bit is present.
	 */
	public final void addFlags(int flags) {
		this.flags |= flags;
	}
	
	/**
	 * Both describe methods index this array with quality, so quality must be 0 to 4; any other
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] qualityHexColors = new String[]{"FFFFFFFF", "FF00FF00", "FF00AEEF", "FFFF00FF", "FFFFF200"};//{白, 绿, 蓝, 紫, 黄}
	/**
	 * The same colors as qualityHexColors, written as signed ints; for example -16711936 is
	 * 0xFF00FF00. Keep both arrays in step.
	 */
	public static final int[] qualityColors = new int[]{-1, -16711936, -16732433, -65281, -3584};
	@Override
	public final void read(DataInputStream in) throws IOException {
		// The flag word is replaced first, so fields whose bits are now clear keep whatever values
		// an earlier read gave them.
		flags = in.readInt();
		if (hasSerial()) {
			serial = in.readLong();
		}
		if (hasLevel()) {
			level = in.readInt();
		}
		if (hasName()) {
			name = in.readUTF();
		}
		if (hasWeight()) {
			weight = in.readShort();
		}
		if (hasType()) {
			type = in.readInt();
		}
		if (hasQuality()) {
			quality = in.readByte();
		}
		if (hasAttributes()) {
			// The same pattern is used for all eight nested records. Read an unsigned-short
			// length, copy exactly that many bytes, and parse the record from the copy, so a
			// record that consumes fewer bytes cannot misalign the rest of the stream. readFully
			// throws EOFException if the stream ends early, and a zero length leaves the field
			// unchanged.
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				attributes = null;
				attributes = new ItemCategory();
				attributes.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasCount()) {
			// This assigns the count field. The count variables in the nested-record blocks are
			// locals that hold lengths.
			count = in.readByte();
		}
		if (hasTier()) {
			tier = in.readByte();
		}
		if (hasRequirement()) {
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				requirement = null;
				requirement = new Equipment();
				requirement.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasExperience()) {
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				experience = null;
				experience = new Cooldown();
				experience.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasBonus()) {
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				bonus = null;
				bonus = new ExtendedBlob();
				// bonus is parsed with readFrom here and written with writeTo, whereas the other
				// nested records use read and write.
				bonus.readFrom(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasDescription()) {
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				description = null;
				description = new LabeledRecord();
				description.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasMaterials()) {
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				materials = null;
				materials = new ItemDetail();
				materials.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasLore()) {
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				lore = null;
				lore = new TaggedBlob();
				lore.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasTooltip()) {
			int count = in.readUnsignedShort();
			if (count > 0) {
				byte[] data = new byte[count];
				in.readFully(data);
				ByteArrayInputStream myInputStream = new ByteArrayInputStream(data);
				DataInputStream myDataInputStream = new DataInputStream(myInputStream);
				tooltip = null;
				tooltip = new NamedRecord();
				tooltip.read(myDataInputStream);
				myDataInputStream.close();
				myInputStream.close();
			}
		}
		if (hasNote()) {
			// note is the last field, so this UTF string ends the item's encoding.
			note = in.readUTF();
		}
	}
	@Override
	public final void write(DataOutputStream out) throws IOException {
		// Example: flags 0x05 with a serial and the name "ab" produce 4 + 8 + (2 + 2) = 16 bytes,
		// since writeUTF adds a 2-byte length before the characters.
		out.writeInt(flags);
		if (hasSerial()) {
			out.writeLong(serial);
		}
		if (hasLevel()) {
			out.writeInt(level);
		}
		if (hasName()) {
			// A flagged null name becomes "", so a round trip returns "" rather than null.
			out.writeUTF(name == null?"":name);
		}
		if (hasWeight()) {
			out.writeShort(weight);
		}
		if (hasType()) {
			out.writeInt(type);
		}
		if (hasQuality()) {
			out.writeByte(quality);
		}
		if (hasAttributes()) {
			// A flagged null record is written as length 0, which read treats as absent, so the
			// flag word and the body still agree.
			if (attributes == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				attributes.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				// The prefix keeps only the low 16 bits of data.length, so each nested record must
				// encode to fewer than 65536 bytes for read to find its end.
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasCount()) {
			out.writeByte(count);
		}
		if (hasTier()) {
			out.writeByte(tier);
		}
		if (hasRequirement()) {
			if (requirement == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				requirement.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasExperience()) {
			if (experience == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				experience.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasBonus()) {
			if (bonus == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				bonus.writeTo(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasDescription()) {
			if (description == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				description.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasMaterials()) {
			if (materials == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				materials.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasLore()) {
			if (lore == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				lore.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasTooltip()) {
			if (tooltip == null)
				out.writeShort(0);
			else {
				ByteArrayOutputStream myOutputStream = new ByteArrayOutputStream();
				DataOutputStream myDataOutputStream = new DataOutputStream(myOutputStream);
				tooltip.write(myDataOutputStream);
				byte[] data = myOutputStream.toByteArray();
				myDataOutputStream.close();
				myOutputStream.close();
				out.writeShort(data.length);
				out.write(data);
			}
		}
		if (hasNote()) {
			// A flagged null note is written as "", just as name is.
			out.writeUTF(note == null?"":note);
		}
	}
	public final Equipment getRequirement() {
		return requirement;
	}
	public final byte getCount() {
		return count;
	}
	public final byte getQuality() {
		return quality;
	}
	public final ItemCategory getAttributes() {
		return attributes;
	}
	public final TaggedBlob getLore() {
		return lore;
	}
	public final ItemDetail getMaterials() {
		return materials;
	}
	public final Cooldown getExperience() {
		return experience;
	}
	public final int getType() {
		return type;
	}
	public final short getWeight() {
		return weight;
	}
	public final int getLevel() {
		return level;
	}
	public final String getName() {
		return name;
	}
	public final LabeledRecord getDescriptionRecord() {
		return description;
	}
	public final long getSerial() {
		return serial;
	}
	public final String getNote() {
		return note;
	}
	/** 数量设为1 */
	public final void markSingle() {
		// Sets only the value. Bit 0x80 must be added separately for write to include it.
		count = 0x1;
	}
	/** 清空状态码 */
	public final void clearFlags() {
		// After this, write emits only the 4-byte flag word. The field values stay in memory and
		// are written again once their bits are added back.
		flags = 0;
	}
	public final String getDescription() {
		// Gives the full text, including the note and the two slot sections of type 2.
		return describeFull();
	}

	/**
	 * Builds the text as quality color, then name, then a body chosen by type. Each case
	 * dereferences the record its type uses: lore for 256, materials for 4, description for 1,
	 * requirement for 2, experience for 64 and tooltip for 32. That record must be non-null or a
	 * NullPointerException is thrown. Types without a case get only the colored name, and a null
	 * name is appended as "null".
	 */
	public final String describeFull() {
		buffer.setLength(0);
		//品质颜色
		buffer.append("@{#").append(qualityHexColors[quality]).append("}");
		//名称
		buffer.append(name);
		switch (type) {
		case 256:
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(lore.getText());
			break;
		case 4:
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(materials.getName());
			buffer.append("\n@{#FFca000d}需要材料:");
			buffer.append("\n");
			// Slots are paired by index with required counts, so required must be at least as long
			// as slots. A slot holding 3 against 5 gives "name 3/5" with the white prefix, while 5
			// against 5 uses the @{#FFffdd00} prefix. Commas separate entries, with none after the
			// last.
			Item[] slots = materials.getSlots();
			byte[] required = materials.getData();
			for (int j0=0;j0<slots.length;j0++) {
				if (slots[j0].count>=required[j0]) {
					buffer.append("@{#FFffdd00}");
					buffer.append(slots[j0].name).append(' ').append(slots[j0].count).append('/').append(required[j0]);
				} else {
					buffer.append("@{#FFFFFFFF}");
					buffer.append(slots[j0].name).append(' ').append(slots[j0].count).append('/').append(required[j0]);
				}
				if (j0<slots.length-1) {
					buffer.append("@{#FFFFFFFF}");
					buffer.append(',');
				}
			}
			break;
		case 1:
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(description.getLabel());
			break;
		case 2:
			// requirement supplies the bracketed grade and the parallel codes and values arrays,
			// giving one line per pair: the name looked up by code in AttributeNames.NAMES, then
			// "+" and the value.
			buffer.append(" [").append(requirement.getGradeName()).append("]");
			buffer.append("\n@{#FFFFFFFF}");
			byte[] codes = requirement.getCodes();
			int[] values = requirement.getValues();
			for (int j0=0;j0<codes.length;j0++)
				buffer.append(AttributeNames.NAMES[codes[j0]])
				.append("+").append(values[j0]).append("\n");
			//职业需求
			buffer.append("@{#FFffdd00}职业需求:");
			String[] jobs = ActorData.JOB_NAMES;
			// Bits 0 to 4 of requirement.getTier() each select one JOB_NAMES entry. For example,
			// tier 5 (binary 101) lists jobs[0] and jobs[2], each followed by a space.
			if ((requirement.getTier() & (1<<0)) != 0)
				buffer.append(jobs[0]+" ");
			if ((requirement.getTier() & (1<<1)) != 0)
				buffer.append(jobs[1]+" ");
			if ((requirement.getTier() & (1<<2)) != 0)
				buffer.append(jobs[2]+" ");
			if ((requirement.getTier() & (1<<3)) != 0)
				buffer.append(jobs[3]+" ");
			if ((requirement.getTier() & (1<<4)) != 0)
				buffer.append(jobs[4]+" ");
			//等级需求
			buffer.append("\n@{#FFffdd00}等级需求:")
			.append(requirement.getPower()).append("级");
			// Only describeFull adds a non-empty note and the two slot sections below;
			// describeBrief stops after the level line.
			if (note != null && !"".equals(note))
				buffer.append("\n@{#FFffdd00}").append(note);
			int slotTotal,filledCount,j2;
			codes = requirement.getIcons();
			values = requirement.getWeights();
			//洗练属性槽位数: 品质3为3, 高于3为4, 低于3没有
			slotTotal = (this.quality==3)?3:(this.quality>3)?4:0;
			// Example: quality 4 with two weights gives "(2/4)", two filled lines from icons and
			// weights, then two not-yet-opened lines. If there are more weights than slotTotal,
			// the extras are not shown, and icons must cover every filled slot.
			if(slotTotal>0){
				filledCount = (byte) (values == null?0:values.length);
				buffer.append("\n@{#FFe0a300}洗练属性");
				buffer.append("(").append(filledCount).append("/").append(slotTotal).append(")");
				buffer.append("\n");
				for (j2=0;j2<slotTotal;j2++) {
					if(j2<filledCount){
						buffer.append("@{#FFFF00FF}");
						buffer.append(AttributeNames.NAMES[codes[j2]]).append("+").append(values[j2]).append("\n");
					}else{
						buffer.append("@{#FFFFFFFF}");
						buffer.append("未开启").append("\n");
					}
				}
			}
			// The inlay section has six slots once quality is 3 or more and is filled from
			// getRanges and getTags in the same way. Slots are separated by newlines, with none
			// after the last.
			slotTotal = this.quality>=3?6:0;
			values = requirement.getRanges();
			codes = requirement.getTags();
			if(slotTotal>0){
				filledCount = (byte) (values == null?0:values.length);
				buffer.append("@{#FFe0a300}镶嵌属性");
				buffer.append("(").append(filledCount).append("/").append(slotTotal).append(")");
				buffer.append("\n");
				for (j2=0;j2<slotTotal;j2++) {
					if(j2<filledCount){
						buffer.append("@{#FFFF00FF}");
						buffer.append(AttributeNames.NAMES[codes[j2]]).append("+").append(values[j2]);
					}else{
						buffer.append("@{#FFFFFFFF}");
						buffer.append("未开启");
					}
					if(j2<slotTotal - 1) {buffer.append("\n");}
				}
			}
			break;
		case 64:
			// The experience text appears only when getDuration() is positive; otherwise type 64
			// shows just the colored name. getLevel() is used as an index into
			// AttributeNames.NAMES.
			if(experience.getDuration()>0){
				buffer.append(" lv").append(experience.getKind());
				buffer.append("\n@{#FF08ff45}经验 ").append(experience.getRemaining());
				buffer.append('/').append(experience.getLimit());
				buffer.append("\n@{#FFec00ff}");
				buffer.append(AttributeNames.NAMES[experience.getLevel()]);
				buffer.append("+").append(experience.getDuration());
			}
			break;
		case 8:
		case 16:
			// Types 8 and 16 share this branch and add the note only when it is not null. An empty
			// note still adds the newline and color prefix.
			if(note!=null){
				buffer.append("\n@{#FFFFFFFF}");
				buffer.append(note);
			}
			break;
		case 32:
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(tooltip.getLabel());
			break;
		default:
			break;
		}
		return buffer.toString();
	}
	/**
	 * Matches describeFull for every type except 2, where it ends after the level requirement
	 * without the note, refinement and inlay sections. It overwrites the same shared buffer, so
	 * text from an earlier describe call survives only in the String that call returned.
	 */
	public final String describeBrief() {
		buffer.setLength(0);
		//品质颜色
		buffer.append("@{#").append(qualityHexColors[quality]).append("}");
		//名称
		buffer.append(name);
		switch (type) {
		case 256:
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(lore.getText());
			break;
		case 4:
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(materials.getName());
			buffer.append("\n@{#FFca000d}需要材料:");
			buffer.append("\n");
			Item[] slots = materials.getSlots();
			byte[] required = materials.getData();
			for (int j0=0;j0<slots.length;j0++) {
				if (slots[j0].count>=required[j0]) {
					buffer.append("@{#FFffdd00}");
					buffer.append(slots[j0].name).append(' ').append(slots[j0].count).append('/').append(required[j0]);
				} else {
					buffer.append("@{#FFFFFFFF}");
					buffer.append(slots[j0].name).append(' ').append(slots[j0].count).append('/').append(required[j0]);
				}
				if (j0<slots.length-1) {
					buffer.append("@{#FFFFFFFF}");
					buffer.append(',');
				}
			}
			break;
		case 1:
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(description.getLabel());
			break;
		case 2:
			buffer.append(" [").append(requirement.getGradeName()).append("]");
			buffer.append("\n@{#FFFFFFFF}");
			byte[] codes = requirement.getCodes();
			int[] values = requirement.getValues();
			for (int j0=0;j0<codes.length;j0++)
				buffer.append(AttributeNames.NAMES[codes[j0]])
				.append("+").append(values[j0]).append("\n");
			//职业需求
			buffer.append("@{#FFffdd00}职业需求:");
			String[] jobs = ActorData.JOB_NAMES;
			if ((requirement.getTier() & (1<<0)) != 0)
				buffer.append(jobs[0]+" ");
			if ((requirement.getTier() & (1<<1)) != 0)
				buffer.append(jobs[1]+" ");
			if ((requirement.getTier() & (1<<2)) != 0)
				buffer.append(jobs[2]+" ");
			if ((requirement.getTier() & (1<<3)) != 0)
				buffer.append(jobs[3]+" ");
			if ((requirement.getTier() & (1<<4)) != 0)
				buffer.append(jobs[4]+" ");
			//等级需求
			buffer.append("\n@{#FFffdd00}等级需求:")
			.append(requirement.getPower()).append("级");
			break;
		case 64:
			// This is the same experience text as in describeFull, so a format change must be made
			// in both methods.
			if(experience.getDuration()>0){
				buffer.append(" lv").append(experience.getKind());
				buffer.append("\n@{#FF08ff45}经验 ").append(experience.getRemaining());
				buffer.append('/').append(experience.getLimit());
				buffer.append("\n@{#FFec00ff}");
				buffer.append(AttributeNames.NAMES[experience.getLevel()]);
				buffer.append("+").append(experience.getDuration());
			}
			break;
		case 8:
		case 16:
			if(note!=null){
				buffer.append("\n@{#FFFFFFFF}");
				buffer.append(note);
			}
			break;
		case 32:
			// Like describeFull, this needs tooltip to be non-null whenever type is 32.
			buffer.append("\n@{#FFFFFFFF}");
			buffer.append(tooltip.getLabel());
			break;
		default:
			break;
		}
		return buffer.toString();
	}
}
