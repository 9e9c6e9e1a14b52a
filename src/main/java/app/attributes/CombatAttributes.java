/*
 * Holds a set of combat-related values that travel as a flag-prefixed Streamable record. readFrom
 * fills the fields from a DataInputStream, and writeTo emits them in the same order. An int mask
 * leads the record, and each optional field appears only when its bit is set, so reader and writer
 * must agree on both bit assignment and field order. The class has no setters, so the mask and
 * values come only from readFrom, and writeTo re-emits what was last read. A static helper turns a
 * small byte into text built from two lookup tables.
 */
package app.attributes;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CombatAttributes
implements Streamable {
    /**
     * Fifteen display labels, public so other code can pick one by its position.
     */
    public static final String[] ATTRIBUTE_NAMES = new String[]{"\u751f\u547d\u4e0a\u9650", "\u6b66\u529b\u653b\u51fb", "\u6b66\u529b\u9632\u5fa1", "\u6280\u80fd\u653b\u51fb", "\u6280\u80fd\u9632\u5fa1", "\u6cd5\u672f\u653b\u51fb", "\u6cd5\u672f\u9632\u5fa1", "\u66b4\u51fb\u51e0\u7387", "\u95ea\u907f\u51e0\u7387", "\u547d\u4e2d\u51e0\u7387", "\u683c\u6321\u51e0\u7387", "\u7834\u51fb\u51e0\u7387", "\u97e7\u6027\u51e0\u7387", "\u5fc5\u6740\u51e0\u7387", "\u5148\u653b\u503c"};
    /**
     * Units table, indexed by value % 10 in toChineseNumber.
     */
    private static final String[] DIGIT_NAMES = new String[]{"", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d"};
    /**
     * Tens table, indexed by the tens digit; its eleven entries cover tens digits 0 through 10.
     */
    private static final String[] TENS_NAMES = new String[]{"", "\u5341", "\u4e8c\u5341", "\u4e09\u5341", "\u56db\u5341", "\u4e94\u5341", "\u516d\u5341", "\u4e03\u5341", "\u516b\u5341", "\u4e5d\u5341", "\u767e"};
    private byte tier;
    private short[] ids;
    // bit mask of the fields present in the stream
    private int flags;
    private byte subTier = (byte)0;
    private String[] names = null;
    private int amount = 0;
    private int extra = 0;
    private boolean enabled = false;

    /**
     * Zero returns its own literal; otherwise the result is the tens entry followed by the units
     * entry. For 23, (23 - 3) / 10 = 2 picks TENS_NAMES[2] and 23 % 10 = 3 picks DIGIT_NAMES[3].
     * Only 0 to 109 stay inside the tables: a negative byte makes value % 10 negative, and 110 or
     * more gives a tens index above 10, and both throw ArrayIndexOutOfBoundsException.
     */
    public static String toChineseNumber(byte value) {
        if (value == 0) {
            return "\u96f6";
        }
        return String.valueOf(TENS_NAMES[(value - value % 10) / 10]) + DIGIT_NAMES[value % 10];
    }

    /**
     * Bits in stream order: 1 subTier, 2 names, 4 amount, 8 extra, 16 enabled, 32 tier, 64 ids.
     */
    private boolean hasAmount() {
        return (this.flags & 4) != 0;
    }

    private boolean hasExtra() {
        return (this.flags & 8) != 0;
    }

    private boolean hasEnabled() {
        return (this.flags & 16) != 0;
    }

    private boolean hasNames() {
        return (this.flags & 2) != 0;
    }

    private boolean hasIds() {
        return (this.flags & 64) != 0;
    }

    private boolean hasTier() {
        return (this.flags & 32) != 0;
    }

    private boolean hasSubTier() {
        return (this.flags & 1) != 0;
    }

    public final byte getTier() {
        return this.tier;
    }

    @Override
    public final void readFrom(DataInputStream dis) throws IOException {
        // Fields whose bit is clear are not touched, so they keep whatever value the object
        // already had.
        this.flags = dis.readInt();
        if (this.hasSubTier()) {
            this.subTier = dis.readByte();
        }
        if (this.hasNames()) {
            // Reset first, so a count of zero or less leaves null instead of a stale array.
            this.names = null;
            // The count is a signed 16-bit value, and each string that follows is in the modified
            // UTF-8 form that writeUTF produces.
            short len = dis.readShort();
            if (len > 0) {
                this.names = new String[len];
                for (int i = 0; i < len; ++i) {
                    this.names[i] = dis.readUTF();
                }
            }
        }
        if (this.hasAmount()) {
            this.amount = dis.readInt();
        }
        if (this.hasExtra()) {
            this.extra = dis.readInt();
        }
        if (this.hasEnabled()) {
            this.enabled = dis.readBoolean();
        }
        if (this.hasTier()) {
            this.tier = dis.readByte();
        }
        if (this.hasIds()) {
            this.ids = null;
            short len = dis.readShort();
            if (len > 0) {
                this.ids = new short[len];
                for (int i = 0; i < len; ++i) {
                    this.ids[i] = dis.readShort();
                }
            }
        }
    }

    @Override
    public final void writeTo(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
        if (this.hasSubTier()) {
            dos.writeByte(this.subTier);
        }
        if (this.hasNames()) {
            int len = 0;
            // A null array is written as count 0, which readFrom turns back into null, so a null
            // array and an empty array look the same after a round trip.
            len = this.names == null ? 0 : this.names.length;
            dos.writeShort(len);
            for (int i = 0; i < len; ++i) {
                // A null element is written as empty text, so it reads back as a non-null string.
                dos.writeUTF(this.names[i] == null ? "" : this.names[i]);
            }
        }
        if (this.hasAmount()) {
            dos.writeInt(this.amount);
        }
        if (this.hasExtra()) {
            dos.writeInt(this.extra);
        }
        if (this.hasEnabled()) {
            dos.writeBoolean(this.enabled);
        }
        if (this.hasTier()) {
            dos.writeByte(this.tier);
        }
        if (this.hasIds()) {
            int len = 0;
            // Same framing as names: a 16-bit count, with null written as 0, and then one short
            // per id.
            len = this.ids == null ? 0 : this.ids.length;
            dos.writeShort(len);
            for (int i = 0; i < len; ++i) {
                dos.writeShort(this.ids[i]);
            }
        }
    }

    public final String[] getNames() {
        return this.names;
    }

    public final int getExtra() {
        return this.extra;
    }

    public final int getAmount() {
        return this.amount;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final byte getSubTier() {
        return this.subTier;
    }

    public final short[] getIds() {
        return this.ids;
    }
}
