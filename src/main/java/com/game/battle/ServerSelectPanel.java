/*
 * Singleton full-screen server picker. The constructor builds a bordered box with three parts: a
 * scrolling list, a legend row with the four status icons and names, and a bottom bar holding back
 * and enter buttons next to the last server's name. It also listens for 4106 with SelectListener.
 * setServerList fills the list with two servers per row and enables the enter button only when the
 * stored rank resolves to a server name. Registration loads the backdrop and row skin, and
 * unregistration releases them.
 */
package com.game.battle;

import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.Label;
import app.widget.ScrollList;
import app.image.cache.BitmapStore;
import game.drawable.CachedDrawableView;
import app.data.RecordData;
import app.codec.records.ActorData;

public final class ServerSelectPanel extends app.widget.DeferredView {

    /**
     * Read by SelectListener to skip its selectedIndex check when assertions are off.
     */
    static final boolean assertionsDisabled = !ServerSelectPanel.class.desiredAssertionStatus();
    /**
     * Created on the first getInstance call.
     */
    private static ServerSelectPanel instance = null;
    private app.widget.ButtonView backButton;
    private final PacketListener closeListener;

    private app.widget.Label serverNameLabel;
    private app.widget.ButtonView enterButton;
    private ScrollList listPanel;
    private app.widget.ItemContainer serverInfoPanel;
    /**
     * Two-state row skin shared by every ServerRow; loaded in onRegistered and released in
     * onUnregistered.
     */
    CachedDrawableView skinSet;


    /**
     * Index into serverList's arrays of the server being entered. EnterListener and
     * ServerClickListener write it, and SelectListener reads it.
     */
    int selectedIndex;
    private final PacketListener enterListener;
    private final PacketListener selectListener;
    /**
     * Parallel arrays of ids, names, hosts, levels, weights and extras, with one slot per server.
     */
    app.data.ServerInfo serverList;

    private ServerSelectPanel() {
        serverList = null;
        listPanel = null;
        serverNameLabel = null;
        backButton = null;
        enterButton = null;
        serverInfoPanel = null;
        closeListener = new CloseListener(this);
        enterListener = new EnterListener(this);
        selectListener = new SelectListener(this);
        requestShow();
        skinSet = CachedDrawableView.obtain("server_normal", "server_select");
        serverInfoPanel = new ItemContainer();
        serverInfoPanel.setArranger(ui.layout.Arrangers.COLUMN);
        serverInfoPanel.setBackground(CachedDrawableView.obtain("simple_border"));
        serverInfoPanel.setSizePercent(90, 90);
        serverInfoPanel.setPadding(8);
        serverInfoPanel.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        listPanel = new ScrollList();
        listPanel.setMargin(0, 15, 0, 0);
        listPanel.setVertical();
        listPanel.setHeightPercent(75);
        serverInfoPanel.dispatchEvent(listPanel);
        app.widget.ItemContainer row = new ItemContainer();
        row.setVertical();
        row.setHeight(30);
        row.setArranger(ui.layout.Arrangers.ROW);
        row.setMargin(5, 10, 0, 0);
        // legend: one icon and name per server status
        for (int i = 0; i < 4; i++) {
            ui.widget.Component icon = new ui.widget.Component();
            icon.setSize(30, 30);
            icon.setVerticalAlign(VerticalAlign.Center);
            icon.setBackground(new BitmapOverlay(BitmapStore.getBackground(500 + i)));
            icon.setMargin(8, 0, 0, 0);
            app.widget.Label label = new Label(app.data.ServerInfo.statusNames[(byte) i], -1, 18);
            label.setVerticalAlign(VerticalAlign.Center);
            label.setMargin(3, 0, 0, 0);
            row.dispatchEvent(icon);
            row.dispatchEvent(label);
        }

        app.widget.ItemContainer bottomBar = new ItemContainer();
        bottomBar.setVertical();
        app.widget.ItemContainer enterRow = new ItemContainer();
        enterRow.fillParent();
        enterRow.setArranger(ui.layout.Arrangers.ROW_CENTER);
        enterRow.setMinWidth(70);
        enterRow.setMargin(630, 0, 0, 0);
        bottomBar.dispatchEvent(enterRow);
        enterButton = new ButtonView("进入", -1, 18);
        enterButton.setSize(80, 36);
        enterButton.setMargin(15, 10, 0, 0);
        // The enter button starts with the close listener; setServerList later switches it to
        // EnterListener or disables it.
        enterButton.setListener(closeListener);
        enterButton.setVerticalAlign(VerticalAlign.Center);
        enterButton.setHorizontalAlign(HorizontalAlign.Right);
        enterRow.dispatchEvent(enterButton);
        serverNameLabel = new Label("", -16711696, 24);
        serverNameLabel.setStrokeColor(-16711696);
        serverNameLabel.enableBorder();
        serverNameLabel.setTextColor(-16770486);
        serverNameLabel.enableShadow();
        serverNameLabel.setMargin(10, 10, 0, 0);
        serverNameLabel.setVerticalAlign(VerticalAlign.Center);
        serverNameLabel.setHorizontalAlign(HorizontalAlign.Right);
        enterRow.dispatchEvent(serverNameLabel);
        backButton = new ButtonView("返回", -1, 18);
        backButton.setSize(80, 36);
        backButton.setListener(closeListener);
        backButton.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        backButton.setMargin(15, 0, 0, 0);
        bottomBar.dispatchEvent(backButton);
        serverInfoPanel.dispatchEvent(row);
        serverInfoPanel.dispatchEvent(bottomBar);
        setContent(serverInfoPanel);
        // Registered once here, so every 4106 packet the panel receives runs SelectListener.
        addPacketListener((short) 4106, selectListener);
        setPadding(10);
        fillParent();
    }

    /**
     * Builds the panel on the first call and returns the same instance afterwards.
     */
    public static ServerSelectPanel getInstance() {
        if (instance == null) {
            instance = new ServerSelectPanel();
        }
        return instance;
    }

    /**
     * Synchronized, and it does nothing when the same object is passed again, so the list is
     * rebuilt only for new data. Null or id-less data leaves the shown list as it was.
     */
    public final synchronized void setServerList(app.data.ServerInfo data) {
        if (data != serverList) {
            serverList = data;
            if (serverList != null && serverList.getIds() != null) {
                // The name for the stored rank decides the enter button: an empty name disables it
                // and removes its listener, and any other name wires EnterListener.
                String serverName = serverList.nameOf(RecordData.getInstance().getRank());
                serverNameLabel.setText("" + serverName);
                if (serverName.equals("")) {
                    enterButton.setEnabled(false);
                    enterButton.setListener(null);
                } else {
                    enterButton.setEnabled(true);
                    enterButton.setListener(enterListener);
                }
                String[] names = serverList.getNames();
                int[] ids = serverList.getIds();
                byte[] levels = serverList.getLevels();
                short[] weights = serverList.getWeights();
                byte[] extras = serverList.getExtras();
                int rowCount;
                listPanel.clear();
                app.widget.ItemContainer rowPanel;
                // Rows hold two servers, so the count rounds up: 5 servers give 2 + 1 = 3 rows,
                // and 4 give 2.
                if (ids.length % 2 == 0) {
                    rowCount = ids.length >> 1;
                } else {
                    rowCount = (ids.length >> 1) + 1;
                }
                for (byte i = 0; i < rowCount; ) {
                    rowPanel = new ItemContainer();
                    rowPanel.setWidth(672);
                    rowPanel.setHeight(65);
                    rowPanel.setHorizontalAlign(HorizontalAlign.Center);
                    // two servers per row
                    for (byte j = 0; j < 2; j++) {
                        // Server index is 2 × row + column; for example, row 2, column 1 is server
                        // 5. With an odd count, the last row's right slot is skipped.
                        int serverIndex = (i << 1) + j;
                        if (serverIndex < ids.length) {
                            ServerRow serverRow = new ServerRow(this);
                            // The caption is the id, a dot and the name; for example, id 12 shows
                            // as "12." followed by the name.
                            String idStr = new StringBuilder(String.valueOf(ids[serverIndex])).append(".")
                                    .append(names[serverIndex]).toString();
                            serverRow.nameLabel.setText(idStr);
                            short weight = weights[serverIndex];
                            byte extra = extras[serverIndex];
                            // A positive weight shows the job name for the extra value followed by
                            // the weight; zero or negative leaves the detail blank.
                            if (weight > 0) {
                                String jobName = ActorData.getJobName(extra);
                                serverRow.detailLabel.setText(new StringBuilder(String.valueOf(jobName)).append(" ").append(weight).append("").toString());
                            } else {
                                serverRow.detailLabel.setText("");
                            }
                            byte level = levels[serverIndex];
                            // high nibble: load state, low nibble: status icon
                            if ((level >> 4) == 1) {
                                serverRow.statusLabel.setText("");
                            } else if ((level >> 4) == 0) {
                                serverRow.statusLabel.setText("");
                            } else {
                                serverRow.statusLabel.setText("");
                            }
                            // The low four bits pick bitmaps 500 to 515; for example, level 35
                            // gives 35 & 15 = 3, so bitmap 503.
                            serverRow.iconImage.setBackground(new BitmapOverlay(
                                    BitmapStore.getBackground(500 + (levels[serverIndex] & (byte) 15))));
                            // The click listener gets the same status bits and refuses statuses
                            // above 2.
                            serverRow.setListener(new ServerClickListener(this, (short) serverIndex, (byte) (levels[serverIndex] & 15)));
                            // The first server of a row sits left and the second right.
                            serverRow.setHorizontalAlign(j == 0 ? HorizontalAlign.Left : HorizontalAlign.Right);
                            rowPanel.dispatchEvent(serverRow);
                        }
                    }
                    listPanel.onPacket(rowPanel);
                    i = (byte) (i + 1);
                }
            }
        }
    }

    @Override
    public final void onUnregistered() {
        // Releases the shared row skin and drops the backdrop; onRegistered rebuilds both.
        skinSet.release();
        setBackground((app.overlay2.Overlay) null);
    }

    @Override
    public final void onRegistered() {
        // Backdrop bitmap 0 is reloaded on each registration, and then the row skin is loaded for
        // the rows' backgrounds.
        BitmapOverlay background = new BitmapOverlay(BitmapStore.getBackground(0));
        background.setTileMode((byte) 0);
        setBackground(background);
        skinSet.load();
    }
}
