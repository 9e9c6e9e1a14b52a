package engine.widget.base;

import android.graphics.Canvas;

import ui.widget.Component;

/**
 * A guide mark attached to a component: drawn above its siblings, told when the component is
 * tapped and when the pointer is released on it.
 */
public interface ComponentHandler {

    void onClick();

    /** Called with the tapped component; only the call without a component is the plain click. */
    default void onClick(Component host) {
        onClick();
    }

    void drawMove(Canvas canvas, Component host);

    void onRelease(Component host);
}
