/*
 * Reads and writes a width, height, title and label, each optional behind an int mask: bit 1
 * width, 2 height, 4 title, 8 label, in that order on the stream. On read, fields with a clear bit
 * keep their previous values. On write, they are skipped.
 */
package app.layout;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Frame implements Streamable {
    private int width;
    private int height;
    private String title;
    private String label;
    private int flags;

    private boolean hasWidth() {
        return (flags & 1) != 0;
    }

    private boolean hasHeight() {
        return (flags & 2) != 0;
    }

    private boolean hasTitle() {
        return (flags & 4) != 0;
    }

    private boolean hasLabel() {
        return (flags & 8) != 0;
    }

    public final int getHeight() {
        return height;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Zeroes the value only. With bit 1 still set, write sends 0; with it clear, width is not sent
     * at all.
     */
    public final void resetWidth() {
        width = 0;
    }

    public final int getWidth() {
        return width;
    }

    public final void resetHeight() {
        height = 0;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Stores the string without setting bit 4, so it is written only if that bit came set from
     * read.
     */
    public final void setTitle(String str) {
        title = str;
    }

    public final void setLabel(String str) {
        label = str;
    }

    @Override
    public final void read(DataInputStream dataStream) throws IOException {
        flags = dataStream.readInt();

        if (hasWidth()) {
            width = dataStream.readInt();
        }

        if (hasHeight()) {
            height = dataStream.readInt();
        }

        if (hasTitle()) {
            title = dataStream.readUTF();
        }

        if (hasLabel()) {
            label = dataStream.readUTF();
        }
    }

    @Override
    public final void write(DataOutputStream dataStream) throws IOException {
        dataStream.writeInt(flags);

        if (hasWidth()) {
            dataStream.writeInt(width);
        }

        if (hasHeight()) {
            dataStream.writeInt(height);
        }

        if (hasTitle()) {
            String t;
            // A null title or label is written as an empty string and reads back as empty.
            if (title == null) {
                t = "";
            } else {
                t = title;
            }
            dataStream.writeUTF(t);
        }

        if (hasLabel()) {
            String l;
            if (label == null) {
                l = "";
            } else {
                l = label;
            }
            dataStream.writeUTF(l);
        }
    }
}
