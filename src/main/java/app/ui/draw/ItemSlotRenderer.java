/*
 * Draws an item slot: a two-line highlight border when the host is active and, when an item is
 * set, its icon with its name and a category line beside it. setItem caches the icon bitmap so
 * draw does not look it up every frame. A new bitmap is fetched only when the weight used as the
 * image key changes.
 */
package app.ui.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import app.blocks2.Item;
import app.blocks2.ItemCategory;
import app.blocks2.ItemSnapshot;
import app.image.cache.BitmapStore;
import app.overlay2.Overlay;
import app.overlay2.TextRenderer;
import ui.widget.Component;

public final class ItemSlotRenderer extends Overlay {

    private ItemSnapshot item;
    private Bitmap iconBitmap;
    private Paint paint = new Paint();

    public ItemSlotRenderer() {
        this.setItem((ItemSnapshot) null);
    }

    @Override
    public final void draw(final Canvas canvas, final Component attached) {
        Rect rect = attached.getRect();
        if (attached.isActive()) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(-544484);
            canvas.drawRect(rect, this.paint);
            this.paint.setColor(-4582645);
            // The inner rectangle is inset one pixel on each side, which gives a double border in
            // two colours.
            canvas.drawRect(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1, this.paint);
        }

        if (this.item != null) {
            int iconSize = 36;
            // The icon sits 4 pixels in from the top left, and the text starts at iconSize + 10,
            // which is 46 pixels from the left edge.
            canvas.drawBitmap(this.iconBitmap, rect.left + 4, rect.top + 4, this.paint);
            int nameColor = Item.qualityColors[this.item.getHeader().getQuality()];
            TextRenderer.drawSmallText(canvas, this.item.getHeader().getName(), rect.left + iconSize + 10, rect.top + 12 - 5, nameColor);
            // Category kind 1 gets a different colour from the others. Kind also indexes
            // ItemCategory.NAMES below, so it must lie within that array.
            int kindColor = this.item.getCategory().getKind() == 1 ? -256 : -1;

            TextRenderer.drawSmallText(canvas,
                    ItemCategory.NAMES[this.item.getCategory().getKind()] + " " + this.item.getCategory().getCount(),
                    rect.left + iconSize + 10,
                    rect.top + 30 - 5,
                    kindColor);
        }

    }

    public final void setItem(final ItemSnapshot item) {
        if (item == null) {
            this.iconBitmap = null;
        } else {
            short weight = item.getHeader().getWeight();
            // The bitmap is reloaded only when there was no item before or the weight differs, so
            // setting an item with the same weight keeps the cached icon.
            if (this.item == null || this.item.getHeader().getWeight() != weight) {
                this.iconBitmap = BitmapStore.getImage(weight);
            }
        }

        this.item = item;
    }

    public final ItemSnapshot getItem() {
        return this.item;
    }
}
