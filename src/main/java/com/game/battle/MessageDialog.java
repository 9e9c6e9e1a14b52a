/*
 * Builds a centred 300 by 200 dialog with a text input near the top and a confirm button at the
 * bottom. The button is wired to a RedeemCodeListener that receives this dialog. The timeout value
 * is only stored, through the constructor or setTimeout, in a package-visible field.
 */
package com.game.battle;

import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.ButtonView;
import app.widget.ItemContainer;
import app.widget.TextInput;
import game.drawable.CachedDrawableView;

public final class MessageDialog extends ContainerPanel {

    private app.widget.ButtonView confirmButton;
    int timeout;
    app.widget.TextInput titleLabel;

    public MessageDialog(int timeout) {
        super();
        this.timeout = timeout;
        setTitle("");
        setSize(300, 200);
        setBackground(CachedDrawableView.obtain("active_wnd_skin"));
        titleLabel = new TextInput("", 22);
        titleLabel.setMargin(0, 35, 0, 0);
        titleLabel.setHeight(45);
        titleLabel.setWidth(80);
        titleLabel.setHorizontalAlign(HorizontalAlign.Center);
        titleLabel.setHint("");
        addChild(titleLabel);
        app.widget.ItemContainer content = new ItemContainer();
        content.setVertical();
        content.setHeight(50);
        confirmButton = new ButtonView("");
        confirmButton.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
        confirmButton.setSize(100, 40);
        confirmButton.setMargin(0, 0, 30, 0);
        // Passing this dialog gives the listener access to the package-visible input field and
        // timeout.
        confirmButton.setListener(new RedeemCodeListener(this));
        content.dispatchEvent(confirmButton);
        content.setVerticalAlign(VerticalAlign.Bottom);
        addChild(content);
        setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
