/*
 * Receives server packets for a WorshipPanel and keeps its guildData record current. Opcode 12589
 * replaces the record outright. Opcode 12590 patches fields into the existing record and prepends
 * one entry to its three parallel lists. After either opcode is handled, the owner's onClose runs
 * so the panel redraws. Any other opcode returns without a redraw.
 */
package app.guild;

import app.codec.records.ActorData;
import app.obnofen.BattleActorRecord;
import app.obnofen.BattleRoundRecord;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class GuildDataListener implements PacketListener {
    final WorshipPanel owner;

    GuildDataListener(WorshipPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onPacket(Action action) {
        Packet p = ((PacketMessage) action).packet;
        short opcode = p.getOpcode();
        switch (opcode) {
            // A full record replaces whatever was held before, including any entries added by
            // earlier updates.
            case 12589:
                this.owner.guildData = new BattleRoundRecord();
                p.deliverTo(this.owner.guildData);
                break;
            case 12590:
                // An update that arrives before any full record cannot be applied, so a new
                // worship request is sent instead and no redraw happens.
                if (this.owner.guildData == null) {
                    WorshipPanel.sendWorship();
                    return;
                }

                BattleActorRecord bar = new BattleActorRecord();
                p.deliverTo(bar);
                // Only the fields the update actually carries overwrite the stored ones, so absent
                // fields keep their earlier values.
                if (bar.hasKind()) {
                    this.owner.guildData.setKind(bar.getKind());
                }

                if (bar.hasActorId()) {
                    this.owner.guildData.setActorId(bar.getActorId());
                }

                if (bar.hasBattleId()) {
                    this.owner.guildData.setBattleId(bar.getBattleId());
                }

                // Actors, levels and marks are parallel arrays that must stay the same length.
                // Levels and marks are copied using the actors length, so each must be at least
                // that long.
                if (bar.hasInfo()) {
                    ActorData info = bar.getInfo();
                    byte level = bar.getLevel();
                    int mark = bar.getCount();
                    ActorData[] actors = this.owner.guildData.getActors();
                    byte[] levels = this.owner.guildData.getData();
                    int[] marks = this.owner.guildData.getIndexes();
                    // Example: with two stored actors, new arrays of length 3 hold the incoming
                    // entry at index 0 and the old entries at indexes 1 and 2.
                    if (actors != null) {
                        // Prepend the new entry to the existing lists
                        ActorData[] newActors = new ActorData[actors.length + 1];
                        byte[] newLevels = new byte[actors.length + 1];
                        int[] newMarks = new int[actors.length + 1];
                        newActors[0] = info;
                        newLevels[0] = level;
                        newMarks[0] = mark;

                        for (int i = 1; i < newActors.length; ++i) {
                            newActors[i] = actors[i - 1];
                            newLevels[i] = levels[i - 1];
                            newMarks[i] = marks[i - 1];
                        }

                        this.owner.guildData.setActors(newActors);
                        this.owner.guildData.setData(newLevels);
                        this.owner.guildData.setIndexes(newMarks);
                    } else {
                        ActorData[] newActors = new ActorData[1];
                        byte[] newLevels = new byte[1];
                        int[] newMarks = new int[1];
                        newActors[0] = info;
                        newLevels[0] = level;
                        newMarks[0] = mark;
                        this.owner.guildData.setActors(newActors);
                        this.owner.guildData.setData(newLevels);
                        this.owner.guildData.setIndexes(newMarks);
                    }
                }
                break;
            default:
                return;
        }

        this.owner.onClose();
    }
}
