/*
 * Carries two optional bytes and a short count, framed by a leading int of flags (bits 1, 2, 4)
 * that read and write test in the same order. The setters change values but not flags, so a value
 * set on an instance is written only once its bit is on, which enableFirstAndSecond provides for
 * the two bytes.
 */
package app.document;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemSlot implements Streamable {

    private boolean hasSecond() {
        return (flags & 2) != 0;
    }

    private boolean hasCount() {
        return (flags & 4) != 0;
    }

    private boolean hasFirst() {
        return (flags & 1) != 0;
    }

    public final byte getFirst() {
        return first;
    }

    public final void setSecond(byte second) {
        this.second = second;
    }

    private byte first;
    private byte second;
    private short count;
    private int flags;

    @Override
    public final void read(DataInputStream dataIn)
            throws IOException {
        this.flags = dataIn.readInt();
        if (hasFirst()) {
            first = dataIn.readByte();
        }
        if (hasSecond()) {
            second = dataIn.readByte();
        }
        if (hasCount()) {
            count = dataIn.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream dataOut)
            throws IOException {
        dataOut.writeInt(flags);
        if (hasFirst()) {
            dataOut.writeByte(first);
        }
        if (hasSecond()) {
            dataOut.writeByte(second);
        }
        if (hasCount()) {
            dataOut.writeShort(count);
        }
    }


    public final byte getSecond() {
        return second;
    }

    public final void setFirst(byte first) {
        this.first = first;
    }

    public final short getCount() {
        return count;
    }

    public final void enableFirstAndSecond() {
        // 3 is bits 1 and 2 together; bit 4 for count is left as it was.
        flags |= 3;
    }
}
