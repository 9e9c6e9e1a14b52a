/*
 * Carries three auto-mode switches as a flag-prefixed Streamable record. readFrom reads an int
 * mask and then one boolean for each set bit, writeTo writes them back in the same order, and
 * toString lists only the switches whose bit is set. The clear methods reset a value to false but
 * leave the mask alone, so the next writeTo still writes a cleared switch, now as false.
 */
package app.attributes;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class MeridiansState
implements Streamable {
    // bit mask of the fields present in the stream
    private int flags;
    private boolean realmoneyAuto;
    private boolean gamemoneyAuto;
    private boolean auto;

    /**
     * Bits in stream order: 1 realmoneyAuto, 2 gamemoneyAuto, 4 auto.
     */
    private boolean hasAuto() {
        return (this.flags & 4) != 0;
    }

    private boolean hasRealmoneyAuto() {
        return (this.flags & 1) != 0;
    }

    private boolean hasGamemoneyAuto() {
        return (this.flags & 2) != 0;
    }

    @Override
    public final void readFrom(DataInputStream dis) throws IOException {
        // Switches whose bit is clear keep their previous value.
        this.flags = dis.readInt();
        if (this.hasRealmoneyAuto()) {
            this.realmoneyAuto = dis.readBoolean();
        }
        if (this.hasGamemoneyAuto()) {
            this.gamemoneyAuto = dis.readBoolean();
        }
        if (this.hasAuto()) {
            this.auto = dis.readBoolean();
        }
    }

    @Override
    public final void writeTo(DataOutputStream dos) throws IOException {
        dos.writeInt(this.flags);
        if (this.hasRealmoneyAuto()) {
            dos.writeBoolean(this.realmoneyAuto);
        }
        if (this.hasGamemoneyAuto()) {
            dos.writeBoolean(this.gamemoneyAuto);
        }
        if (this.hasAuto()) {
            dos.writeBoolean(this.auto);
        }
    }

    public final boolean isGamemoneyAuto() {
        return this.gamemoneyAuto;
    }

    public final boolean isRealmoneyAuto() {
        return this.realmoneyAuto;
    }

    public final boolean isAuto() {
        return this.auto;
    }

    public final void clearGamemoneyAuto() {
        this.gamemoneyAuto = false;
    }

    public final void clearAuto() {
        this.auto = false;
    }

    public final void clearRealmoneyAuto() {
        this.realmoneyAuto = false;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MeridiansState:\n");
        // pairs of indent level and text line
        ArrayList<Object> dbgCharSeqs = new ArrayList<Object>();
        if (this.hasRealmoneyAuto()) {
            dbgCharSeqs.add(0);
            dbgCharSeqs.add("isRealmoneyAuto=" + this.realmoneyAuto);
        }
        if (this.hasGamemoneyAuto()) {
            dbgCharSeqs.add(0);
            dbgCharSeqs.add("isGamemoneyAuto=" + this.gamemoneyAuto);
        }
        if (this.hasAuto()) {
            dbgCharSeqs.add(0);
            dbgCharSeqs.add("isAuto=" + this.auto);
        }
        // Walks the list two entries at a time. Every indent added above is 0, so lines have no
        // leading spaces. For example, with only bit 4 set and auto true, the result is the header
        // line followed by the line isAuto=true.
        for (int i = 0; i < dbgCharSeqs.size(); i += 2) {
            int indent = (Integer)dbgCharSeqs.get(i);
            String line = (String)dbgCharSeqs.get(i + 1);
            StringBuilder sb = new StringBuilder("");
            // Adds two spaces for each indent level.
            for (int j = 0; j < indent; ++j) {
                sb.append("  ");
            }
            builder.append(String.valueOf(sb.toString()) + line + "\n");
        }
        return builder.toString();
    }
}
