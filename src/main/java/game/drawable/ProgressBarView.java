/*
 * Draws a horizontal bar: a rounded backdrop in one shared paint, then the fill drawable clipped
 * to progress / total of the component's width. Progress and total are plain setters without range
 * checks. reset calls the listener's onFinish after the base reset.
 */
package game.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import app.overlay2.Overlay;
import ui.widget.Component;

public class ProgressBarView extends Overlay
{
  private ProgressListener listener;
  /**
   * Created by the first instance and reused by all later ones; flag 1 turns on anti-aliasing.
   */
  private static Paint sharedPaint = null;
  private Drawable fill;
  private int progress;
  /**
   * Starts at 1, so a bar drawn before setTotal divides by a nonzero total.
   */
  private int total = 1;
  private boolean rounded;

  public ProgressBarView()
  {
    this.listener = null;
    this.fill = null;
    this.progress = 0;
    if (sharedPaint == null)
    {
      sharedPaint = new Paint(1);
      sharedPaint.setColor(-1291845632);
      sharedPaint.setStyle(Paint.Style.FILL);
    }
    this.rounded = true;
  }

  @Override
  public final void reset()
  {
    super.reset();
    if (this.listener != null)
      this.listener.onFinish();
  }

  public final void setTotal(int i)
  {
    this.total = i;
  }

  public final void setMax(int i)
  {
    setTotal(i);
  }

  @Override
  public final void draw(Canvas canvas, Component view) {
    // fill must be set through setFill before the first draw; the assert only runs when assertions
    // are enabled.
    assert (this.fill != null);
    Rect rect = view.getBounds();
    this.fill.setBounds(rect);
    RectF trackRect = new RectF(rect);
    int barHeight = rect.bottom - rect.top;
    if (this.rounded) {
      // The corner radius is half the bar height in integer math, so a bar 20 px tall, or 21 px
      // tall, gets radius 10 and semicircular ends.
      canvas.drawRoundRect(trackRect, barHeight / 2, barHeight / 2, sharedPaint);
    }
    // When progress equals total, the whole fill is drawn without clipping.
    if (this.total == this.progress) {
      this.fill.draw(canvas);
    } else {
      // Clip the fill to the completed fraction of the width.
      canvas.save();
      // Widened to long so that width times progress cannot overflow an int. For example, width
      // 200, progress 3 and total 4 give 150, so the clip ends at left + 150.
      long fillWidth = (long) rect.width() * this.progress / this.total;
      RectF fillClip = new RectF();
      fillClip.left = rect.left;
      fillClip.top = rect.top;
      fillClip.right = (fillWidth + rect.left);
      fillClip.bottom = rect.bottom;
      canvas.clipRect(fillClip);
      this.fill.draw(canvas);
      // restore pops the save, so the clip does not affect later drawing on the canvas.
      canvas.restore();
    }
  }

  public final void setFill(Drawable drawable)
  {
    this.fill = drawable;
  }

  public final void setListener(ProgressListener progressListener)
  {
    this.listener = progressListener;
  }

  public final void disableRounding()
  {
    this.rounded = false;
  }

  public final void setProgress(int i)
  {
    this.progress = i;
  }

  public final int getProgress()
  {
    return this.progress;
  }
}
