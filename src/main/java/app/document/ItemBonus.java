/*
 * Holds up to three optional values, rank, power and extra, and streams them through the
 * read/write pair. A leading int of flags selects which values follow, each in bit order, so read
 * and write must test the same bits in the same order.
 */
package app.document;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemBonus implements Streamable {

    private boolean hasExtra() {
        return (flags & 4) != 0;
    }

    private boolean hasRank() {
        return (flags & 1) != 0;
    }

    private boolean hasPower() {
        return (flags & 2) != 0;
    }

    public final short getPower() {
        return power;
    }

    private short power;
    private byte rank;
    private byte extra;
    private int flags;

    @Override
    public final void read(DataInputStream dataIn)
            throws IOException {
        // Example: flags 5 (bits 1 and 4) means a rank byte then an extra byte follow, six bytes
        // in all, while power keeps whatever value it held before.
        this.flags = dataIn.readInt();
        if (hasRank()) {
            rank = dataIn.readByte();
        }
        if (hasPower()) {
            power = dataIn.readShort();
        }
        if (hasExtra()) {
            extra = dataIn.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream dataOut)
            throws IOException {
        dataOut.writeInt(flags);
        if (hasRank()) {
            dataOut.writeByte(rank);
        }
        if (hasPower()) {
            dataOut.writeShort(power);
        }
        if (hasExtra()) {
            dataOut.writeByte(extra);
        }
    }

    public final byte getRank() {
        return rank;
    }

    public final byte getExtra() {
        return extra;
    }
}
