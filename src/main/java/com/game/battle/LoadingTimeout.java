/*
 * Invisible overlay that times out a LoadingPanel: draw paints nothing, and reset, after the base
 * behaviour, fires and clears the panel's pending callback once its countdown has finished.
 */
package com.game.battle;

import android.graphics.Canvas;
import app.overlay2.Overlay;

final class LoadingTimeout extends Overlay {

    final LoadingPanel panel;

    private LoadingTimeout(LoadingPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Package-level constructor used by LoadingPanel; the byte argument is ignored.
     */
    LoadingTimeout(LoadingPanel panel, byte b) {
        this(panel);
    }

    @Override
    public final void reset() {
        super.reset();
        // fire the pending callback once the countdown has run out
        if (panel.callback != null && panel.countdownView.isFinished()) {
            panel.callback.onPacket(null);
            panel.callback = null;
        }
    }

    @Override
    public final void draw(Canvas canvas, ui.widget.Component component) {
    }
}
