/*
 * Builds a centred, top-layer message box with three parts: a wrapped message, a footer with a
 * sixty-second countdown and a hint line, and a button bar holding one caller-supplied button.
 * show fills these in and gives the caller's listener both to the button and to the callback
 * field. The LoadingTimeout overlay attached in the constructor reads that field to fire the
 * listener when the countdown finishes.
 */
package com.game.battle;

import d.a.listener.PacketListener;
import ui.layout.Arrangers;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import game.drawable.CachedDrawableView;

public final class LoadingPanel extends app.widget.DeferredView {

    private app.widget.ItemContainer buttonBar;
    private app.widget.ItemContainer bodyBox;
    /**
     * Pending listener. LoadingTimeout calls it with a null action when the countdown ends and
     * then clears it, so the timeout fires it at most once per show.
     */
    d.a.listener.PacketListener callback;
    private app.widget.LabelView messageLabel;
    private app.widget.ItemContainer footerBox;
    app.widget.CountdownView countdownView;
    private app.widget.Label hintLabel;

    public LoadingPanel() {
        super();
        setLayer(app.widget.Priority.top);
        setAlign(app.overlay2.HorizontalAlign.Center, app.overlay2.VerticalAlign.Center);
        setOffset(0, 45);
        setHeight(220);
        setOverlay(new LoadingTimeout(this, (byte) 0));
        setBackground(CachedDrawableView.obtain("complex_border"));
        buttonBar = new app.widget.ItemContainer();
        buttonBar.setSize(100, 36);
        buttonBar.setAlign(HorizontalAlign.Right, VerticalAlign.Bottom);
        buttonBar.setArranger(ui.layout.Arrangers.ROW_CENTER);
        buttonBar.setMargin(0, 0, 10, 10);
        setContent(buttonBar);
        bodyBox = new app.widget.ItemContainer();
        bodyBox.setVertical();
        bodyBox.setHeight(114);
        bodyBox.setArranger(Arrangers.ROW_CENTER);
        setContent(bodyBox);
        bodyBox.setPadding(10);
        messageLabel = new app.widget.LabelView("", -1, 20);
        messageLabel.setWidth(99);
        messageLabel.setHorizontalAlign(HorizontalAlign.Center);
        messageLabel.enableWrap();
        bodyBox.dispatchEvent(messageLabel);
        footerBox = new app.widget.ItemContainer();
        footerBox.setMinWidth(80);
        footerBox.setHeight(36);
        footerBox.setVerticalAlign(VerticalAlign.Bottom);
        footerBox.setMargin(25, 0, 10, 10);
        footerBox.setArranger(ui.layout.Arrangers.ROW);
        setContent(footerBox);
        countdownView = new app.widget.CountdownView((byte) 0);
        countdownView.setTextSize(-256);
        countdownView.wrapContent();
        countdownView.setVerticalAlign(VerticalAlign.Center);
        countdownView.setTextColor(20);
        footerBox.dispatchEvent(countdownView);
        hintLabel = new app.widget.Label("", -1, 20);
        hintLabel.setVerticalAlign(VerticalAlign.Center);
        hintLabel.enableShadow();
        footerBox.dispatchEvent(hintLabel);
    }

    public final void show(String message, String hint, app.widget.ButtonView button, PacketListener callback) {
        // Each call restarts the countdown at 60000 ms.
        countdownView.setRemainingMillis(60000L);
        int width = countdownView.getWidth();
        // Right padding is a quarter of the countdown's measured width minus 2; for example, a
        // width of 40 gives 8.
        countdownView.setPadding(0, 0, 0, width / 4 - 2);
        messageLabel.setText(message);
        // Body height is message plus footer plus 20; for example, a 40 px message with a 36 px
        // footer gives 96.
        int bodyHeight = messageLabel.measureHeight() + footerBox.measureHeight() + 20;
        bodyBox.setHeight(bodyHeight);
        // Adding the button bar and 60 more, for example 96 + 36 + 60 = 192, caps the panel at
        // 180. The height is never raised again here, so once capped it stays 180 for later calls.
        if (bodyHeight + buttonBar.measureHeight() + 60 > 180) {
            setHeight(180);
        }
        hintLabel.setText(hint);
        // Clearing first leaves only the newly supplied button in the bar.
        buttonBar.clear();
        buttonBar.dispatchEvent(button);
        button.setListener(callback);
        this.callback = callback;
    }
}
