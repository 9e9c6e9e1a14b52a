/*
 * Holds the result of one actor-versus-actor fight and converts it to and from a binary stream led
 * by an int bit mask. The fight consists of two actor indexes, a win count, a winner-side byte and
 * a battle id. read and write handle these fields in ascending bit order behind the same flag
 * tests. toLines flattens the present fields into alternating depth and text entries. toString
 * turns those entries into indented lines, and ObnoFenGuildBattle embeds them in its own listing.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ObnoFenActorBattle implements Streamable {

    private boolean hasActor1Idx() {
        return (presenceFlags & 1) != 0;
    }

    private boolean hasWinCount() {
        return (presenceFlags & 4) != 0;
    }

    private boolean hasActor2Idx() {
        return (presenceFlags & 2) != 0;
    }

    private boolean hasWinnerIsRight() {
        return (presenceFlags & 8) != 0;
    }

    private boolean hasBattleId() {
        return (presenceFlags & 0x10) != 0;
    }

    private short actor1Idx;
    private short actor2Idx;
    private short winCount;
    private int battleId;
    private byte winnerIsRight;
    // Bit mask of the fields carried in the stream
    private int presenceFlags;

    // Pairs of (indent depth, text) describing the present fields
    public final ArrayList<Object> toLines(int depth) {
        ArrayList<Object> lines = new ArrayList<Object>();
        if (hasActor1Idx()) {
            // The depth is added before each text, so the list always alternates Integer then
            // String; both toString here and the guild listing depend on that pairing.
            lines.add(Integer.valueOf(depth));
            lines.add("actor1Idx=" + actor1Idx);
        }
        if (hasActor2Idx()) {
            lines.add(Integer.valueOf(depth));
            lines.add("actor2Idx=" + actor2Idx);
        }
        if (hasWinCount()) {
            lines.add(Integer.valueOf(depth));
            lines.add("winCount=" + winCount);
        }
        if (hasWinnerIsRight()) {
            lines.add(Integer.valueOf(depth));
            lines.add("winerIsRight=" + winnerIsRight);
        }
        if (hasBattleId()) {
            lines.add(Integer.valueOf(depth));
            lines.add("battleId=" + battleId);
        }
        return lines;
    }

    public final short getActor2Idx() {
        return actor2Idx;
    }

    @Override
	public final void read(DataInputStream ins) throws IOException {
        // Bits: 1 actor1Idx, 2 actor2Idx, 4 winCount, 8 winnerIsRight, 0x10 battleId. A clear bit
        // leaves that field at its previous value.
        presenceFlags = ins.readInt();
        if (hasActor1Idx()) {
            actor1Idx = ins.readShort();
        }
        if (hasActor2Idx()) {
            actor2Idx = ins.readShort();
        }
        if (hasWinCount()) {
            winCount = ins.readShort();
        }
        if (hasWinnerIsRight()) {
            winnerIsRight = ins.readByte();
        }
        if (hasBattleId()) {
            battleId = ins.readInt();
        }
    }

    @Override
	public final void write(DataOutputStream outs) throws IOException {
        outs.writeInt(presenceFlags);
        if (hasActor1Idx()) {
            outs.writeShort(actor1Idx);
        }
        if (hasActor2Idx()) {
            outs.writeShort(actor2Idx);
        }
        if (hasWinCount()) {
            outs.writeShort(winCount);
        }
        if (hasWinnerIsRight()) {
            outs.writeByte(winnerIsRight);
        }
        if (hasBattleId()) {
            outs.writeInt(battleId);
        }
    }

    public final short getActor1Idx() {
        return actor1Idx;
    }

    public final short getWinCount() {
        return winCount;
    }

    public final int getBattleId() {
        return battleId;
    }

    public final byte getWinnerIsRight() {
        return winnerIsRight;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ObnoFenActorBattle:\n");
        ArrayList lines = toLines(0);
        for (int i = 0; i < lines.size(); i++) {
            // The i++ here consumes the depth entry and the loop's own i++ then skips past the
            // text, so the list must hold an even number of entries.
            int len = ((Integer) lines.get(i++)).intValue();
            String str = (String) lines.get(i);
            StringBuilder indent = new StringBuilder("");
            // Two spaces are added per depth level; toString passes depth 0, so its own lines
            // carry no indent.
            for (int k = 0; k < len; k++) {
                indent.append("  ");
            }
            sb.append(indent.toString() + str + "\n");
        }
        return sb.toString();
    }
}
