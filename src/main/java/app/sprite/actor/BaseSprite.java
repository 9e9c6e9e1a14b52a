/*
 * Holds the anchor position, AnimPlayer and label height shared by map sprites, and leaves draw
 * and update to subclasses.
 */
package app.sprite.actor;

import android.graphics.Canvas;

import app.sprite.frame.AnimPlayer;

public abstract class BaseSprite {

    public abstract void draw(Canvas g, int offx, int offy);

    /**
     * Box around the anchor: 20 px on each side, 10 px below and boundsHeight + 20 above; with a
     * height of 40, a point at (10, -50) from the anchor hits.
     */
    public boolean contains(int x, int y, int offx, int offy) {
        x -= posX - offx;
        y -= posY - offy;
        if (x > -20 && x < 20 && y < 10 && y > -boundsHeight - 20) {
            return true;
        }
        return false;
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    public abstract void update();

    public final int getFrameId() {
        return player != null ? player.id : -1;
    }

    protected AnimPlayer player;
    protected int posX;
    protected int posY;
    protected int boundsHeight;

    public final void release() {
        if (player != null) {
            player.release();
        }
        player = null;
    }
}
