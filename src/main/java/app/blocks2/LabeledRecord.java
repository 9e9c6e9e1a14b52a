/*
 * Carries one optional UTF string whose presence is bit 1 of an int flags word. With the bit set,
 * writeTo sends a null label as an empty string, so a null label comes back from readFrom as "".
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Record with optional label.
 * Layout: int flags + cond(utf label).
 */
public final class LabeledRecord implements Streamable {
    private int flags;
    private String label = null;

    private boolean hasLabel() {
        return (flags & 1) != 0;
    }

    public final String getLabel() {
        return label;
    }

    public final String getText() {
        // Returns the same value as getLabel.
        return getLabel();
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
