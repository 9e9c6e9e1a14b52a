/*
 * Holds the outcome of a guild-versus-guild battle and converts it to and from a binary stream led
 * by an int bit mask. read and write handle the fields in ascending bit order, each behind the
 * same flag test. The order runs from the two guild names through the two actor-name arrays, the
 * kill counts, the winner side and the node index, ending with the nested actor fights. Each
 * nested ObnoFenActorBattle is framed by a 16-bit byte length, so it decodes from its own buffer.
 * toLines builds alternating depth and text entries and folds in each fight's own toLines output;
 * toString renders them as indented text.
 */
package app.obnofen;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ObnoFenGuildBattle implements Streamable {

    private boolean hasGuild2Name() {
        return (presenceFlags & 2) != 0;
    }

    private boolean hasWinGuildIsRight() {
        return (presenceFlags & 0x40) != 0;
    }

    private boolean hasGuild2KillNum() {
        return (presenceFlags & 0x20) != 0;
    }

    private boolean hasGuild1KillNum() {
        return (presenceFlags & 0x10) != 0;
    }

    private boolean hasGuild2ActorNames() {
        return (presenceFlags & 8) != 0;
    }

    private boolean hasNodeIdx() {
        return (presenceFlags & 0x80) != 0;
    }

    private boolean hasActorBattles() {
        return (presenceFlags & 0x100) != 0;
    }

    private boolean hasGuild1Name() {
        return (presenceFlags & 1) != 0;
    }

    private boolean hasGuild1ActorNames() {
        return (presenceFlags & 4) != 0;
    }

    private String guild1Name;
    private String guild2Name;
    private String[] guild1ActorNames;
    private String[] guild2ActorNames;
    private short guild1KillNum;
    private short guild2KillNum;
    private ObnoFenActorBattle[] actorBattles;
    // Bit mask of the fields carried in the stream
    private int presenceFlags;

    // Pairs of (indent depth, text) describing the present fields
    private ArrayList<Object> toLines() {
        ArrayList<Object> lines = new ArrayList<Object>();
        if (hasGuild1Name()) {
            lines.add(Integer.valueOf(0));
            lines.add("guild1Name=" + guild1Name);
        }
        if (hasGuild2Name()) {
            lines.add(Integer.valueOf(0));
            lines.add("guild2Name=" + guild2Name);
        }
        if (hasGuild1ActorNames()) {
            int i;
            // A null array is listed with size 0 and no element lines.
            if (guild1ActorNames == null) {
                i = 0;
            } else {
                i = guild1ActorNames.length;
            }
            lines.add(Integer.valueOf(1));
            lines.add("guild1ActorNameArray: String[" + i + "]");
            for (int sm = 0; sm < i; sm++) {
                lines.add(Integer.valueOf(1));
                lines.add("guild1ActorNameArray[" + sm + "]=" + guild1ActorNames[sm]);
            }
        }
        if (hasGuild2ActorNames()) {
            int i;
            if (guild2ActorNames == null) {
                i = 0;
            } else {
                i = guild2ActorNames.length;
            }
            lines.add(Integer.valueOf(1));
            lines.add("guild2ActorNameArray: String[" + i + "]");
            for (int sm = 0; sm < i; sm++) {
                lines.add(Integer.valueOf(1));
                lines.add("guild2ActorNameArray[" + sm + "]=" + guild2ActorNames[sm]);
            }
        }
        if (hasGuild1KillNum()) {
            lines.add(Integer.valueOf(0));
            lines.add("guild1KillNum=" + guild1KillNum);
        }
        if (hasGuild2KillNum()) {
            lines.add(Integer.valueOf(0));
            lines.add("guild2KillNum=" + guild2KillNum);
        }
        if (hasWinGuildIsRight()) {
            lines.add(Integer.valueOf(0));
            lines.add("winGuildIsRight=" + winGuildIsRight);
        }
        if (hasNodeIdx()) {
            lines.add(Integer.valueOf(0));
            lines.add("nodeIdx=" + nodeIdx);
        }
        if (hasActorBattles()) {
            int ic;
            if (actorBattles == null) {
                ic = 0;
            } else {
                ic = actorBattles.length;
            }
            lines.add(Integer.valueOf(1));
            lines.add("actorBattleArray: ObnoFenActorBattle[" + ic + "]");
            for (int sm = 0; sm < ic; sm++) {
                // Null slots are skipped here, so the header count can be larger than the number
                // of fights actually listed.
                if (actorBattles[sm] != null) {
                    lines.add(Integer.valueOf(1));
                    lines.add("actorBattleArray[" + sm + "]");
                    // Each fight lists its lines at depth 1, the same depth as its header. For
                    // example, one fight with actor1Idx=3 prints as "  actorBattleArray:
                    // ObnoFenActorBattle[1]", then "  actorBattleArray[0]", then "  actor1Idx=3".
                    lines.addAll(actorBattles[sm].toLines(1));
                }
            }
        }
        return lines;
    }

    /**
     * These two fields are declared after toLines but are read, written and listed like the
     * others, as bits 0x40 and 0x80.
     */
    private byte winGuildIsRight;
    private byte nodeIdx;

    public final short getGuild1KillNum() {
        return guild1KillNum;
    }

    @Override
	public final void read(DataInputStream ins) throws IOException {
        // Loop counter for the actorBattles array, declared up front.
        int i2 = 0;
        presenceFlags = ins.readInt();
        if (hasGuild1Name()) {
            // readUTF takes a 2-byte length followed by modified UTF-8 bytes, the same form
            // writeUTF produces.
            guild1Name = ins.readUTF();
        }
        if (hasGuild2Name()) {
            guild2Name = ins.readUTF();
        }
        if (hasGuild1ActorNames()) {
            // Cleared first, so a count of zero or below leaves the array null instead of keeping
            // an older one.
            guild1ActorNames = null;
            // The count is a signed short, so only 1..32767 produces an array.
            short len = ins.readShort();
            if (len > 0) {
                guild1ActorNames = new String[len];
                for (int i = 0; i < len; i++) {
                    guild1ActorNames[i] = ins.readUTF();
                }
            }
        }
        if (hasGuild2ActorNames()) {
            guild2ActorNames = null;
            short len = ins.readShort();
            if (len > 0) {
                guild2ActorNames = new String[len];
                for (int i = 0; i < len; i++) {
                    guild2ActorNames[i] = ins.readUTF();
                }
            }
        }
        if (hasGuild1KillNum()) {
            guild1KillNum = ins.readShort();
        }
        if (hasGuild2KillNum()) {
            guild2KillNum = ins.readShort();
        }
        if (hasWinGuildIsRight()) {
            winGuildIsRight = ins.readByte();
        }
        if (hasNodeIdx()) {
            nodeIdx = ins.readByte();
        }
        if (hasActorBattles()) {
            actorBattles = null;
            short len = ins.readShort();
            if (len > 0) {
                actorBattles = new ObnoFenActorBattle[len];
                for (; i2 < len; i2++) {
                    // Each element is prefixed by its byte length; 0 means absent
                    int arrLen = ins.readUnsignedShort();
                    byte[] buf;
                    ByteArrayInputStream bais;
                    DataInputStream dis;
                    // A zero length leaves this slot null. Otherwise exactly arrLen bytes are
                    // taken from ins for this element, whatever ObnoFenActorBattle.read consumes.
                    if (arrLen > 0) {
                        buf = new byte[arrLen];
                        ins.readFully(buf);
                        bais = new ByteArrayInputStream(buf);
                        dis = new DataInputStream(bais);
                        actorBattles[i2] = null;
                        actorBattles[i2] = new ObnoFenActorBattle();
                        actorBattles[i2].read(dis);
                        dis.close();
                        bais.close();
                    }
                }
            }
        }
    }

    @Override
	public final void write(DataOutputStream outs) throws IOException {
        outs.writeInt(presenceFlags);
        if (hasGuild1Name()) {
            // A null name is written as "", so it reads back as an empty string rather than null.
            if (guild1Name == null) {
                outs.writeUTF("");
            } else {
                outs.writeUTF(guild1Name);
            }
        }
        if (hasGuild2Name()) {
            if (guild2Name == null) {
                outs.writeUTF("");
            } else {
                outs.writeUTF(guild2Name);
            }
        }
        if (hasGuild1ActorNames()) {
            int i;
            if (guild1ActorNames == null) {
                i = 0;
            } else {
                i = guild1ActorNames.length;
            }
            // read treats this count as a signed short, and a count of zero or below reads back as
            // a null array.
            outs.writeShort(i);
            for (int sm = 0; sm < i; sm++) {
                // Null elements are written as "", which keeps the element count and the strings
                // in step.
                if (guild1ActorNames[sm] == null) {
                    outs.writeUTF("");
                } else {
                    outs.writeUTF(guild1ActorNames[sm]);
                }
            }
        }
        if (hasGuild2ActorNames()) {
            int i;
            if (guild2ActorNames == null) {
                i = 0;
            } else {
                i = guild2ActorNames.length;
            }
            outs.writeShort(i);
            for (int sm = 0; sm < i; sm++) {
                if (guild2ActorNames[sm] == null) {
                    outs.writeUTF("");
                } else {
                    outs.writeUTF(guild2ActorNames[sm]);
                }
            }
        }
        if (hasGuild1KillNum()) {
            outs.writeShort(guild1KillNum);
        }
        if (hasGuild2KillNum()) {
            outs.writeShort(guild2KillNum);
        }
        if (hasWinGuildIsRight()) {
            outs.writeByte(winGuildIsRight);
        }
        if (hasNodeIdx()) {
            outs.writeByte(nodeIdx);
        }
        if (hasActorBattles()) {
            int i;
            if (actorBattles == null) {
                i = 0;
            } else {
                i = actorBattles.length;
            }
            outs.writeShort(i);
            for (int sm = 0; sm < i; sm++) {
                // A null fight is written as length 0, so read leaves that slot null.
                if (actorBattles[sm] == null) {
                    outs.writeShort(0);
                } else {
                    // Serialised to memory first, since its byte length must be written before it.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    actorBattles[sm].write(dos);
                    byte[] byteArray = baos.toByteArray();
                    dos.close();
                    baos.close();
                    outs.writeShort(byteArray.length);
                    outs.write(byteArray);
                }
            }
        }
    }

    public final String[] getGuild2ActorNames() {
        return guild2ActorNames;
    }

    public final String[] getGuild1ActorNames() {
        return guild1ActorNames;
    }

    public final short getGuild2KillNum() {
        return guild2KillNum;
    }

    public final ObnoFenActorBattle[] getActorBattles() {
        return actorBattles;
    }

    public final String getGuild2Name() {
        return guild2Name;
    }

    public final String getGuild1Name() {
        return guild1Name;
    }

    public final byte getWinGuildIsRight() {
        return winGuildIsRight;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ObnoFenGuildBattle:\n");
        ArrayList lines = toLines();
        for (int i = 0; i < lines.size(); i++) {
            // This consumes the depth entry, and the loop's i++ then skips the text. Each depth
            // level adds two spaces, so a depth of 1 gives a two-space prefix.
            int len = ((Integer) lines.get(i++)).intValue();
            String str = (String) lines.get(i);
            StringBuilder indent = new StringBuilder("");
            for (int k = 0; k < len; k++) {
                indent.append("  ");
            }
            sb.append(indent.toString() + str + "\n");
        }
        return sb.toString();
    }
}
