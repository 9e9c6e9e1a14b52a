/*
 * Reads and writes an optional text, int count and short value, each present only when its bit in
 * the leading int flags is set (1, 2, 4), in that order on both sides.
 */
package app.document;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemLabel implements Streamable {

    private boolean hasCount() {
        return (flags & 2) != 0;
    }

    private boolean hasValue() {
        return (flags & 4) != 0;
    }

    private String text;
    private int count;
    private short value;
    /**
     * Only read assigns flags, so an instance writes the same sections it was read with.
     */
    private int flags;
    private boolean hasText() {
        return (flags & 1) != 0;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final void read(DataInputStream dataIn)
            throws IOException {
        this.flags = dataIn.readInt();
        if (hasText()) {
            this.text = dataIn.readUTF();
        }
        if (hasCount()) {
            this.count = dataIn.readInt();
        }
        if (hasValue()) {
            this.value = dataIn.readShort();
        }
    }

    @Override
    public final void write(DataOutputStream dataOut)
            throws IOException {
        dataOut.writeInt(flags);
        if (hasText()) {
            // A null text is sent as an empty string so the slot the flags promise is still
            // filled; reading it back yields "".
            if (text == null) {
                dataOut.writeUTF("");
            } else {
                dataOut.writeUTF(text);
            }
        }
        if (hasCount()) {
            dataOut.writeInt(count);
        }
        if (hasValue()) {
            dataOut.writeShort(value);
        }
    }

    public final int getCount() {
        return count;
    }

    public final short getValue() {
        return value;
    }
}
