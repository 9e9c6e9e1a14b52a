/*
 * Reads and writes a flag int, then a UTF text under bit 0x01 and a short under bit 0x02, in that
 * order. There are no setters, so fields arrive only through read, and an instance that was never
 * read writes a single zero flag word.
 */
package message.dialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import d.a.network.Streamable;

public final class TextShortMessage implements Streamable {
    private static final int HAS_TEXT = 0x01;
    private static final int HAS_SHORT = 0x02;

    private int flags;
    private String text = null;
    private short shortValue = 0;

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasText()) {
            text = in.readUTF();
        }
        if (hasShortValue()) {
            shortValue = in.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasText()) {
            // A null text is written as "", so it reads back empty rather than null.
            out.writeUTF(text == null ? "" : text);
        }
        if (hasShortValue()) {
            out.writeShort(shortValue);
        }
    }

    private boolean hasText() {
        return (flags & HAS_TEXT) != 0;
    }

    private boolean hasShortValue() {
        return (flags & HAS_SHORT) != 0;
    }

    public final String getText() {
        return text;
    }

    public final short getShortValue() {
        return shortValue;
    }
}
