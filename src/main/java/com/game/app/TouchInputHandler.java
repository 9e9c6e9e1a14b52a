/*
 * Turns Android touch and gesture callbacks into engine PointerEvents in game coordinates and
 * dispatches them through LayerManager. onTouch is the entry point: while the engine has any flag
 * set it drops the event, and otherwise it feeds the GestureDetector. The detector's callbacks
 * dispatch down, scroll, tap and release events. When the detector does not consume an event,
 * onTouch handles a release itself. Every callback scales view coordinates by scaleX and scaleY
 * and rounds to the nearest integer.
 */
package com.game.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import engine.core.action.input.PointerEvent;
import app.layers.LayerManager;

public final class TouchInputHandler implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private static TouchInputHandler instance = null;
    /**
     * The last scaled position seen by onTouch, used to compute movement deltas on a move event.
     */
    private int lastX;
    private int lastY;
    private LayerManager messageBus = LayerManager.getInstance();
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private GestureDetector gestureDetector = null;

    private TouchInputHandler() {
        gestureDetector = new GestureDetector(GameEngine.getInstance().getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
    }

    /**
     * The first call builds the handler and its GestureDetector from the engine's context, so that
     * context must already exist.
     */
    public static TouchInputHandler getInstance() {
        if(instance == null) {
            instance = new TouchInputHandler();
        }

        return instance;
    }

    /**
     * These factors map view pixels to game coordinates; for example, sx 0.5 maps a touch at x 301
     * to (int)(150.5 + 0.5) = 151.
     */
    public final void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent ev) {
        int x = (int)(ev.getX() * scaleX + 0.5);
        int y = (int)(ev.getY() * scaleY + 0.5);
        messageBus.dispatchDown(new PointerEvent((byte)5, x, y));
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent ev) {
        // Action 1 is MotionEvent.ACTION_UP, so lifting the finger on a double tap's second press
        // is also reported as a tap release.
        switch(ev.getAction()) {
            case 1:
                onSingleTapUp(ev);
        }

        return true;
    }

    @Override
    public final boolean onDown(MotionEvent ev) {
        int x = (int)(ev.getX() * scaleX + 0.5);
        int y = (int)(ev.getY() * scaleY + 0.5);
        messageBus.dispatchPointer(new PointerEvent((byte)1, x, y));
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int x = (int)(e2.getX() * scaleX + 0.5);
        int y = (int)(e2.getY() * scaleY + 0.5);
        // The distances are negated because the detector reports them as previous minus current,
        // the opposite of finger movement; the cast then truncates toward zero.
        messageBus.dispatchTouch(new PointerEvent((byte)3, x, y, (int)(-distanceX), (int)(-distanceY)));
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent ev) {
        int x = (int)(ev.getX() * scaleX + 0.5);
        int y = (int)(ev.getY() * scaleY + 0.5);
        messageBus.forwardRelease(new PointerEvent((byte)0, x, y));
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {
        int x = (int)(ev.getX() * scaleX + 0.5);
        int y = (int)(ev.getY() * scaleY + 0.5);
        messageBus.releaseActive(new PointerEvent((byte)2, x, y));
        return true;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        boolean result = true;
        int x = (int)(ev.getX() * scaleX + 0.5);
        int y = (int)(ev.getY() * scaleY + 0.5);
        int dx;
        int dy;
        // A nonzero engine flag leaves the touch unconsumed and skips the lastX and lastY update.
        if(GameEngine.getInstance().getFlags() != 0) {
            result = false;
        } else {
            if(!gestureDetector.onTouchEvent(ev)) {
                switch(ev.getAction()) {
                    case 1:
                        messageBus.releaseActive(new PointerEvent((byte)2, x, y));
                        break;
                    case 2:
                        dx = x - lastX;
                        dy = y - lastY;
                        // A move that rounds to the same game pixel returns early and leaves lastX
                        // and lastY unchanged.
                        if(dx == 0 && dy == 0) {
                            return result;
                        }
                        break;
                    default:
                        break;
                }
            }

            lastX = x;
            lastY = y;
        }

        return result;
    }
}
