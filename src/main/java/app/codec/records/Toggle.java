/*
 * Serializes a toggle as a 4-byte mask followed by an int value (bit 1) and then a boolean (bit
 * 2), each present only when its bit is set. read and write test the same bits in the same order.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Toggle implements Streamable {
    // bitmask of the fields present in the serialized form
    private int flags;
    private int value;
    private boolean enabled;

    public final int getValue() {
        return this.value;
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        // Clear bits leave value and enabled as they were before this call.
        this.flags = dataInputStream.readInt();
        if (this.hasValue()) {
            this.value = dataInputStream.readInt();
        }
        if (this.hasEnabled()) {
            this.enabled = dataInputStream.readBoolean();
        }
    }

    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.flags);
        if (this.hasValue()) {
            dataOutputStream.writeInt(this.value);
        }
        if (this.hasEnabled()) {
            dataOutputStream.writeBoolean(this.enabled);
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Both checks are public and reflect the mask from the last read. Example: a mask of 3 carries
     * both fields, 9 bytes in all.
     */
    public final boolean hasEnabled() {
        return (this.flags & 0x2) != 0x0;
    }

    public final boolean hasValue() {
        return (this.flags & 0x1) != 0x0;
    }
}
