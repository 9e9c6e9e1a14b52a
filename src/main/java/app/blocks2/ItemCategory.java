/*
 * Holds a kind byte and a count int, serialized behind a bitmask (1 kind, 2 count) that says which
 * of the two follow. Within this class flags change only in read, so values given to setKind or
 * setCount are written only if a mask read earlier already had their bit set.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemCategory implements Streamable {

    private byte kind;
    private int count;
    private int flags;

    private boolean hasKind() {
        return (flags & 1) != 0;
    }

    private boolean hasCount() {
        return (flags & 2) != 0;
    }

    public final byte getKind() {
        return kind;
    }

    public final void setKind(byte b) {
        kind = b;
    }

    public final void setCount(int i) {
        count = i;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasKind()) kind = in.readByte();
        if (hasCount()) count = in.readInt();
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasKind()) out.writeByte(kind);
        if (hasCount()) out.writeInt(count);
    }

    public final int getCount() {
        return count;
    }

    /**
     * Returns the same value as getCount; no separate requirement field is stored.
     */
    public final int getRequirement() {
        return getCount();
    }

    /**
     * NAMES, COLOR_VALUES and COLOR_HEX each hold nine entries, one per position.
     */
    public static final String[] NAMES = {"银子", "元宝", "声望", "阅历", "咒印", "境界", "灵石", "体力", "臣子令"};
    public static final int[] COLOR_VALUES = {0xFFFFFF00, 0xFFFFFF00, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF0000FF, 0xFF0000FF, 0xFFFFFFFF, 0xFFFFFFFF,
        0xFFFFFFFF};
    public static final String[] COLOR_HEX = {"FF00d8d0", "FFFFFF00", "FFFFFFFF", "FFFFFFFF", "FF0000FF", "FF0000FF", "FFFFFFFF", "FFFFFFFF", "FFFFFFFF"};
}
