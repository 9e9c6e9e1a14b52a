/*
 * Advances and draws the barrage on each frame. It first drops entries that have reached 60 pixels
 * above bounds.top, then moves each started entry up 6 pixels and draws it centred. Entries start
 * in list order: the first starts at once, and each later one starts when the entry before it is
 * more than 60 pixels above it.
 */
package app.chatbox;

import android.graphics.Canvas;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

final class BarrageRenderer extends Overlay {
    final BarrageOverlay overlay;

    BarrageRenderer(BarrageOverlay barrageOverlay, byte marker) {
	this(barrageOverlay);
    }

    private BarrageRenderer(BarrageOverlay barrageOverlay) {
	super();
	this.overlay = barrageOverlay;
    }

    @Override
    public final void draw(Canvas canvas, Component component) {
	// Drop entries that have scrolled 60 pixels above the top
	int i = this.overlay.entries.size() - 1;
	// Walks from the end so that removing index i never shifts an entry that has not been visited
	// yet.
	while (i >= 0) {
	    BarrageEntry barrageEntry = (BarrageEntry) this.overlay.entries.get(i);
	    if (barrageEntry.y <= this.overlay.bounds.top - 60) {
		barrageEntry.y -= 5;
		this.overlay.entries.remove(i);
	    }
	    i--;
	}
	int size = this.overlay.entries.size();
	for (int b = 0; b < size; b++) {
	    BarrageEntry entry = (BarrageEntry) this.overlay.entries.get(b);
	    if (!entry.started) {
		if (b == 0) {
		    entry.started = true;
		}
	    } else {
		// Example: with bounds.top = 100, an entry climbs 94, 88, …, 40, stops at 40, and is
		// removed by the next frame's first loop.
		if (entry.y > this.overlay.bounds.top - 60) {
		    entry.y -= 6;
		}
		// Start the next entry once this one is 60 pixels ahead
		if (b < size - 1) {
		    BarrageEntry nextEntry = (BarrageEntry) this.overlay.entries.get(b + 1);
		    if (!nextEntry.started && nextEntry.y - entry.y > 60) {
			nextEntry.started = true;
		    }
		}
		TextRenderer.drawOutlinedText(canvas, entry.text,
			this.overlay.bounds.centerX(), entry.y, HorizontalAlign.Center,
			VerticalAlign.Top, -16777216, -16711936, 20);
	    }
	}
    }
}
