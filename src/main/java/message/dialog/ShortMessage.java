/*
 * Reads and writes a flag int, followed by one short only when bit 0x01 is set. There are no
 * setters, so an instance that was never read writes just a zero flag word. A read without the bit
 * leaves shortValue at its previous value, which starts at 0.
 */
package message.dialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import d.a.network.Streamable;

public final class ShortMessage implements Streamable {
    private static final int HAS_SHORT = 0x01;

    private int flags;
    private short shortValue = 0;

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasShortValue()) {
            shortValue = in.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasShortValue()) {
            out.writeShort(shortValue);
        }
    }

    private boolean hasShortValue() {
        return (flags & HAS_SHORT) != 0;
    }

    public final short getShortValue() {
        return shortValue;
    }
}
