package ui.layout;

import app.overlay.shape.FillOverlay;
import app.overlay2.Overlay;
import app.ui.draw.RoundedRectBox;

/**
 * Shared background overlays of panels, each created once when this class loads.
 */
public final class Backgrounds {

    /** A window: dark, with a dark teal outline. */
    public static final Overlay ROOT = new RoundedRectBox(0xB3000000, 0xFF12504E);
    /** A panel inside a window: lighter, with the same outline. */
    public static final Overlay PANEL = new RoundedRectBox(0x60000000, 0xFF12504E);
    /** Behind a grid of item cells. */
    public static final Overlay GRID = new FillOverlay(0xFF000000);
    /** A card: outline only. */
    public static final Overlay CARD = new RoundedRectBox(0, 0xFF12504E);
    /** A row of buttons at the bottom. */
    public static final Overlay FOOTER = new FillOverlay(0x67000000);
}
