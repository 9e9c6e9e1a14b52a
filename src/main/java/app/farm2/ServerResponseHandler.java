/*
 * Handles every farm reply on opcode 1540: a checksum of 1 means success, and the body is then
 * decoded into a FarmReplay. Subcodes 5, 6, 9 and 10 drive the plant panel, titled from
 * FarmScreen.plantId. Every other subcode goes through FarmScreen.applyData, with extra work for 1
 * (redraw every plot) and 4 (show the harvest gain over the plot). Whatever the result, it ends
 * with ConnectionHelper.sendCode(1540).
 */
package app.farm2;

import app.codec.records.ActorData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import app.farm.FarmReplay;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import game.session.GameSession;

final class ServerResponseHandler
    implements PacketListener
{
    final FarmScreen farmScreen;

    ServerResponseHandler(FarmScreen farmScreen)
    {
        this.farmScreen = farmScreen;
    }

    @Override
    public final void onPacket(Action action)
    {
        PacketMessage pm = (PacketMessage)action;
        Packet msg = pm.packet;

        short option = msg.getSubcode();

        Logger.debug("receive option:" + option + "result:" + msg.getChecksum());
        int i = 0;
        // Any other checksum skips decoding and every UI update.
        if (msg.getChecksum() == 1) {
            FarmReplay replay = new FarmReplay();

            msg.deliverTo(replay);

            if ((option == 6) || (option == 5) || (option == 10) || (option == 9))
            {
                this.farmScreen.plantPanel.show();
                // plantId was set by PlantInfoHandler before it sent subcode 5.
                this.farmScreen.plantPanel.setTitle(new StringBuilder(String.valueOf(FarmReplay.cropNames[this.farmScreen.plantId])).append("(植物和土地的等级越高，收益越大)").toString());
                if (option == 5) {
                    // Cleared first, so a missing partner id, or one not among the profile's
                    // actors, leaves no partner selected.
                    this.farmScreen.setSelectedPartner(null);
                    if (replay.hasLastPartnerId()) {
                        ActorData[] allNpc = GameSession.INSTANCE.getProfile().getActors();
                        int length = allNpc.length; for (i = 0; i < length; i++) {
                            ActorData npc = allNpc[i];
                            if (npc.getId() == replay.getLastPartnerId()) {
                                this.farmScreen.setSelectedPartner(npc);
                                break;
                            }
                        }
                    }
                }

                // Runs for all four subcodes. Unless this was 5, selectedPartner keeps the value
                // set by earlier replies.
                this.farmScreen.plantPanel.refresh(replay, this.farmScreen.selectedPartner);
            }
            else {
                this.farmScreen.applyData(replay);

                if (option == 1)
                {
                    // i is still 0 here, because only the partner search advances it. Re-applying
                    // each plot's own state redraws the soil with the land level that applyData
                    // just stored.
                    PlotView[] items = this.farmScreen.plots;

                    for (int length = items.length; i < length; i++) {
                        PlotView bi = items[i];
                        bi.setPlotState(bi.plotState);
                    }
                }
                else if (option == 4) {
                    String title = "收获经验";
                    // Takes the first gain array present, in the order getGainExp,
                    // getGainGameMoney, getGainExperience, and titles the message to match.
                    int[] countArr = replay.getGainExp();
                    if (countArr == null) {
                        countArr = replay.getGainGameMoney();
                        title = "收获银子";
                    }
                    if (countArr == null) {
                        countArr = replay.getGainExperience();
                        title = "收获阅历";
                    }
                    // Gains are indexed by plant level minus one, so level 3 shows countArr[2],
                    // and level 0 or below shows nothing. The bar moves onto plots[blockIndex], so
                    // blockIndex must be a server plot index from 0 to 7.
                    if ((countArr != null) && (replay.getPlantLv() > 0)) {
                        replay.getPlantLv();
                        this.farmScreen.messageBar.setBounds(this.farmScreen.plots[replay.getBlockIndex()].getBounds());
                        this.farmScreen.messageBar.addEntry(title + countArr[(replay.getPlantLv() - 1)]);
                    }
                }
            }
        }
        // Sent after success and failure alike.
        ConnectionHelper.sendCode((short)1540);
    }
}
