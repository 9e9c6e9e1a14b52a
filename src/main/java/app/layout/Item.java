/*
 * Streams a name, an enabled flag, a level and a visible flag. Each is present only if its bit is
 * set in an int mask (1 name, 2 enabled, 4 level, 8 visible), and they are written and read in
 * that order.
 */
package app.layout;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Item implements Streamable {
    private boolean enabled;
    private short level;
    private String name;
    private boolean visible;
    private int flags;

    /**
     * These public presence checks let callers tell a field that was absent apart from one that
     * was sent as false or empty.
     */
    public final boolean hasEnabled() {
        return (flags & 2) != 0;
    }

    private boolean hasLevel() {
        return (flags & 4) != 0;
    }

    public final boolean hasName() {
        return (flags & 1) != 0;
    }

    public final boolean hasVisible() {
        return (flags & 8) != 0;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getName() {
        return name;
    }

    public final short getLevel() {
        return level;
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Fields absent from the mask keep earlier values, so a fresh instance reports false, 0 or
     * null for them.
     */
    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasName()) {
            name = dataStream.readUTF();
        }

        if (hasEnabled()) {
            enabled = dataStream.readBoolean();
        }

        if (hasLevel()) {
            level = dataStream.readShort();
        }

        if (hasVisible()) {
            visible = dataStream.readBoolean();
        }
    }

    @Override
    public final void write(DataOutputStream dataStream) throws IOException {
        dataStream.writeInt(flags);

        if (hasName()) {
            String n;
            // A null name is written as an empty string.
            if (name == null) {
                n = "";
            } else {
                n = name;
            }
            dataStream.writeUTF(n);
        }

        if (hasEnabled()) {
            dataStream.writeBoolean(enabled);
        }

        if (hasLevel()) {
            dataStream.writeShort(level);
        }

        if (hasVisible()) {
            dataStream.writeBoolean(visible);
        }
    }
}
