package app.battle;

import android.graphics.Canvas;

import app.sprite.frame.AnimPlayer;

/**
 * Wrapper around AnimPlayer that plays an animation either looping or once.
 * A one-shot animation releases itself and sets the done flag when it ends.
 */
public final class SpriteEffect {
    private boolean active;
    private int animationId;
    private byte anchor;
    private boolean looping;
    private AnimPlayer animation;
    public boolean done;

    /**
     * animationId is passed to AnimPlayer as its id. A value of 0 or less leaves animation null, so
     * draw and update do nothing.
     */
    public SpriteEffect(int animationId, byte anchor, boolean looping) {
        this.looping = looping;
        this.animationId = animationId;
        if (animationId > 0) {
            this.animation = new AnimPlayer(animationId);
            if (looping) {
                this.animation.play(0, 0);
            } else {
                this.animation.play(0, AnimPlayer.FLAG_STATE_BEGIN);
            }
        }
        this.anchor = anchor;
    }

    /**
     * Gets the animation id this effect was created with.
     * @return The animation id; 0 or less means no animation.
     */
    public final int getAnimationId() {
        return this.animationId;
    }

    /**
     * Draws the effect animation. The yOffset parameter shifts the draw position
     * when anchor mode is not 0.
     * @param canvas Canvas to draw onto.
     * @param x Horizontal position.
     * @param y Vertical position.
     * @param yOffset Vertical offset for anchored effects.
     */
    public final void draw(Canvas canvas, int x, int y, int yOffset) {
        if (this.animation != null && this.active) {
            if (this.anchor == 0) {
                this.animation.draw(canvas, x, y);
            } else {
                // A non-zero anchor lifts the effect by yOffset; anchor 0 ignores it.
                this.animation.draw(canvas, x, y - yOffset);
            }
        }
    }

    /**
     * Sets whether this effect is visible.
     * @param active Visibility state.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Updates the animation frame. For non-looping effects, releases resources
     * and sets the done flag when the animation completes.
     */
    public final void update() {
        if (this.active && this.animationId > 0) {
            this.animation.advance();
            // A one-shot effect frees its animation when finished. done is never cleared here, so
            // a finished instance stays finished.
            if (!this.looping && this.animation.isFinished()) {
                this.animation.release();
                this.animation = null;
                this.active = false;
                this.done = true;
            }
        }
    }
}
