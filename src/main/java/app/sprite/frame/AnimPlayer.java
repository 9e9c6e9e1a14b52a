/*
 * Plays one animation from the shared BitmapStore and holds a reference count on it until release.
 * play selects a sequence and its frame group, advance counts ticks and steps frames while
 * flagging the end of a cycle, and draw hands the current group, frame and orientation bits to the
 * animation. The low two flag bits pick the orientation, so the looping bit 0x2 also selects
 * ORT_FLIP_HORIZONTAL.
 */
package app.sprite.frame;

import android.graphics.Canvas;

import app.image.cache.BitmapStore;

public final class AnimPlayer {

    /**
     * Buffer for paint bounds
     */
    public int[] bounds = null;

    /**
     * Frames count since last frame changed
     */
    public int frameTick;
    public int flags;

    public static final int ORT_UPRIGHT = 0x0;
    public static final int ORT_TRANSPOSE = 0x1;
    public static final int ORT_FLIP_HORIZONTAL = 0x2;
    public static final int ORT_ROTATE_180 = 0x3;
    public static final int ORT_FLIP_VERTICAL = 0x4;
    public static final int ORT_ROTATE_90 = 0x5;
    public static final int ORT_ROTATE_270 = 0x6;
    public static final int ORT_ANTI_TRANSPOSE = 0x7;

    private static final int FLAG_MASK_ORT = 0x0003;
    private static final int FLAG_MASK_STATE = 0x00e0;
    private static final int FLAG_BIT_LOOPING = 0x0002;
    private static final int FLAG_BIT_INITIAL = 0x0080;
    public static final int FLAG_STATE_END = 0x0020;
    public static final int FLAG_STATE_BEGIN = 0x0040;

    public int id;
    public int groupIndex;
    public int position;
    public int subIndex;

    private Animation frames;

    /**
     * Create a animation player
     *
     * @param id
     */
    public AnimPlayer(int id) {
        // If loading fails, the error is printed and frames and id stay unset.
        try {
            frames = BitmapStore.getAnimation(id);
            frames.refCount++;
            this.id = id;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops this player's reference, and the shared animation is freed when the count reaches 0; a
     * second call does nothing because frames is cleared.
     */
    public final void release() {
        if (frames != null) {
            frames.refCount--;
            if (frames.refCount <= 0) {
                frames.release();
            }
            frames = null;
        }
    }

    /**
     * Play the group
     *
     * @param id
     * @param flags
     */
    public final void play(int id, int flags) {
        // Sequence ids out of range fall back to 0. Old state bits are cleared while orientation
        // and looping are kept, and with FLAG_BIT_INITIAL the player starts on the group's last
        // frame; a group index of -1 leaves subIndex at -1 and keeps the old bounds.
        if (id >= frames.getSequenceCount()) {
            id = 0;
        }
        this.flags &= ~(FLAG_STATE_END | FLAG_MASK_STATE);
        this.flags |= flags;
        position = id;
        groupIndex = frames.getGroupIndex(id);
        if (groupIndex == -1) {
            subIndex = -1;
        } else {
            if ((this.flags & FLAG_BIT_INITIAL) == 0) {
                subIndex = 0;
            } else {
                subIndex = frames.getFrameCount(groupIndex) - 1;
            }
            frameTick = 0;
            updateBounds();
        }

    }

    public final void setMotion(int id, int flags) {
        play(id, flags);
    }

    public final void draw(Canvas canvas, int x, int y) {
        frames.draw(canvas, groupIndex, subIndex, x, y, flags & FLAG_MASK_ORT);
    }

    /**
     * Returns true only when the bit actually changed, and refreshes the bounds because the bit
     * also changes the orientation.
     */
    public final boolean setLooping(boolean isLoop) {
        if ((((flags & FLAG_BIT_LOOPING) != 0) != isLoop)) {
            if (isLoop) {
                flags |= FLAG_BIT_LOOPING;
            } else {
                flags &= ~FLAG_BIT_LOOPING;
            }
            updateBounds();
            return true;
        }
        return false;
    }

    /**
     * Reuses one 4-int buffer across calls, so the returned array changes on every refresh.
     */
    public final int[] updateBounds() {
        if (bounds == null) {
            bounds = new int[4];
        }
        if (frames != null) {
            if (frameTick >= 0) {
                frames.fillFrameBounds(bounds, groupIndex, subIndex, flags & FLAG_MASK_ORT);
            } else if (groupIndex >= 0) {
                frames.fillGroupBounds(bounds, groupIndex, subIndex);
            } else if (subIndex >= 0) {
                frames.fillModuleBounds(bounds, subIndex, 0, flags & FLAG_MASK_ORT, 0, 0);
            }
        }
        return bounds;
    }

    public final int getFrameCount() {
        return frames.getFrameCount(groupIndex);
    }

    public final void advance() {

        // update frame tick
        if (frameTick >= 0) {
            // Post-increment hold: after a step frameTick is 1, so with a duration of 2 the next
            // two calls only count and the third moves to the next frame.
            if (frameTick++ <= frames.getFrameDuration(groupIndex, subIndex)) {
                return;
            }
        } else {
            return;
        }

        int frmCnt = frames.getFrameCount(groupIndex);
        // step forward unless the player started on the last frame
        if ((flags & FLAG_BIT_INITIAL) == 0) {

            subIndex++;
            // With 4 frames, reaching index 3 sets FLAG_STATE_END; the next step wraps to 0, or
            // stays on 3 when FLAG_STATE_BEGIN is set. A one-frame group wraps from 0 to 0 without
            // setting the end flag.
            if (subIndex == frmCnt - 1) {
                flags |= FLAG_STATE_END;
            } else if (subIndex >= frmCnt) {
                if ((flags & FLAG_STATE_BEGIN) != 0) {
                    subIndex--;
                } else {
                    subIndex = 0;
                }
            }
        }

        // update bounds
        frameTick = 1;
        updateBounds();

    }

    /**
     * Indicate whether animation is finished a cycle
     */
    public final boolean isFinished() {
        // The end flag stays set through wraps until play clears it.
        return (flags & FLAG_STATE_END) != 0;
    }
}
