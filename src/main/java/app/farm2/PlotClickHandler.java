/*
 * Click listener on a plot's button. It records the plot as selected, then acts on the plot's
 * state: a toast, an open request, the plant dialog, a harvest or a clear-CD request.
 */
package app.farm2;

import engine.core.action.Action;
import d.a.listener.PacketListener;
import com.game.app.GameEngine;
import com.bridatro.logging.Logger;

final class PlotClickHandler
    implements PacketListener
{
    final PlotView plotView;

    PlotClickHandler(PlotView plotView)
    {
        this.plotView = plotView;
    }

    @Override
    public final void onPacket(Action action) {
        Logger.debug("click fideld index :" + this.plotView.plotIndex);
        // Stored before the switch, even for closed plots, so the plant dialog and its requests
        // use this index. States outside 0 to 4 do nothing.
        this.plotView.farmScreen.selectedPlot = this.plotView.plotIndex;
        switch (this.plotView.plotState) {
        case 0:
            GameEngine.showToast("土地未开启");
            break;
        case 1:
            this.plotView.requestOpenPlot();
            break;
        case 2:
            this.plotView.farmScreen.plantTypeDialog.show();
            break;
        case 3:
            this.plotView.requestHarvest();
            break;
        case 4:
            this.plotView.requestClearCd();
        }
    }
}
