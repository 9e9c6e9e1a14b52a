/*
 * Holds one optional UTF label gated by bit 1 of an int flags word. readFrom and writeTo handle it
 * the same way, and when the bit is set a null label is written as an empty string.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Optional-label record: int flags + cond(utf label).
 */
public final class NamedRecord implements Streamable {
    private String label;
    private int flags;

    private boolean hasLabel() {
        return (flags & 1) != 0;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final void readFrom(DataInputStream in) throws IOException {
        flags = in.readInt();
        if (hasLabel()) {
            label = in.readUTF();
        }
    }

    @Override
    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(flags);
        if (hasLabel()) {
            out.writeUTF(label == null ? "" : label);
        }
    }
}
