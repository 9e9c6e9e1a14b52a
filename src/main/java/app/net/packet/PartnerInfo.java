/*
 * Serializes a partner record behind a 32-bit presence mask covering actorId, two short arrays
 * each preceded by a signed-short count, mode, extra and a fixed pair of ints. Each is present
 * only when its bit is set, in ascending bit order from 1 to 0x20. name, rank, score and weight
 * have setters and getters but never pass through read or write, so they hold only values set
 * locally. toString renders a debug dump of the actor id and both short arrays through
 * describeFields.
 */
package app.net.packet;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class PartnerInfo implements Streamable {
    
    // Pairs of (indent level, text) for toString
    private ArrayList describeFields() {
        // The list alternates an Integer indent level with its String line, so it always has an
        // even size. toString relies on that by taking two items per step.
        ArrayList lines = new ArrayList();
        if (hasActorId()) {
            // actorId sits at level 0 and every array line at level 1, so each array header and
            // its elements share the same indent.
            lines.add(Integer.valueOf(0));
            lines.add("actorID=" + this.actorId);
        }
        if (hasSelfValues()) {
            int len = (this.selfValues == null) ? 0 : this.selfValues.length;
            lines.add(Integer.valueOf(1));
            lines.add("selfValues: short[" + len + "]");
            for (int j = 0; j < len; j++) {
                lines.add(Integer.valueOf(1));
                lines.add("selfValues[" + j + "]=" + this.selfValues[j]);
            }
        }
        if (hasAddValues()) {
            int len = (this.addValues == null) ? 0 : this.addValues.length;
            lines.add(Integer.valueOf(1));
            lines.add("addValues: short[" + len + "]");
            for (int j = 0; j < len; j++) {
                lines.add(Integer.valueOf(1));
                lines.add("addValues[" + j + "]=" + this.addValues[j]);
            }
        }
        return lines;
    }

    private boolean hasActorId() { return (this.flags & 1) != 0; }
	
	private boolean hasSelfValues() { return (this.flags & 2) != 0; }
	
	private boolean hasAddValues() { return (this.flags & 4) != 0; }
	
	private boolean hasMode() { return (this.flags & 8) != 0; }
	
	private boolean hasExtra() { return (this.flags & 0x10) != 0; }
	
	private boolean hasStats() { return (this.flags & 0x20) != 0; }

    public final byte getMode() { return this.mode; }

    public final void setWeight(int weight) { this.weight = weight; }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.flags = in.readInt();
        if (hasActorId()) this.actorId = in.readInt();
        if (hasSelfValues()) {
            this.selfValues = null;
            // readShort is signed, so a length of zero or less leaves selfValues null.
            int len = in.readShort();
            if (len > 0) {
                this.selfValues = new short[len];
                for (int j = 0; j < len; j++) {
                    this.selfValues[j] = in.readShort();
                }
            }
        }
        if (hasAddValues()) {
            this.addValues = null;
            int len = in.readShort();
            if (len > 0) {
                this.addValues = new short[len];
                for (int j = 0; j < len; j++) {
                    this.addValues[j] = in.readShort();
                }
            }
        }
        if (hasMode()) this.mode = in.readByte();
        if (hasExtra()) this.extra = in.readShort();
        // The stats pair has no length prefix: bit 0x20 always means exactly two ints, eight
        // bytes, and a fresh two-element array replaces the old one.
        if (hasStats()) {
            this.stats = new int[2];
            this.stats[0] = in.readInt();
            this.stats[1] = in.readInt();
        }
    }

    @Override
    public final void write(DataOutputStream out) throws IOException {
        // Example: flags 0x21 writes the mask, the int actorId and the two stats ints, 16 bytes in
        // all. write takes stats[0] and stats[1] directly whenever bit 0x20 is set.
        out.writeInt(this.flags);
        if (hasActorId()) out.writeInt(this.actorId);
        int len;
        if (hasSelfValues()) {
            len = (this.selfValues == null) ? 0 : this.selfValues.length;
            out.writeShort(len);
            for (int j = 0; j < len; j++) {
                out.writeShort(this.selfValues[j]);
            }
        }
        if (hasAddValues()) {
            len = (this.addValues == null) ? 0 : this.addValues.length;
            out.writeShort(len);
            for (int j = 0; j < len; j++) {
                out.writeShort(this.addValues[j]);
            }
        }
        if (hasMode()) out.writeByte(this.mode);
        if (hasExtra()) out.writeShort(this.extra);
        if (hasStats()) {
            out.writeInt(this.stats[0]);
            out.writeInt(this.stats[1]);
        }
    }

    public final void setName(String name) { this.name = name; }

    public final int getWeight() { return this.weight; }

    public final void setActorId(int actorId) { this.actorId = actorId; }

    public final void setRank(int rank) { this.rank = rank; }

    public final short[] getSelfValues() { return this.selfValues; }

    /**
     * Returns the same array as getSelfValues, not the int pair stored under bit 0x20.
     */
    public final short[] getStats() { return getSelfValues(); }

    public final void setScore(int score) { this.score = score; }

    public final short[] getAddValues() { return this.addValues; }

    /**
     * Returns the same array as getAddValues.
     */
    public final short[] getGains() { return getAddValues(); }

    /**
     * Clears the mask and the array fields. actorId, mode and extra keep their values but are not
     * written until their bits are set again.
     */
    public final void reset() {
        this.flags = 0;
        this.selfValues = null;
        this.addValues = null;
        this.stats = null;
    }

    /**
     * Only this method sets the bit, while setActorId stores the value without it, so both calls
     * are needed for write to emit the id.
     */
    public final void enableActorId() { this.flags |= 1; }

    public final String getName() { return this.name; }

    public final int getRank() { return this.rank; }

    public final int getScore() { return this.score; }

    public final int getActorId() { return this.actorId; }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PartnerInfo:\n");
        ArrayList lines = describeFields();
        for (int i = 0; i < lines.size(); ) {
            // Each step consumes an indent level and its text. Level n yields 2n spaces, so level
            // 1 lines start with two spaces.
            int level = ((Integer) lines.get(i++)).intValue();
            String text = (String) lines.get(i++);
            StringBuilder indent = new StringBuilder("");
            for (int lvl = 0; lvl < level; lvl++) {
                indent.append("  ");
            }
            sb.append(String.valueOf(indent.toString()) + text + "\n");
        }
        return sb.toString();
    }
	
	private int[] stats;
	private int rank;
	private int actorId;
	private String name;
	private int score;
	private int weight;
	private byte mode;
	private short extra;
	private short[] addValues;
	private short[] selfValues;
	// Bit mask of the fields present in the stream
	private int flags;
}
