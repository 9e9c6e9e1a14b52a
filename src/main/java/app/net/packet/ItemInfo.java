/*
 * Serializes one item record as a 32-bit presence mask followed by up to fifteen optional fields.
 * Each field is written only when its bit is set, in ascending bit order from code (1) through
 * bonus (0x4000). Scalars use fixed-width DataOutput encodings, strings use modified UTF-8 via
 * writeUTF, and slots is a short array preceded by a signed-short count. An outgoing record is
 * built by storing values and enabling bits: setCode stores a value but only enableCode makes
 * write emit it, and clear drops every bit so nothing but the mask is written.
 */
package app.net.packet;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemInfo implements Streamable {
    
    private boolean hasRank() { return (this.flags & 4) != 0; }
	
	private boolean hasLabel() { return (this.flags & 2) != 0; }
	
	private boolean hasCode() { return (this.flags & 1) != 0; }
	
	private boolean hasTier() { return (this.flags & 0x20) != 0; }
	
	private boolean hasCost() { return (this.flags & 0x10) != 0; }
	
	private boolean hasPower() { return (this.flags & 8) != 0; }
	
	private boolean hasEndTime() { return (this.flags & 0x200) != 0; }
	
	private boolean hasDuration() { return (this.flags & 0x400) != 0; }
	
	private boolean hasTitle() { return (this.flags & 0x80) != 0; }
	
	private boolean hasStartTime() { return (this.flags & 0x100) != 0; }
	
	private boolean hasBonus() { return (this.flags & 0x4000) != 0; }
	
	private boolean hasEnabled() { return (this.flags & 0x800) != 0; }
	
	private boolean hasDescription() { return (this.flags & 0x1000) != 0; }
	
	private boolean hasSlots() { return (this.flags & 0x40) != 0; }

    public final byte getTier() { return this.tier; }

    public final void setCode(int code) { this.code = code; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (hasCode()) this.code = in.readInt();
        if (hasLabel()) this.label = in.readUTF();
        if (hasRank()) this.rank = in.readByte();
        if (hasPower()) this.power = in.readShort();
        if (hasCost()) this.cost = in.readInt();
        if (hasTier()) this.tier = in.readByte();
        if (hasSlots()) {
            this.slots = null;
            // A length of zero or less, including counts above 32767 that come back negative,
            // leaves slots null.
            int len = in.readShort();
            if (len > 0) {
                this.slots = new short[len];
                for (int j = 0; j < len; j++) {
                    this.slots[j] = in.readShort();
                }
            }
        }
        if (hasTitle()) this.title = in.readUTF();
        if (hasStartTime()) this.startTime = in.readInt();
        if (hasEndTime()) this.endTime = in.readInt();
        if (hasDuration()) this.duration = in.readInt();
        if (hasEnabled()) this.enabled = in.readBoolean();
        if (hasDescription()) this.description = in.readUTF();
        if (hasMaxLevel()) this.maxLevel = in.readInt();
        if (hasBonus()) this.bonus = in.readInt();
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(this.flags);
        if (hasCode()) out.writeInt(this.code);
        // A null string is written as empty, so it reads back as an empty string rather than null.
        // writeUTF throws if the encoded string exceeds 65535 bytes.
        if (hasLabel()) out.writeUTF((this.label == null) ? "" : this.label);
        if (hasRank()) out.writeByte(this.rank);
        if (hasPower()) out.writeShort(this.power);
        if (hasCost()) out.writeInt(this.cost);
        if (hasTier()) out.writeByte(this.tier);
        if (hasSlots()) {
            int len = (this.slots == null) ? 0 : this.slots.length;
            out.writeShort(len);
            for (int j = 0; j < len; j++) {
                out.writeShort(this.slots[j]);
            }
        }
        if (hasTitle()) out.writeUTF((this.title == null) ? "" : this.title);
        if (hasStartTime()) out.writeInt(this.startTime);
        if (hasEndTime()) out.writeInt(this.endTime);
        if (hasDuration()) out.writeInt(this.duration);
        if (hasEnabled()) out.writeBoolean(this.enabled);
        if (hasDescription()) out.writeUTF((this.description == null) ? "" : this.description);
        if (hasMaxLevel()) out.writeInt(this.maxLevel);
        if (hasBonus()) out.writeInt(this.bonus);
    }

    public final boolean isEnabled() { return this.enabled; }

    public final String getDescription() { return this.description; }

    public final int getCost() { return this.cost; }

    public final short[] getSlots() { return this.slots; }

    public final int getStartTime() { return this.startTime; }

    public final int getEndTime() { return this.endTime; }

    public final String getTitle() { return this.title; }

    public final int getDuration() { return this.duration; }

    public final short getPower() { return this.power; }

    public final String getLabel() { return this.label; }

    public final int getCode() { return this.code; }

    public final int getBonus() { return this.bonus; }

    public final int getMaxLevel() { return this.maxLevel; }

    public final byte getRank() { return this.rank; }

    /**
     * Public, unlike the other presence checks. It reports bit 0x2000, which gates maxLevel in
     * both read and write.
     */
    public final boolean hasMaxLevel() { return (this.flags & 0x2000) != 0; }

    /**
     * Resets only the mask and the reference fields. The primitives keep their values but are not
     * written until their bits are set again.
     */
    public final void clear() {
        this.flags = 0;
        this.label = null;
        this.slots = null;
        this.title = null;
        this.description = null;
    }

    /**
     * Example: enableCode then setCode(7) makes write emit the mask 1 followed by the int 7, eight
     * bytes in all.
     */
    public final void enableCode() { this.flags |= 1; }
	
	// Bit mask of the fields present in the stream
	private int flags;
	private boolean enabled;
	private int code;
	private int duration;
	private short power;
	private int maxLevel;
	private int cost;
	private int bonus;
	private short[] slots;
	private String label;
	private String description;
	private String title;
	private int startTime;
	private int endTime;
	private byte rank;
	private byte tier;
}
