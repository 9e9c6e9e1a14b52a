/*
 * Decodes and encodes an equipment record as a bitmask int followed by only the fields whose bits
 * are set, in ascending bit order from level (1) to ranges (4096). Scalars are written raw, and
 * each array is a signed short count followed by its elements. write mirrors read step for step,
 * so a record survives a round trip. getGradeName turns the rank byte into a material name plus a
 * grade from 1 to 10.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Equipment extends EmptyRecord implements Streamable {

    /**
     * Presence mask: 1 level, 2 power, 4 tier, 8 rank, 16 codes, 32 values, 64 icons, 128 weights,
     * 256 sockets, 512 bonuses, 1024 durability, 2048 tags, 4096 ranges.
     */
    private int flags;
    private byte level;
    private short power;
    private byte tier;
    private byte rank;
    private byte[] codes;
    private int[] values;
    private byte[] icons;
    private int[] weights;
    private byte sockets;
    private int[] bonuses;
    private int durability;
    private byte[] tags;
    private int[] ranges;

    private boolean hasRank() {
        return (flags & 8) != 0;
    }

    private boolean hasSockets() {
        return (flags & 256) != 0;
    }

    private boolean hasWeights() {
        return (flags & 128) != 0;
    }

    private boolean hasIcons() {
        return (flags & 64) != 0;
    }

    private boolean hasBonuses() {
        return (flags & 512) != 0;
    }

    private boolean hasTags() {
        return (flags & 2048) != 0;
    }

    private boolean hasRanges() {
        return (flags & 4096) != 0;
    }

    private boolean hasDurability() {
        return (flags & 1024) != 0;
    }

    private boolean hasValues() {
        return (flags & 32) != 0;
    }

    private boolean hasPower() {
        return (flags & 2) != 0;
    }

    private boolean hasLevel() {
        return (flags & 1) != 0;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The order of these blocks is the wire format and must match write exactly, or every
        // later field is misread. Fields whose bit is clear are left as an earlier read set them.
        flags = in.readInt();
        if (hasLevel()) {
            level = in.readByte();
        }
        if (hasPower()) {
            power = in.readShort();
        }
        if (hasTier()) {
            tier = in.readByte();
        }
        if (hasRank()) {
            rank = in.readByte();
        }
        if (hasCodes()) {
            // The array is cleared before its count is read, so a count of zero or below leaves it
            // null rather than empty or holding old data.
            codes = null;
            // The count is a signed short, so at most 32767 elements can be read into one array.
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                codes = new byte[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    codes[i] = in.readByte();
                }
            }
        }
        if (hasValues()) {
            values = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                values = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    values[i] = in.readInt();
                }
            }
        }
        if (hasIcons()) {
            icons = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                icons = new byte[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    icons[i] = in.readByte();
                }
            }
        }
        if (hasWeights()) {
            weights = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                weights = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    weights[i] = in.readInt();
                }
            }
        }
        // sockets is a single byte read between the weights and bonuses arrays, matching where bit
        // 256 falls in the ascending order.
        if (hasSockets()) {
            sockets = in.readByte();
        }
        if (hasBonuses()) {
            bonuses = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                bonuses = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    bonuses[i] = in.readInt();
                }
            }
        }
        if (hasDurability()) {
            durability = in.readInt();
        }
        if (hasTags()) {
            tags = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                tags = new byte[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    tags[i] = in.readByte();
                }
            }
        }
        // ranges, bit 4096, is the last field, so nothing follows it in the record.
        if (hasRanges()) {
            ranges = null;
            int arrayLength = in.readShort();
            if (arrayLength > 0) {
                ranges = new int[arrayLength];
                for (int i = 0; i < arrayLength; i++) {
                    ranges[i] = in.readInt();
                }
            }
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        int arrayLength;
        out.writeInt(flags);
        if (hasLevel()) {
            out.writeByte(level);
        }
        if (hasPower()) {
            out.writeShort(power);
        }
        if (hasTier()) {
            out.writeByte(tier);
        }
        if (hasRank()) {
            out.writeByte(rank);
        }
        if (hasCodes()) {
            // A null array is written as count 0, which read turns back into null, so null and an
            // empty array both arrive as null.
            arrayLength = codes == null ? 0 : codes.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeByte(codes[i]);
            }
        }
        if (hasValues()) {
            arrayLength = values == null ? 0 : values.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeInt(values[i]);
            }
        }
        if (hasIcons()) {
            arrayLength = icons == null ? 0 : icons.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeByte(icons[i]);
            }
        }
        if (hasWeights()) {
            arrayLength = weights == null ? 0 : weights.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeInt(weights[i]);
            }
        }
        if (hasSockets()) {
            out.writeByte(sockets);
        }
        if (hasBonuses()) {
            arrayLength = bonuses == null ? 0 : bonuses.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeInt(bonuses[i]);
            }
        }
        if (hasDurability()) {
            out.writeInt(durability);
        }
        if (hasTags()) {
            arrayLength = tags == null ? 0 : tags.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeByte(tags[i]);
            }
        }
        if (hasRanges()) {
            arrayLength = ranges == null ? 0 : ranges.length;
            out.writeShort(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                out.writeInt(ranges[i]);
            }
        }
    }

    /**
     * Getters return the stored arrays themselves, not copies, so changes made by a caller alter
     * what write later sends.
     */
    public final byte[] getIcons() {
        return icons;
    }

    public final int[] getWeights() {
        return weights;
    }

    public final byte[] getCodes() {
        return codes;
    }

    public final int[] getValues() {
        return values;
    }

    public final byte getSockets() {
        return sockets;
    }

    public final byte[] getTags() {
        return tags;
    }

    public final int[] getRanges() {
        return ranges;
    }

    public final int[] getBonuses() {
        return bonuses;
    }

    public final byte getRank() {
        return rank;
    }

    public final byte getLevel() {
        return level;
    }

    public final byte getTier() {
        return tier;
    }

    private boolean hasTier() {
        return (flags & 4) != 0;
    }

    private boolean hasCodes() {
        return (flags & 16) != 0;
    }

    public final short getPower() {
        return power;
    }

    public final int getDurability() {
        return durability;
    }

    // Each material spans ten grades; a remainder of 0 is grade 10 of the previous material.
    public final String getGradeName() {
        // Example: rank 23 gives index 2 and grade 3, producing MATERIAL_NAMES[2] + "3" + "级";
        // rank 20 gives 2 and 0, adjusted to index 1, grade 10. With twelve materials, only ranks
        // 1 to 120 map to an index in range; rank 0 gives index -1.
        int materialIndex = rank / 10;
        int grade = rank % 10;
        if (grade == 0) {
            materialIndex -= 1;
            grade = 10;
        }
        // The int grade is appended as decimal digits after the material name, followed by the
        // fixed suffix.
        return new StringBuilder(String.valueOf(MATERIAL_NAMES[materialIndex])).append(grade).append("级").toString();
    }

    /**
     * Twelve materials in the order getGradeName indexes them; material i covers ranks 10i+1
     * through 10i+10.
     */
    public static final String[] MATERIAL_NAMES = {"寒铁", "陨铁", "玄铁", "精银", "乌银", "炼银", "赤金", "黑金", "镏金", "炫金", "魔晶", "天晶"};
}
