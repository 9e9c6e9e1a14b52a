/*
 * One selectable 334 by 63 tile in the server list, skinned with the panel's shared
 * normal/selected drawable. It holds four children: a name label, a detail label, a 30 px status
 * icon at the right and a status label. ServerSelectPanel fills their text and icon and attaches
 * the click listener after construction.
 */
package com.game.battle;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import app.image.cache.BitmapStore;

final class ServerRow extends app.widget.ItemContainer {

    final ServerSelectPanel owner;
    app.widget.Label detailLabel;
    ui.widget.Component iconImage;
    app.widget.Label nameLabel;
    app.widget.Label statusLabel;

    public ServerRow(ServerSelectPanel panel) {
        super();
        owner = panel;
        setSize(334, 63);
        setSelectable();
        setVerticalAlign(VerticalAlign.Center);
        // The skin object is shared by every row, so ServerSelectPanel's load and release in its
        // registration hooks cover all rows at once.
        setBackground(panel.skinSet);
        nameLabel = new app.widget.Label("", -1, 24);
        nameLabel.enableBorder();
        nameLabel.setTextColor(-16777216);
        nameLabel.setVerticalAlign(VerticalAlign.Center);
        nameLabel.setMargin(35, 0, 0, 0);
        dispatchEvent(nameLabel);
        detailLabel = new app.widget.Label("", -1822209, 18);
        detailLabel.enableBorder();
        detailLabel.setTextColor(-14284487);
        detailLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        detailLabel.setMargin(200, 0, 0, 0);
        dispatchEvent(detailLabel);
        iconImage = new ui.widget.Component();
        iconImage.setSize(30, 30);
        // The default icon is bitmap 500; setServerList replaces it with 500 plus the row's status
        // bits.
        iconImage.setBackground(new BitmapOverlay(BitmapStore.getBackground(500)));
        iconImage.setAlign(HorizontalAlign.Right, VerticalAlign.Center);
        iconImage.setMargin(0, 0, 10, 0);
        dispatchEvent(iconImage);
        statusLabel = new app.widget.Label("", -983296, 24);
        statusLabel.enableBorder();
        statusLabel.setTextColor(-14545911);
        statusLabel.setAlign(HorizontalAlign.Left, VerticalAlign.Center);
        statusLabel.setMargin(8, 0, 0, 0);
        dispatchEvent(statusLabel);
    }
}
