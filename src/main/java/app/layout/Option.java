/*
 * Streams a name, alias, tag, level, enabled flag and visible flag, each optional behind an int
 * mask with bits 1, 2, 4, 8, 0x10 and 0x20 in that field order. read replaces the mask and fills
 * only flagged fields. write sends the mask unchanged and only the flagged fields.
 */
package app.layout;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Option implements Streamable {
    private String name;
    private String alias;
    private String tag;
    private short level;
    private boolean enabled;
    private boolean visible;
    private int flags;

    private boolean hasName() {
        return (flags & 1) != 0;
    }

    private boolean hasAlias() {
        return (flags & 2) != 0;
    }

    private boolean hasTag() {
        return (flags & 4) != 0;
    }

    private boolean hasLevel() {
        return (flags & 8) != 0;
    }

    private boolean hasEnabled() {
        return (flags & 0x10) != 0;
    }

    private boolean hasVisible() {
        return (flags & 0x20) != 0;
    }

    public final short getLevel() {
        return level;
    }

    /**
     * The setters store values without changing the mask, so a value set here is sent only if its
     * bit was already set by read.
     */
    public final void setName(String s) {
        name = s;
    }

    public final void setVisible(boolean v) {
        visible = v;
    }

    public final void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * Fields with a clear bit keep the values they had, including any set through the setters.
     */
    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasName()) {
            name = dataStream.readUTF();
        }

        if (hasAlias()) {
            alias = dataStream.readUTF();
        }

        if (hasTag()) {
            tag = dataStream.readUTF();
        }

        if (hasLevel()) {
            level = dataStream.readShort();
        }

        if (hasEnabled()) {
            enabled = dataStream.readBoolean();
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
            // Null name, alias and tag are sent as empty strings, so they come back as empty, not
            // null.
            if (name == null) {
                n = "";
            } else {
                n = name;
            }
            dataStream.writeUTF(n);
        }

        if (hasAlias()) {
            String a;
            if (alias == null) {
                a = "";
            } else {
                a = alias;
            }
            dataStream.writeUTF(a);
        }

        if (hasTag()) {
            String t;
            if (tag == null) {
                t = "";
            } else {
                t = tag;
            }
            dataStream.writeUTF(t);
        }

        // level goes out as a signed 16-bit value; enabled and visible go out as one byte each.
        if (hasLevel()) {
            dataStream.writeShort(level);
        }

        if (hasEnabled()) {
            dataStream.writeBoolean(enabled);
        }

        if (hasVisible()) {
            dataStream.writeBoolean(visible);
        }
    }
}
