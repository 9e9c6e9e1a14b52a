/*
 * Draws a unit's icon centred in the host. Kind 1 units get a shared bitmap, and others get their
 * item's cached icon, with an optional count label at the bottom left and an optional flag bitmap
 * at the top left. The two shared bitmaps and the paint are static: the first constructor loads
 * the bitmaps and every instance reuses them. setUnit refreshes the per-instance icon.
 */
package app.ui.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import app.blocks2.Enchantment;
import app.blocks2.Item;
import app.image.cache.BitmapStore;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class UnitIconRenderer extends Overlay {

    private static final Paint paint = new Paint();
    private static Bitmap mainBitmap = null;
    private static Bitmap flagBitmap = null;

    private Enchantment unit;
    private Bitmap iconBitmap = null;

    private boolean showLevel = true;
    private boolean flagVisible = false;

    public UnitIconRenderer(final Enchantment unit) {
        if (mainBitmap == null) {
            mainBitmap = BitmapStore.getBackground(2);
        }
        if (flagBitmap == null) {
            flagBitmap = BitmapStore.getBackground(7);
        }

        this.setUnit(unit);
        // The static paint is set to white on every construction. It colours the count text and is
        // shared by all instances.
        paint.setColor(Color.WHITE);
    }

    @Override
    public final void draw(final Canvas canvas, final Component attached) {
        Rect rect = attached.getRect();

        if (this.unit == null) {
            return;
        }

        if (this.unit.getKind() == 1) {
            // Centring subtracts half the bitmap size from the rect centre: a 40 pixel wide bitmap
            // in a rect centred at x 100 is drawn from x 80.
            canvas.drawBitmap(mainBitmap,
                    rect.centerX() - (mainBitmap.getWidth() >> 1),
                    rect.centerY() - (mainBitmap.getHeight() >> 1),
                    paint);
        } else {
            Item item = this.unit.getItem();
            if (item != null) {
                if (this.iconBitmap != null) {
                    canvas.drawBitmap(this.iconBitmap,
                            rect.centerX() - (this.iconBitmap.getWidth() >> 1),
                            rect.centerY() - (this.iconBitmap.getHeight() >> 1),
                            paint);
                }

                if (this.showLevel) {
                    byte level = item.getCount();
                    // A count of 0 or 1 shows no label. hideLevel turns the label off, and no
                    // method here turns it back on.
                    if (level > 1) {
                        canvas.drawText("" + level, rect.left + 3, rect.bottom - 3, paint);
                    }
                }

                if (this.flagVisible) {
                    canvas.drawBitmap(flagBitmap, rect.left, rect.top, paint);
                }
            }
        }
    }

    public final void setUnit(final Enchantment unit) {
        this.unit = unit;
        if (this.unit != null) {
            Item item = this.unit.getItem();
            // When the unit has no item, the previous icon is kept, but draw does not use it for
            // such a unit because it checks the item first.
            if (item != null) {
                this.iconBitmap = BitmapStore.getImage(item.getWeight());
            }
        } else {
            this.iconBitmap = null;
        }
    }

    public final void setFlagVisible(final boolean isVisible) {
        this.flagVisible = isVisible;
    }

    public final void hideLevel() {
        this.showLevel = false;
    }

    public final Enchantment getUnit() {
        return this.unit;
    }

    public final boolean isFlagVisible() {
        return this.flagVisible;
    }
}
