/*
 * Reads and writes a flag int, then a UTF string when bit 0x01 is set and a byte when bit 0x02 is
 * set, in that order. setText only stores the string, so write omits it until enableText sets the
 * bit. Only read can set the byte bit, so a message built locally never carries the byte.
 */
package message.dialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import d.a.network.Streamable;

public final class TextByteMessage implements Streamable {
    private static final int HAS_TEXT = 0x01;
    private static final int HAS_BYTE = 0x02;

    private int flags;
    private String text = null;
    private byte byteValue = 0;

    @Override
    public final void read(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasText()) {
            text = in.readUTF();
        }
        if (hasByteValue()) {
            byteValue = in.readByte();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasText()) {
            // A null text is written as "", which reads back as an empty string.
            out.writeUTF(text == null ? "" : text);
        }
        if (hasByteValue()) {
            out.writeByte(byteValue);
        }
    }

    private boolean hasText() {
        return (flags & HAS_TEXT) != 0;
    }

    private boolean hasByteValue() {
        return (flags & HAS_BYTE) != 0;
    }

    public final String getText() {
        return text;
    }

    public final byte getByteValue() {
        return byteValue;
    }

    public final void setText(String value) {
        text = value;
    }

    /**
     * Sets the bit without clearing any others; there is no way to unset it except read.
     */
    public final void enableText() {
        flags |= HAS_TEXT;
    }
}
