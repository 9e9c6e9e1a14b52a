/*
 * Paints a ThemedButton with one of three images: the disabled one when its enabled flag is false,
 * otherwise the pressed one while it is pressed, otherwise the normal one. Its size comes from the
 * normal image.
 */
package game.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import game.drawable.DrawableLoader;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class TriStateBackground extends Overlay {
    private Drawable normalDrawable = null;
    private Drawable pressedDrawable = null;
    private Drawable disabledDrawable = null;

    public TriStateBackground(String normalKey, String pressedKey, String disabledKey) {
        normalDrawable = DrawableLoader.loadDrawable(normalKey);
        pressedDrawable = DrawableLoader.loadDrawable(pressedKey);
        disabledDrawable = DrawableLoader.loadDrawable(disabledKey);
        // Width uses the normal image's minimum width, while height uses its intrinsic height.
        width = normalDrawable.getMinimumWidth();
        height = normalDrawable.getIntrinsicHeight();
    }

    @Override
    public final void draw(Canvas canvas, Component component) {
        // The cast means this background must only be set on a ThemedButton. Disabled is checked
        // first, so a pressed disabled button still shows the disabled image.
        if (!((ThemedButton) component).enabled) {
            disabledDrawable.setBounds(component.getBounds());
            disabledDrawable.draw(canvas);
        } else if (component.isPressed()) {
            pressedDrawable.setBounds(component.getBounds());
            pressedDrawable.draw(canvas);
        } else {
            normalDrawable.setBounds(component.getBounds());
            normalDrawable.draw(canvas);
        }
    }
}
