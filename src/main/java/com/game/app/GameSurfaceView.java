/*
 * SurfaceView that hands its surface to GameEngine on creation and withdraws it on destruction, so
 * the render loop draws only while a surface exists. Touches go to TouchInputHandler.
 */
package com.game.app;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class GameSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    public GameSurfaceView(Context context) {
        super(context);
        this.setFocusableInTouchMode(true);
        this.setClickable(true);
        this.setFocusable(true);
        // The buffer is fixed at the engine's render size, which attach sets, so this view must be
        // built after attach or both sizes are still 0. When attach chose the default size, the
        // system scales the buffer to the view.
        getHolder().setFixedSize(
                GameEngine.getInstance().getScreenWidth(),
                GameEngine.getInstance().getScreenHeight());
        getHolder().addCallback(this);
        this.setOnTouchListener(TouchInputHandler.getInstance());

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        GameEngine.getInstance().setSurface(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the surface keeps run from locking a surface that no longer exists.
        GameEngine.getInstance().setSurface((SurfaceView) null);
    }

}
