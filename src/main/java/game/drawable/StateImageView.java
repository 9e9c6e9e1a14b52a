/*
 * Draws one of two drawables over the component bounds, both loaded by name at construction: the
 * highlight image while the component is pressed, the normal one otherwise. The size is taken from
 * the normal image. Both names must resolve, since a missing drawable loads as null.
 */
package game.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class StateImageView extends Overlay
{
  private Drawable normalImage = null;
  private Drawable highlightImage = null;

  public StateImageView(String normalName, String highlightName) {
    this.normalImage = DrawableLoader.loadDrawable(normalName);
    this.highlightImage = DrawableLoader.loadDrawable(highlightName);
    this.width = this.normalImage.getMinimumWidth();
    this.height = this.normalImage.getIntrinsicHeight();
  }

  @Override
  public final void draw(Canvas canvas, Component view)
  {
    if (view.isPressed()) {
      this.highlightImage.setBounds(view.getBounds());
      this.highlightImage.draw(canvas);
    } else {
      this.normalImage.setBounds(view.getBounds());
      this.normalImage.draw(canvas);
    }
  }
}
