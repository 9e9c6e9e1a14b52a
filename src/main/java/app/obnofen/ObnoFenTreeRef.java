/*
 * Serializes a 32-bit flag mask, then an optional code byte (bit 1) and an optional GuildRecord
 * payload (bit 2). The payload is framed as a 16-bit length followed by that record's own
 * serialized bytes. No setters exist, so the fields get values only through readFrom.
 */
package app.obnofen;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ObnoFenTreeRef implements Streamable {
    private byte code;
    private GuildRecord payload;
    // Bit mask telling which of the fields above are present on the wire
    private int flags;

    public ObnoFenTreeRef() {
    }

    private boolean hasPayload() {
        return (this.flags & 2) != 0;
    }

    private boolean hasCode() {
        return (this.flags & 1) != 0;
    }

    public final byte getCode() {
        return this.code;
    }

    @Override
    public final void readFrom(DataInputStream input) throws IOException {
        int flagMask = input.readInt();
        // The whole mask is replaced, so a field whose bit is now clear keeps its value from an
        // earlier read.
        this.flags = flagMask;
        if (this.hasCode()) {
            this.code = input.readByte();
        }
        if (this.hasPayload()) {
            // Payload is a length-prefixed blob; a zero length leaves it unset
            int blobLen = input.readUnsignedShort();
            if (blobLen > 0) {
                byte[] blob = new byte[blobLen];
                // readFully throws EOFException if the stream ends before all blobLen bytes are
                // read.
                input.readFully(blob);
                ByteArrayInputStream bin = new ByteArrayInputStream(blob);
                DataInputStream din = new DataInputStream(bin);
                this.payload = null;
                this.payload = new GuildRecord();
                // The record parses from its own buffer, so any bytes it leaves unread do not
                // shift the outer stream.
                this.payload.readFrom(din);
                din.close();
                bin.close();
            }
        }
    }

    @Override
    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(this.flags);
        if (this.hasCode()) {
            output.writeByte(this.code);
        }
        if (this.hasPayload()) {
            // A null payload is written as length 0.
            if (this.payload == null) {
                output.writeShort(0);
            } else {
                // Buffered first because the length must be written before the record's bytes.
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(bout);
                this.payload.writeTo(dout);
                byte[] serialized = bout.toByteArray();
                dout.close();
                bout.close();
                output.writeShort(serialized.length);
                output.write(serialized);
            }
        }
    }

    public final GuildRecord getPayload() {
        return this.payload;
    }
}
