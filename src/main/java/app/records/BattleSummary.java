/*
 * Carries one battle result as a flags int followed by whichever fields its bits mark. read and
 * write walk the fields in the same fixed order so the two stay symmetric. toString turns the
 * stored values into a tagged Chinese message and ignores flags entirely. A field whose bit is
 * clear is neither read nor written, so after read it keeps whatever value it held before.
 */
package app.records;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 对战结果摘要 */
public final class BattleSummary implements d.a.network.Streamable {

	
	private byte nameColor;
	private byte opponentColor;
	private short prestigeGain;
	private int silverGain;
	private int matchId = 0;
	private String playerName;
	private int opponentId;
	private String opponentName;
	private byte prevStreak;
	private byte winStreak;
	private byte lossPrestige;
	private short lossSilver;
	/**
	 * Presence mask: bit 1 matchId, 2 playerName, 4 opponentId, 8 opponentName, 16 prevStreak, 32
	 * winStreak, 64 prestigeGain, 128 silverGain, 256 lossPrestige, 512 lossSilver, 1024
	 * nameColor, 2048 opponentColor. On the stream the fields appear in that same ascending bit
	 * order.
	 */
	private int flags;
	
	private boolean hasPrestigeGain() {
        return (flags&64)!=0;
    }

    private boolean hasWinStreak() {
        return (flags&32)!=0;
    }

    private boolean hasPrevStreak() {
        return (flags&16)!=0;
    }

    private boolean hasLossSilver() {
        return (flags&512)!=0;
    }

    private boolean hasLossPrestige() {
        return (flags&256)!=0;
    }

    private boolean hasSilverGain() {
        return (flags&128)!=0;
    }

    private boolean hasMatchId() {
        return (flags&1)!=0;
    }

    private boolean hasNameColor() {
        return (flags&1024)!=0;
    }

    private boolean hasOpponentColor() {
        return (flags&2048)!=0;
    }

    private boolean hasOpponentName() {
        return (flags&8)!=0;
    }

    private boolean hasOpponentId() {
        return (flags&4)!=0;
    }

    private boolean hasPlayerName() {
        return (flags&2)!=0;
    }

    public final int getOpponentId() {
		return opponentId;
	}

	@Override
	public final void read(DataInputStream dis) throws IOException {
		// The mask must come first because it decides every later read; for flags 5 the stream
		// holds only the mask, matchId and opponentId, 12 bytes in all.
		flags = dis.readInt();
		if(hasMatchId()) {
			matchId = dis.readInt();
		}
		if(hasPlayerName()) {
			playerName = dis.readUTF();
		}
		if(hasOpponentId()) {
			opponentId = dis.readInt();
		}
		if(hasOpponentName()) {
			opponentName = dis.readUTF();
		}
		if(hasPrevStreak()) {
			prevStreak = dis.readByte();
		}
		if(hasWinStreak()) {
			winStreak = dis.readByte();
		}
		if(hasPrestigeGain()) {
			prestigeGain = dis.readShort();
		}
		if(hasSilverGain()) {
			silverGain = dis.readInt();
		}
		if(hasLossPrestige()) {
			lossPrestige = dis.readByte();
		}
		if(hasLossSilver()) {
			lossSilver = dis.readShort();
		}
		if(hasNameColor()) {
			nameColor = dis.readByte();
		}
		if(hasOpponentColor()) {
			opponentColor = dis.readByte();
		}
	}

	@Override
	public final void write(DataOutputStream dos) throws IOException {
		dos.writeInt(flags);
		if(hasMatchId()) {
			dos.writeInt(matchId);
		}
		if(hasPlayerName()) {
			// A set name bit with a null field still writes a string, an empty one, so the reader
			// finds the two-byte length it expects and gets back "" rather than null.
			dos.writeUTF((playerName==null)?"":playerName);
		}
		if(hasOpponentId()) {
			dos.writeInt(opponentId);
		}
		if(hasOpponentName()) {
			dos.writeUTF((opponentName==null)?"":opponentName);
		}
		if(hasPrevStreak()) {
			dos.writeByte(prevStreak);
		}
		if(hasWinStreak()) {
			dos.writeByte(winStreak);
		}
		if(hasPrestigeGain()) {
			dos.writeShort(prestigeGain);
		}
		if(hasSilverGain()) {
			dos.writeInt(silverGain);
		}
		if(hasLossPrestige()) {
			dos.writeByte(lossPrestige);
		}
		if(hasLossSilver()) {
			dos.writeShort(lossSilver);
		}
		if(hasNameColor()) {
			dos.writeByte(nameColor);
		}
		if(hasOpponentColor()) {
			dos.writeByte(opponentColor);
		}
	}

	public final int getMatchId() {
		return matchId;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("@{#");
		// Only values 0 and 1 add a tag body; any other value appends nothing after the @{#
		// prefix.
		switch(nameColor) {
			case 0:
				sb.append("FFff4200}");
				break;
			case 1:
				sb.append("FF00ff9c}");
				break;
		}
		sb.append(playerName);
		sb.append("@{#FFFFFFFF}");
		// 无对手时为轮空
		if(opponentId==0) {
			sb.append("本轮轮空。");
			sb.append("获得");
			sb.append("@{#FFFcFF00}");
			sb.append(prestigeGain);
			sb.append("@{#FFFFFFFF}");
			sb.append("声望,");		 
			sb.append("@{#FFFcFF00}");
			sb.append(silverGain);
			sb.append("@{#FFFFFFFF}");
			
			sb.append("银子");
			sb.append("。");
		}else{

			// A winStreak above 1 renders the opponent's streak of that length as ended; otherwise
			// the text is a plain defeat of the opponent.
			if(winStreak>1) {
				sb.append("终结了");
				//对手颜色
				sb.append("@{#");
				switch(opponentColor) {
					case 0:
						sb.append("FFff7c01}");
						break;
					case 1:
						sb.append("FF9df7ff}");
						break;
				}
				//对手昵称
				sb.append(opponentName);
				sb.append("@{#FFFFFFFF}");
				sb.append("的");
				// Streaks below 5 get one tag and 5 or more another, so a streak of 3 takes the
				// FF00ccff tag and 7 the FFff00c0 tag.
				if(winStreak<2){
					sb.append("@{#FF00ff12}");
				}else if(winStreak<5){
					sb.append("@{#FF00ccff}");
				}else{
					sb.append("@{#FFff00c0}");
				}
				sb.append(winStreak);
				sb.append("连胜");
				sb.append("@{#FFFFFFFF}");
			}else{
				sb.append("击败了");
				//对手颜色
				sb.append("@{#");
				switch(opponentColor) {
					case 0:
						sb.append("FFff4200}");
						break;
					case 1:
						sb.append("FF00ff9c}");
						break;
				}
				//对手昵称
				sb.append(opponentName);
			}
			sb.append("@{#FFFFFFFF}");
			sb.append(",");
			
			// A prevStreak above 1 adds a clause with the player's own streak, tagged by the same
			// thresholds.
			if(prevStreak>1) {
				sb.append("已");
				if(prevStreak<2){
					sb.append("@{#FF00ff12}");
				}else if(prevStreak<5){
					sb.append("@{#FF00ccff}");
				}else{
					sb.append("@{#FFff00c0}");
				}
				sb.append(prevStreak);
				sb.append("连胜");
				sb.append("@{#FFFFFFFF}");
				sb.append(",");
			}
			
			sb.append("获得");
			sb.append("@{#FFFcFF00}");
			sb.append(prestigeGain);
			sb.append("@{#FFFFFFFF}");
			sb.append("声望,");		 
			sb.append("@{#FFFcFF00}");
			sb.append(silverGain);
			sb.append("@{#FFFFFFFF}");
			sb.append("银子");
			sb.append("。");
			// The second line reports the losing side's lossPrestige and lossSilver, with the same
			// opponent tags as the plain-defeat branch.
			sb.append("\n");
			sb.append("@{#");
			switch(opponentColor) {
				case 0:
					sb.append("FFff4200}");
					break;
				case 1:
					sb.append("FF00ff9c}");
					break;
			}
			sb.append(opponentName);
			sb.append("@{#FFFFFFFF}");
			sb.append("战败,获得");
			sb.append("@{#FFFcFF00}");
			sb.append(lossPrestige);
			sb.append("@{#FFFFFFFF}");
			sb.append("声望,");
			sb.append("@{#FFFcFF00}");
			sb.append(lossSilver);
			sb.append("@{#FFFFFFFF}");
			sb.append("银子");
		}
		return sb.toString();
    }
}
