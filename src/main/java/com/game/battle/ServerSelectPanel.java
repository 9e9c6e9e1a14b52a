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

    static final boolean assertionsDisabled = !ServerSelectPanel.class.desiredAssertionStatus();
    private static ServerSelectPanel instance = null;
    private app.widget.ButtonView backButton;
    private final PacketListener closeListener;

    private app.widget.Label statusLabel;
    private app.widget.ButtonView enterButton;
    private ScrollList listPanel;
    private app.widget.ItemContainer serverInfoPanel;
    CachedDrawableView skinSet;


    int selectedIndex;
    private final PacketListener enterListener;
    private final PacketListener selectListener;
    app.data.ServerInfo serverList;

    private ServerSelectPanel() {
        serverList = null;
        listPanel = null;
        statusLabel = null;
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

        app.widget.ItemContainer k2 = new ItemContainer();
        k2.setVertical();
        app.widget.ItemContainer k3 = new ItemContainer();
        k3.fillParent();
        k3.setArranger(ui.layout.Arrangers.ROW_CENTER);
        k3.setMinWidth(70);
        k3.setMargin(630, 0, 0, 0);
        k2.dispatchEvent(k3);
        enterButton = new ButtonView("进入", -1, 18);
        enterButton.setSize(80, 36);
        enterButton.setMargin(15, 10, 0, 0);
        enterButton.setListener(closeListener);
        enterButton.setVerticalAlign(VerticalAlign.Center);
        enterButton.setHorizontalAlign(HorizontalAlign.Right);
        k3.dispatchEvent(enterButton);
        statusLabel = new Label("", -16711696, 24);
        statusLabel.setStrokeColor(-16711696);
        statusLabel.enableBorder();
        statusLabel.setTextColor(-16770486);
        statusLabel.enableShadow();
        statusLabel.setMargin(10, 10, 0, 0);
        statusLabel.setVerticalAlign(VerticalAlign.Center);
        statusLabel.setHorizontalAlign(HorizontalAlign.Right);
        k3.dispatchEvent(statusLabel);
        backButton = new ButtonView("返回", -1, 18);
        backButton.setSize(80, 36);
        backButton.setListener(closeListener);
        backButton.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        backButton.setMargin(15, 0, 0, 0);
        k2.dispatchEvent(backButton);
        serverInfoPanel.dispatchEvent(row);
        serverInfoPanel.dispatchEvent(k2);
        setContent(serverInfoPanel);
        addPacketListener((short) 4106, selectListener);
        setPadding(10);
        fillParent();
    }

    public static ServerSelectPanel getInstance() {
        if (instance == null) {
            instance = new ServerSelectPanel();
        }
        return instance;
    }

    public final synchronized void setServerList(app.data.ServerInfo data) {
        if (data != serverList) {
            serverList = data;
            if (serverList != null && serverList.getIds() != null) {
                String statusText = serverList.nameOf(RecordData.getInstance().getRank());
                statusLabel.setText("" + statusText);
                if (statusText.equals("")) {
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
                app.widget.ItemContainer map_panel;
                if (ids.length % 2 == 0) {
                    rowCount = ids.length >> 1;
                } else {
                    rowCount = (ids.length >> 1) + 1;
                }
                for (byte i = 0; i < rowCount; ) {
                    map_panel = new ItemContainer();
                    map_panel.setWidth(672);
                    map_panel.setHeight(65);
                    map_panel.setHorizontalAlign(HorizontalAlign.Center);
                    // two servers per row
                    for (byte j = 0; j < 2; j++) {
                        int serverIndex = (i << 1) + j;
                        if (serverIndex < ids.length) {
                            ServerRow serverRow = new ServerRow(this);
                            String idStr = new StringBuilder(String.valueOf(ids[serverIndex])).append(".")
                                    .append(names[serverIndex]).toString();
                            serverRow.nameLabel.setText(idStr);
                            short weight = weights[serverIndex];
                            byte extra = extras[serverIndex];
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
                            serverRow.iconImage.setBackground(new BitmapOverlay(
                                    BitmapStore.getBackground(500 + (levels[serverIndex] & (byte) 15))));
                            serverRow.setListener(new ServerClickListener(this, (short) serverIndex, (byte) (levels[serverIndex] & 15)));
                            serverRow.setHorizontalAlign(j == 0 ? HorizontalAlign.Left : HorizontalAlign.Right);
                            map_panel.dispatchEvent(serverRow);
                        }
                    }
                    listPanel.onPacket(map_panel);
                    i = (byte) (i + 1);
                }
            }
        }
    }

    @Override
    public final void onUnregistered() {
        skinSet.release();
        setBackground((app.overlay2.Overlay) null);
    }

    @Override
    public final void onRegistered() {
        BitmapOverlay background = new BitmapOverlay(BitmapStore.getBackground(0));
        background.setTileMode((byte) 0);
        setBackground(background);
        skinSet.load();
    }
}
