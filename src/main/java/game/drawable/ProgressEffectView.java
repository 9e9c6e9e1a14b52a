/*
 * Shows an animation on a component. The constructor starts the player on a given state and
 * centres the overlay. reset calls advance on the player, and setValue restarts the player on
 * another state. draw places the animation at the horizontal centre, and at the top, middle or
 * bottom of the bounds by vertical alignment. release frees the player, after which reset and draw
 * do nothing.
 */
package game.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import app.sprite.frame.AnimPlayer;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import ui.widget.Component;

public class ProgressEffectView extends Overlay
{
  public AnimPlayer effect;

  public ProgressEffectView(int img)
  {
    this(img, 0);
  }

  public ProgressEffectView(int imgId, int level)
  {
    this.effect = null;
    this.effect = new AnimPlayer(imgId);
    this.effect.play(level, 0);
    setAlign(HorizontalAlign.Center, VerticalAlign.Center);
  }

  @Override
  public final void reset()
  {
    if (this.effect != null) {
        this.effect.advance();
    }
  }

  public final void setValue(int i)
  {
    this.effect.play(i, AnimPlayer.FLAG_STATE_BEGIN);
  }

  @Override
  public void draw(Canvas canvas, Component view)
  {
    if (this.effect != null) {
      Rect rect = view.getBounds();
      switch (this.vAlign)
      {
      case Top:
        this.effect.draw(canvas, rect.centerX(), rect.top);
        break;
      case Center:
        this.effect.draw(canvas, rect.centerX(), rect.centerY());
        break;
      // A vertical alignment outside these three cases draws nothing.
      case Bottom:
        this.effect.draw(canvas, rect.centerX(), rect.bottom);
      }
    }
  }

  public final void release()
  {
    if (this.effect != null) {
      this.effect.release();
      this.effect = null;
    }
  }
}
