/*
 * One plot tile of the farm grid, plus three sibling components drawn with it: a countdown, a crop
 * layer and a clickable button. FarmScreen's constructor creates the tile and adds all four parts
 * to the screen. applyData feeds it level, crop and grow time before calling setPlotState, which
 * redraws the tile from those values and the screen's landLevel. Clicks on the button go to
 * PlotClickHandler, which calls back into the request methods here; each sends opcode 1539 with a
 * body holding only the block index and its own subcode.
 */
package app.farm2;

import app.farm.FarmRequest;
import app.image.cache.BitmapStore;
import d.a.network.Packet;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.widget.CountdownView;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.bridatro.logging.Logger;
import ui.widget.Component;

final class PlotView extends Component
{
    /**
     * Server index 0 to 7 set by FarmScreen; the centre tile keeps the default 0 but has no click
     * handler.
     */
    byte plotIndex;
    private byte plantLevel;
    private byte plantId;
    private long growTime = 0L;
    /**
     * Same size as the tile and hidden except in state 4.
     */
    CountdownView countdownView = new CountdownView((byte)0);
    Component cropLayer = null; Component harvestButton = null;

    byte plotState;
    final FarmScreen farmScreen;

    PlotView(FarmScreen farmScreen)
    {
        this.farmScreen = farmScreen;
        this.countdownView.setSize(200, 100);
        this.countdownView.setVisible(false);
        this.countdownView.setTextColor(12);
        this.countdownView.setTextHorizontalAlign(HorizontalAlign.Center);

        this.cropLayer = new Component();
        this.cropLayer.setSize(200, 140);

        this.harvestButton = new Component();
        this.harvestButton.setSize(100, 50);
        // This is the only click listener a tile gets here, so clearClickHandler leaves the tile
        // with none.
        this.harvestButton.setClickListener(new PlotClickHandler(this));
    }

    public final void setPlantId(byte id)
    {
        this.plantId = id;
    }

    public final void layout(int x, int y) {
        super.setPadding(x, y, 0, 0);
        // y - 70 + 10 lifts the 140-tall crop layer 60 pixels above the tile, so a tile at y 190
        // has its crop at 130. The 100x50 button at x + 50, y + 25 sits centred on the 200x100
        // tile.
        this.cropLayer.setPadding(x, y - 70 + 10, 0, 0);
        this.countdownView.setPadding(x, y, 0, 0);
        this.harvestButton.setPadding(x + 50, y + 25, 0, 0);
    }

    public final void setGrowTime(long time)
    {
        this.growTime = time;
    }

    public final void requestOpenPlot()
    {
        Logger.debug("请求开启地块");

        Packet msg = Packet.newOutgoing((short)1539);

        // Subcode 2, used for a plot in state 1.
        msg.setSubcode((short)2);

        FarmRequest farmRequest = new FarmRequest();

        farmRequest.setBlockIndex(this.plotIndex);

        farmRequest.setFlags(4);
        msg.writeBody(farmRequest);
        GameEngine.getInstance().getConnection().send(msg);
        ConnectionHelper.sendWithValue((short)1539, (short)1540);
    }

    public final void setPlantLevel(byte level)
    {
        this.plantLevel = level;
    }

    public final void setCropImage(Overlay overlay) {
        this.cropLayer.setBackground(overlay);
    }

    public final void requestHarvest() {
        Logger.debug("请求收获植物");

        Packet msg = Packet.newOutgoing((short)1539);

        // Subcode 4; its reply makes ServerResponseHandler show the gain over this plot.
        msg.setSubcode((short)4);

        FarmRequest farmRequest = new FarmRequest();

        farmRequest.setBlockIndex(this.plotIndex);

        farmRequest.setFlags(4);
        msg.writeBody(farmRequest);
        GameEngine.getInstance().getConnection().send(msg);
        ConnectionHelper.sendWithValue((short)1539, (short)1540);
    }

    public final void setPlotIndex(byte index) {
        this.plotIndex = index;
    }

    public final void requestClearCd() {
        Logger.debug("请求清除CD");

        Packet msg = Packet.newOutgoing((short)1539);

        // Subcode 7, used for a plot in state 4.
        msg.setSubcode((short)7);

        FarmRequest farmRequest = new FarmRequest();

        farmRequest.setBlockIndex(this.plotIndex);

        farmRequest.setFlags(4);
        msg.writeBody(farmRequest);
        GameEngine.getInstance().getConnection().send(msg);
        ConnectionHelper.sendWithValue((short)1539, (short)1540);
    }

    // 0 closed, 1 can be opened, 2 empty, 3 ripe, 4 growing
    public final void setPlotState(byte state)
    {
        this.plotState = state;
        // Whatever a previous state drew is cleared first, so going from ripe or growing to closed
        // leaves no crop or countdown behind.
        setForeground((Overlay)null);
        this.cropLayer.setBackground((Overlay)null);
        this.countdownView.setVisible(false);
        // A state outside 0 to 4 keeps the old background and shows nothing else.
        switch (this.plotState) {
        case 0:
            setBackground(new BitmapOverlay(BitmapStore.getPortrait(16)));
            break;
        case 1:
            setBackground(new BitmapOverlay(BitmapStore.getPortrait(16)));
            // Portrait 4 is drawn on the crop layer over the closed soil.
            setCropImage(new BitmapOverlay(BitmapStore.getPortrait(4)));
            break;
        case 2:
            // Soil follows the screen's landLevel through soilPortraitIds; landLevel 3 gives
            // portrait 2.
            setBackground(new BitmapOverlay(BitmapStore.getPortrait(FarmScreen.soilPortraitIds[this.farmScreen.landLevel])));
            break;
        case 3:
            setBackground(new BitmapOverlay(BitmapStore.getPortrait(FarmScreen.soilPortraitIds[this.farmScreen.landLevel])));

            short id;
            // Image id is the base plus plantLevel. The base is 210 for plant id 2, 205 for plant
            // id 3 and 200 otherwise. For example, plant id 3 and level 1 give 206.
            switch (this.plantId) {
            case 2:
                id = (short)(210 + this.plantLevel);
                break;
            case 3:
                id = (short)(205 + this.plantLevel);
                break;
            default:
                id = (short)(200 + this.plantLevel);
            }

            this.cropLayer.setBackground(new BitmapOverlay(BitmapStore.getBackground(id)));
            break;
        case 4:
            setBackground(new BitmapOverlay(BitmapStore.getPortrait(FarmScreen.soilPortraitIds[this.farmScreen.landLevel])));
            this.countdownView.setVisible(true);
            // growTime must be set before entering state 4. Calling this again with state 4 resets
            // the remaining time from the stored growTime.
            this.countdownView.setRemainingMillis(this.growTime);
        }
    }

    public final void clearClickHandler()
    {
        this.harvestButton.setClickListener(null);
    }

    @Override
    public final void update()
    {
        if (this.plotState == 4)
            this.countdownView.isFinished();
    }
}
