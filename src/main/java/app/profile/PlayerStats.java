/*
 * Holds player stat fields as a flag-prefixed Streamable record. readFrom reads an int mask and
 * then each field whose bit is set, and writeTo writes them back in the same order. The setters
 * and initPrimaryType change values without touching the mask, so a changed field reaches the
 * stream only if the last readFrom set its bit.
 */
package app.profile;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerStats implements Streamable {
    private byte primaryType;
    private byte secondaryType;
    private int count;
    private short power;
    private int bonus;
    private byte tier;
    // bit mask of the fields present in the stream
    private int flags;

    /**
     * Bits in stream order: 1 primaryType, 2 secondaryType, 4 count, 8 power, 0x10 bonus, 0x20
     * tier.
     */
    private boolean hasCount() {
        return (this.flags & 4) != 0;
    }

    private boolean hasBonus() {
        return (this.flags & 0x10) != 0;
    }

    private boolean hasPower() {
        return (this.flags & 8) != 0;
    }

    private boolean hasSecondaryType() {
        return (this.flags & 2) != 0;
    }

    private boolean hasTier() {
        return (this.flags & 0x20) != 0;
    }

    private boolean hasPrimaryType() {
        return (this.flags & 1) != 0;
    }

    public final short getPower() {
        return this.power;
    }

    public final void setSecondaryType(byte secondaryType) {
        this.secondaryType = secondaryType;
    }

    public final void setBonus(int bonus) {
        this.bonus = bonus;
    }

    @Override
    public final void readFrom(DataInputStream dis) throws IOException {
        // Fields whose bit is clear keep their prior values, including values set through the
        // setters.
        this.flags = dis.readInt();
        if (this.hasPrimaryType()) {
            this.primaryType = dis.readByte();
        }
        if (this.hasSecondaryType()) {
            this.secondaryType = dis.readByte();
        }
        if (this.hasCount()) {
            this.count = dis.readInt();
        }
        if (this.hasPower()) {
            this.power = dis.readShort();
        }
        if (this.hasBonus()) {
            this.bonus = dis.readInt();
        }
        if (this.hasTier()) {
            this.tier = dis.readByte();
        }
    }

    @Override
    public final void writeTo(DataOutputStream dos) throws IOException {
        // Field widths must match readFrom: byte, byte, int, short, int, byte.
        dos.writeInt(this.flags);
        if (this.hasPrimaryType()) {
            dos.writeByte(this.primaryType);
        }
        if (this.hasSecondaryType()) {
            dos.writeByte(this.secondaryType);
        }
        if (this.hasCount()) {
            dos.writeInt(this.count);
        }
        if (this.hasPower()) {
            dos.writeShort(this.power);
        }
        if (this.hasBonus()) {
            dos.writeInt(this.bonus);
        }
        if (this.hasTier()) {
            dos.writeByte(this.tier);
        }
    }

    public final byte getSecondaryType() {
        return this.secondaryType;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    public final byte getTier() {
        return this.tier;
    }

    public final byte getPrimaryType() {
        return this.primaryType;
    }

    /**
     * Sets primaryType to 2 without setting bit 1, so writeTo leaves it out unless the mask
     * already has that bit.
     */
    public final void initPrimaryType() {
        this.primaryType = (byte)2;
    }
}
