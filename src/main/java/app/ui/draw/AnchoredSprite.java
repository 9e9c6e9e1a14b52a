/*
 * Draws an animated sprite anchored to a point on the component it is attached to. The constructor
 * starts the animation at its first frame and sizes the overlay from the sprite's bounds. reset
 * steps the animation forward, and draw picks the anchor point from the alignment and hands it to
 * the sprite.
 */
package app.ui.draw;

import android.graphics.Canvas;
import android.graphics.Rect;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.sprite.frame.AnimPlayer;
import ui.widget.Component;

public final class AnchoredSprite extends Overlay {

    public AnimPlayer sprite = null;

    public AnchoredSprite(final int spriteId) {
        this.sprite = new AnimPlayer(spriteId);
        this.sprite.play(0, 0);
        this.sprite.updateBounds();
        // The size is the absolute span between bounds entries 2 and 0, and between entries 3 and
        // 1, so it stays positive whichever entry of each pair is larger.
        this.width = Math.abs(this.sprite.bounds[2] - this.sprite.bounds[0]);
        this.height = Math.abs(this.sprite.bounds[3] - this.sprite.bounds[1]);
        this.setAlign(HorizontalAlign.Center, VerticalAlign.Center);
    }

    @Override
    public final void reset() {
        this.sprite.advance();
    }

    @Override
    public final void draw(final Canvas canvas, final Component attached) {
        Rect rect = attached.getRect();

        //If the rect of the attached component is empty, not need to draw.
        if (rect.isEmpty()) {
            return;
        }

        //Base on align to calculate the position.
        int xPos = 0;
        int yPos = 0;
        switch (this.hAlign) {
            case Left:
                xPos = rect.left;
                break;
            case Center:
                // Shift binds more loosely than plus, so this is the midpoint: left 10 and right
                // 50 give 30.
                xPos = rect.left + rect.right >> 1;
                break;
            case Right:
                xPos = rect.right;
                break;
        }

        switch (this.vAlign) {
            case Top:
                yPos = rect.top + this.height;
                break;
            case Center:
                // This is evaluated as (top + bottom + height) >> 1: top 0, bottom 40 and height
                // 20 give 30, which is half a sprite height below the centre.
                yPos = rect.top + rect.bottom + this.height >> 1;
                break;
            case Bottom:
                yPos = rect.bottom;
                break;
        }

        //Draw the sprite
        this.sprite.draw(canvas, xPos, yPos);
    }
}
