/*
 * Builds and runs the farm view: a diamond of nine plot tiles, balance labels, a land-level bar,
 * an upgrade button and a close button, all created once in the private constructor of the single
 * shared instance. Registering it hides SitDownPanel, shows the cached balances and sends subcode
 * 8 on opcode 1539. ServerResponseHandler, listening on 1540, hands most replies to applyData,
 * which sets landLevel before restyling the eight usable plots. Plot clicks and crop cards write
 * selectedPlot and plantId here, and the request senders read them back. Unregistering releases
 * the background portrait and restores SitDownPanel and the HUD.
 */
package app.farm2;

import app.chatbox.BarrageOverlay;
import app.chatbox.RoleStatePanel;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import engine.core.action.Action;
import app.farm.FarmBlock;
import app.farm.FarmReplay;
import app.farm.FarmRequest;
import app.image.cache.BitmapStore;
import app.item.ItemCode;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.ui.draw.BlinkingText;
import app.widget.ButtonView;
import app.widget.DeferredView;
import app.widget.Label;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.SitDownPanel;
import com.bridatro.logging.Logger;
import game.drawable.StateImageView;
import game.session.GameSession;
import ui.widget.Component;

public final class FarmScreen extends DeferredView
{
    /**
     * Built when the class is first loaded, so GameEngine's screen width and SitDownPanel.INSTANCE
     * must already be available by then.
     */
    public static FarmScreen instance = new FarmScreen();
    /**
     * Indexes landTypeNames and soilPortraitIds, so it must stay valid for both. soilPortraitIds
     * only allows 0 to 3.
     */
    byte landLevel = 1;
    /**
     * Static, and overwritten in the constructor with half the screen width minus 108; an
     * 800-pixel screen gives 292, the x of grid cells 0, 4 and 8.
     */
    private static short panelLeft = 400;
    private PacketListener resultHandler = new LabelRefreshHandler(this);

    private PacketListener receiveHandler = new ServerResponseHandler(this);
    /**
     * Server index, 0 to 7, of the last plot clicked; plant requests send it as the block index.
     */
    byte selectedPlot;
    /**
     * Crop of the last plant request; ServerResponseHandler reads it back to title the plant
     * panel.
     */
    byte plantId;
    /**
     * Passed to plantPanel.refresh. It is reset on each subcode 5 reply and set again only if that
     * reply's partner id matches a profile actor.
     */
    ActorData selectedPartner;
    PlantTypeDialog plantTypeDialog = new PlantTypeDialog(this);

    PlantPanel plantPanel = new PlantPanel(this);
    String[] qualityTips;
    int[] gainCounts;
    PlotView[] plots;
    Component coinLabel;
    Component silverLabel;
    private ButtonView upgradeButton;
    private Label levelLabel;
    byte quality;
    private Component closeButton;
    BarrageOverlay messageBar;
    /**
     * Soil portrait per land level: levels 0 and 1 both use portrait 0, and level 3 uses portrait
     * 2.
     */
    static byte[] soilPortraitIds = { 0, 0, 1, 2 };

    public static final String[] levelColors = {
        "@{#ff08ff45}",
        "@{#ffca000d}",
        "@{#ff00aeef}",
        "@{#ffff00ff}",
        "@{#fffff200}" };

    public final void setSelectedPartner(ActorData partner)
    {
        this.selectedPartner = partner;
    }

    /**
     * Image of a crop of type plantId (1 人参, 2 无花果, 3 银子树) at quality plantLv (1 to 5), the
     * same ids as a ripe plot shows.
     */
    static short plotImageId(byte plantId, byte plantLv)
    {
        switch (plantId) {
        case 2:
            return (short)(210 + plantLv);
        case 3:
            return (short)(205 + plantLv);
        default:
            return (short)(200 + plantLv);
        }
    }

    /**
     * Asks for the plant info (subcode 5) of crop type plantId on the selected plot with partner
     * actorId; the reply names that partner and its gains.
     */
    static void requestPlantInfo(FarmScreen screen, byte plantId, int actorId)
    {
        // Unlike PlantInfoHandler, this leaves screen.plantId unchanged, so the reply is titled
        // with the crop stored last; a caller that changes crop must set it first.
        Packet msg = Packet.newOutgoing((short)1539);
        msg.setSubcode((short)5);
        FarmRequest farmRequest = new FarmRequest();
        farmRequest.setActorId(actorId);
        farmRequest.setBlockIndex(screen.selectedPlot);
        farmRequest.setPlantId(plantId);
        farmRequest.setFlags(7);
        msg.writeBody(farmRequest);
        GameEngine.getInstance().getConnection().send(msg);
        ConnectionHelper.sendWithValue((short)1539, (short)1540);
    }

    private FarmScreen()
    {
        requestShow();
        setSize(SitDownPanel.INSTANCE.getWidth(), SitDownPanel.INSTANCE.getHeight());

        panelLeft = (short)((GameEngine.getInstance().getScreenWidth() >> 1) - 108);

        this.qualityTips = new String[5];
        this.gainCounts = new int[5];
        PlotView[] items = new PlotView[9];
        PlotView bi = null;
        // 3x3 grid of plots laid out diagonally
        for (byte i = 0; i < items.length; i = (byte)(i + 1)) {
            bi = new PlotView(this);
            bi.setSize(200, 100);
            // Each step along a row moves a tile 100 right and 50 down, and each row moves 100
            // left and 50 down. Cell 4 lands at (panelLeft, 190) and cell 8 at (panelLeft, 290),
            // which gives a diamond.
            bi.layout(panelLeft + i % 3 * 100 - i / 3 * 100, 90 + i % 3 * 50 + i / 3 * 50);
            items[i] = bi;
            // Every tile starts closed; applyData later restyles the eight usable ones.
            bi.setPlotState((byte)0);

            // The centre tile loses its click handler, gets a fixed picture and stays out of
            // plots, so applyData never changes it.
            if (i == 4) {
                bi.clearClickHandler();
                bi.setCropImage(new BitmapOverlay(BitmapStore.getPortrait(5)));
            }
            // The four parts are added as siblings on the screen, not nested in the tile, so
            // PlotView.layout must position each one itself.
            bi.farmScreen.addChild(bi);
            bi.farmScreen.addChild(bi.countdownView);
            bi.farmScreen.addChild(bi.cropLayer);
            bi.farmScreen.addChild(bi.harvestButton);
        }

        // grid cells of the eight usable plots in server index order; the centre cell is not one of them
        byte[] fields = {
            6, 3, 0, 1, 7, 8, 5, 2 };
        // For example, plots[0] is grid cell 6, drawn at (panelLeft - 200, 190).
        this.plots = new PlotView[fields.length];
        for (byte i = 0; i < fields.length; i = (byte)(i + 1))
            this.plots[i] = items[fields[i]];
        Component cx;
        for (byte i = 0; i < this.plots.length; i = (byte)(i + 1)) {
            bi = this.plots[i];
            // This index is what open, harvest and clear-CD requests send as the block index.
            bi.setPlotIndex(i);
        }

        cx = new Component();
        cx.setBackground(new BitmapOverlay(BitmapStore.getBackground(179)));
        cx.setSize(20, 17);
        cx.setPadding(30, 5, 0, 0);
        // Each 20-wide icon sits 23 pixels left of its 56-wide label: coin at 30 and 53, silver at
        // 220 and 243.
        addChild(cx);

        this.coinLabel = new Component();
        this.coinLabel.setSize(56, 18);
        this.coinLabel.setPadding(53, 5, 0, 0);
        this.coinLabel.setForeground(new BlinkingText(-2560, -14283764));
        addChild(this.coinLabel);

        cx = new Component();
        cx.setBackground(new BitmapOverlay(BitmapStore.getBackground(180)));
        cx.setSize(20, 17);
        cx.setPadding(220, 5, 0, 0);
        addChild(cx);

        this.silverLabel = new Component();
        this.silverLabel.setSize(56, 18);
        this.silverLabel.setPadding(243, 5, 0, 0);
        this.silverLabel.setForeground(new BlinkingText(-1, -14283764));
        addChild(this.silverLabel);

        this.upgradeButton = new ButtonView("升级土地");
        this.upgradeButton.setSize(100, 32);
        this.upgradeButton.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        this.upgradeButton.setPadding(200, 0, 0, 20);
        this.upgradeButton.setClickListener(new UpgradeLandHandler(this));
        // Shows level 1 until the first reply with a land level arrives.
        this.levelLabel = new Label("土地等级: " + FarmReplay.landTypeNames[this.landLevel], -1, 18);
        this.levelLabel.setItalic();
        this.levelLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Bottom);
        this.levelLabel.setPadding(10, 0, 0, 20);
        addChild(this.upgradeButton);
        addChild(this.levelLabel);

        this.closeButton = new Component();
        this.closeButton.setSize(48, 48);
        this.closeButton.setHAlign(HorizontalAlign.Right);
        this.closeButton.setVAlign(VerticalAlign.Top);
        this.closeButton.setPadding(0, 5, 5, 0);
        this.closeButton.setBackground(new StateImageView("btn_close_normal", "btn_close_select"));
        this.closeButton.setClickListener(new CloseHandler(this));
        addChild(this.closeButton);

        // Replies on opcode 1540 go to ServerResponseHandler. Both encoded item codes share
        // LabelRefreshHandler, which tells them apart by code.
        registerListener((short)1540, this.receiveHandler);

        this.messageBar = BarrageOverlay.create();
        addChild(this.messageBar);

        registerListener(ItemCode.encode((short)4096), this.resultHandler);
        registerListener(ItemCode.encode((short)4097), this.resultHandler);
    }

    public final void applyData(FarmReplay packetData)
    {
        // Null or absent parts are skipped, so a reply can update the level, the plots, both, or
        // neither.
        if (packetData != null)
        {
            if (packetData.hasLandLv()) {
                this.landLevel = packetData.getLandLv();
                // Below FarmReplay.defaultLevel the upgrade stays available. At or above it, the
                // button is disabled and the label gains the (满) suffix.
                if (this.landLevel < FarmReplay.defaultLevel) {
                    this.upgradeButton.setEnabled(true);
                    this.levelLabel.setText("土地等级: " + FarmReplay.landTypeNames[this.landLevel]);
                } else {
                    this.upgradeButton.setEnabled(false);
                    this.levelLabel.setText("土地等级: " + FarmReplay.landTypeNames[this.landLevel] + "(满)");
                }
            }

            // Runs after the land level is stored, so the soil images of restyled plots use the
            // new level.
            if (packetData.hasBlockArray()) {
                FarmBlock[] farmList = packetData.getBlockArray();
                // With three blocks received, plots 0 to 2 take the server states, plot 3 becomes
                // 1 and plots 4 to 7 become 0. A null or empty array leaves lastIndex at -1, so
                // all eight become 0. Entries past the eighth are ignored.
                byte lastIndex = -1;
                for (byte i = 0; i < this.plots.length; i = (byte)(i + 1))
                {
                    if ((farmList != null) && (i < farmList.length))
                    {
                        byte plotState = farmList[i].getState();
                        PlotView cur = this.plots[i];
                        // Level, crop and grow time are set before the state, because setPlotState
                        // reads them to pick the crop image and start the countdown.
                        cur.setPlantLevel(farmList[i].getPlantLv());
                        cur.setPlantId(farmList[i].getPlantId());
                        cur.setGrowTime(farmList[i].getWakeUpTime());
                        cur.setPlotState(plotState);

                        lastIndex = (byte)(i + 1);
                    }
                    else {
                        // the first plot after the known ones can be opened
                        if (lastIndex == i)
                        {
                            this.plots[i].setPlotState((byte)1);
                        }
                        else
                        {
                            this.plots[i].setPlotState((byte)0); }  }
                }
            }
        }
    }

    @Override
    public final void onUnregistered() {
        setBackground((Overlay)null);
        // Pairs with getPortrait(1247) in onRegistered; the overlay that used it is dropped first.
        BitmapStore.releasePortrait(1247);

        // Undoes the hiding done in onRegistered.
        SitDownPanel.INSTANCE.setVisible(true);
        SitDownPanel.refresh();
        // The HUD, hidden with the panel, missed the balance changes of the farm.
        RoleStatePanel.instance.refresh();
        super.onUnregistered();
    }

    @Override
    public final void onRegistered() {
        SitDownPanel.activate();
        SitDownPanel.INSTANCE.setVisible(false);

        BitmapOverlay bitmapOverlay = new BitmapOverlay(BitmapStore.getPortrait(1247));

        bitmapOverlay.setTileMode((byte)0);
        setBackground(bitmapOverlay);

        // Labels show the cached profile balances at once; LabelRefreshHandler updates them when
        // the balance codes fire.
        EntryRecord pi = GameSession.INSTANCE.getProfile();
        ((BlinkingText)this.silverLabel.getView()).setText(RoleStatePanel.toText(pi.getSilver()));
        ((BlinkingText)this.coinLabel.getView()).setText(RoleStatePanel.toText(pi.getGold()));
        Logger.debug("请求农场数据");

        // Asks for the whole farm state with subcode 8 and no body; the 1540 reply reaches
        // applyData, since 8 is not a plant-panel subcode.
        Packet msg = Packet.newOutgoing((short)1539);

        msg.setSubcode((short)8);
        GameEngine.getInstance().getConnection().send(msg);

        ConnectionHelper.sendWithValue((short)1539, (short)1540);

        super.onRegistered();
    }
}
