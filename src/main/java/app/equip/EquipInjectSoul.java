/*
 * Reads and writes three optional fields as a 32-bit flag mask followed only by the fields whose
 * bits are set, in the fixed order lock-id byte array (bit 1), equip id (bit 2) and consume index
 * (bit 4). The setters store values but never touch the mask, so a caller must also call addFlags
 * with the matching bits or writeTo leaves those values out. readFrom mirrors writeTo field for
 * field. toString prints the pairs that buildDescription produces.
 */
package app.equip;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class EquipInjectSoul implements Streamable {
    // Bit mask telling which of the fields below are present on the wire
    private int flags;
    private byte[] propLockIdArr;
    private long equipId;
    private byte consumeEquipIndex;

    public EquipInjectSoul() {
    }

    /**
     * Does not set bit 4, so writeTo skips this value unless addFlags(4) is also called.
     */
    public final void setConsumeEquipIndex(byte value) {
        this.consumeEquipIndex = value;
    }

    /**
     * ORs bits into the mask, so bits only accumulate and cannot be cleared here; for example
     * addFlags(1) then addFlags(4) gives 5, and writeTo then emits the lock array and consume
     * index but no equip id.
     */
    public final void addFlags(int mask) {
        this.flags |= mask;
    }

    public final void setEquipId(long id) {
        this.equipId = id;
    }

    @Override
    public final void readFrom(DataInputStream input) throws IOException {
        // The whole mask is replaced, so fields whose bits are now clear keep whatever values they
        // held before this read.
        this.flags = input.readInt();
        if (this.hasPropLockIdArr()) {
            // Cleared before the count is read, so a count of zero or less leaves null rather than
            // an array from an earlier read.
            this.propLockIdArr = null;
            // The count is a signed 16-bit value.
            int count = input.readShort();
            if (count > 0) {
                this.propLockIdArr = new byte[count];
                for (int i = 0; i < count; ++i) {
                    this.propLockIdArr[i] = input.readByte();
                }
            }
        }
        if (this.hasEquipId()) {
            this.equipId = input.readLong();
        }
        if (this.hasConsumeEquipIndex()) {
            this.consumeEquipIndex = input.readByte();
        }
    }

    @Override
    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
        if (this.hasPropLockIdArr()) {
            // A null array is written as count 0, which readFrom turns back into null, so an empty
            // array and null both come back as null.
            int count = this.propLockIdArr == null ? 0 : this.propLockIdArr.length;
            output.writeShort(count);
            // One raw byte per element with no per-element prefix; for example {3, 7} is written
            // as 00 02 03 07 after the mask.
            for (int i = 0; i < count; ++i) {
                output.writeByte(this.propLockIdArr[i]);
            }
        }
        if (this.hasEquipId()) {
            output.writeLong(this.equipId);
        }
        if (this.hasConsumeEquipIndex()) {
            output.writeByte(this.consumeEquipIndex);
        }
    }

    private boolean hasConsumeEquipIndex() {
        return (this.flags & 4) != 0;
    }

    private boolean hasPropLockIdArr() {
        return (this.flags & 1) != 0;
    }

    private boolean hasEquipId() {
        return (this.flags & 2) != 0;
    }

    public final void setPropLockIdArr(byte[] arr) {
        this.propLockIdArr = arr;
    }

    // Alternating entries: indent depth (Integer) followed by the line text (String)
    private ArrayList buildDescription() {
        ArrayList<Object> lines = new ArrayList<Object>();
        if (this.hasPropLockIdArr()) {
            // A null array is listed as length 0 with only its header line.
            int len = this.propLockIdArr == null ? 0 : this.propLockIdArr.length;
            lines.add(1);
            lines.add("propLockIdArr: byte[" + len + "]");
            for (int i = 0; i < len; ++i) {
                lines.add(1);
                lines.add("propLockIdArr[" + i + "]=" + this.propLockIdArr[i]);
            }
        }
        if (this.hasEquipId()) {
            lines.add(0);
            lines.add("equipId=" + this.equipId);
        }
        if (this.hasConsumeEquipIndex()) {
            lines.add(0);
            lines.add("consumeEquipIndex=" + this.consumeEquipIndex);
        }
        return lines;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EquipInjectSoul:\n");
        ArrayList lines = this.buildDescription();
        // Each pass consumes two entries, a depth and its text; depth 1 becomes two leading
        // spaces.
        int i = 0;
        while (i < lines.size()) {
            int indent = (Integer)lines.get(i);
            ++i;
            String text = (String)lines.get(i);
            ++i;
            StringBuilder prefix = new StringBuilder("");
            for (int d = 0; d < indent; ++d) {
                prefix.append("  ");
            }
            sb.append(prefix.toString() + text + "\n");
        }
        return sb.toString();
    }
}
