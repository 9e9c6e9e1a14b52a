/*
 * Click listener for a crop card. It sends a subcode 5 plant request on opcode 1539 for
 * FarmScreen.selectedPlot with the card's crop, then hides the crop-choice dialog and consumes the
 * click.
 */
package app.farm2;

import engine.core.action.Action;
import app.farm.FarmRequest;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;

final class PlantInfoHandler
    implements PacketListener
{
    final PlantInfoPanel infoPanel;

    PlantInfoHandler(PlantInfoPanel infoPanel)
    {
        this.infoPanel = infoPanel;
    }

    @Override
    public final void onPacket(Action action)
    {
        // plant the chosen crop on the selected plot
        FarmScreen fs = this.infoPanel.farmScreen;
        byte plantId = this.infoPanel.plantId;
        // Stored before sending, so the reply can name the crop through cropNames[plantId].
        fs.plantId = plantId;
        Packet msg = Packet.newOutgoing((short)1539);

        msg.setSubcode((short)5);

        FarmRequest farmRequest = new FarmRequest();
        // Actor id 0 here, whereas FarmScreen.requestPlantInfo sends a chosen partner's id.
        farmRequest.setActorId(0);
        farmRequest.setBlockIndex(fs.selectedPlot);
        farmRequest.setPlantId(plantId);
        farmRequest.setFlags(7);
        msg.writeBody(farmRequest);
        GameEngine.getInstance().getConnection().send(msg);
        // The dialog closes right after sending; the reply opens plantPanel through
        // ServerResponseHandler.
        fs.plantTypeDialog.hide();
        ConnectionHelper.sendWithValue((short)1539, (short)1540);
        action.consume();
    }
}
