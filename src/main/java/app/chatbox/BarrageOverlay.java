/*
 * A 200×30 container whose list of text entries BarrageRenderer scrolls and draws. setBounds must
 * run before addEntry, because new entries start at bounds.top and the renderer reads bounds every
 * frame.
 */
package app.chatbox;

import android.graphics.Rect;
import app.widget.ItemContainer;
import java.util.ArrayList;

public final class BarrageOverlay extends ItemContainer {
    Rect bounds;
    ArrayList entries;

    private BarrageOverlay() {
	this.entries = new ArrayList();
	setSize(200, 30);
	setRenderer(new BarrageRenderer(this, (byte) 0));
    }

    public static BarrageOverlay create() {
	return new BarrageOverlay();
    }

    public final void setBounds(Rect rect) {
	this.bounds = rect;
	// The left margin is the centre minus half of the 200-pixel width, which centres the box over
	// rect.
	setMargin(this.bounds.centerX() - 100, this.bounds.top, 0, 0);
    }

    public final void placeOver(Rect rect) {
	setBounds(rect);
    }

    public final void addEntry(String text) {
	this.entries.add(new BarrageEntry(this, text, this.bounds.top));
    }
}
