/*
 * Shares one overlay per pair of images. obtain joins the normal and pressed names into a key and
 * returns the cached view for that key, or else creates one and stores it in a static map;
 * creating a view loads both drawables at once. draw stretches the pressed or normal drawable over
 * the component bounds, depending on the pressed state. recycle removes a one-name entry and
 * releases its drawables.
 */
package game.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.bridatro.logging.Logger;
import java.util.HashMap;
import app.overlay2.Overlay;
import ui.widget.Component;

public final class CachedDrawableView extends Overlay
{
  /**
   * Keyed by the two names joined, so obtain("a", "b") stores its view under "ab". Entries stay
   * until recycle removes them.
   */
  private static HashMap cache = new HashMap();
  private Drawable image = null;
  private Drawable pressedImage = null;
  private String imageName = null;
  private String pressedImageName = null;

  private CachedDrawableView(String image, String pressedImage) {
    this.imageName = image;
    this.pressedImageName = pressedImage;
    load();
  }

  public static CachedDrawableView obtain(String normalImage, String pressedImage) {
    String key = new StringBuilder(String.valueOf(normalImage)).append(pressedImage).toString();
    Object view = null;
    if (cache.containsKey(key)) {
      return (CachedDrawableView)cache.get(key);
    }
    view = new CachedDrawableView(normalImage, pressedImage);
    cache.put(key, view);
    return (CachedDrawableView)view;
  }

  public static CachedDrawableView obtainSelectable(String normalImage, String pressedImage) {
    return obtain(normalImage, pressedImage);
  }

  public static CachedDrawableView get(String normalImage) {
    return obtain(normalImage);
  }

  public static CachedDrawableView obtain(String normalImage)
  {
    // The one-name form uses the same image for both states, so its key is the name twice, such as
    // "bg9bg9". recycle rebuilds exactly this key.
    return obtain(normalImage, normalImage);
  }

  public static void recycle(String normalImage)
  {
  // Only entries made through the one-name obtain match this key; entries made with two different
  // names are not reached.
  String key = new StringBuilder(String.valueOf(normalImage)).append(normalImage).toString();
    if ((key != null) && (cache.containsKey(key)))
    {
      Logger.debug(" recycle chache drawable " + key);
      CachedDrawableView image = (CachedDrawableView)cache.remove(key);
      if (image != null)
        image.release();
    }
  }

  @Override
  public final void draw(Canvas canvas, Component view)
  {
    if (view.isPressed()) {
      if (this.pressedImage != null) {
        this.pressedImage.setBounds(view.getBounds());
        this.pressedImage.draw(canvas);
      }
    }
    else if (this.image != null) {
      this.image.setBounds(view.getBounds());
      this.image.draw(canvas);
    }
  }

  public final void load() {
    // Each image loads only while its field is null, so calling load again after release reloads
    // both.
    if (this.image == null)
      this.image = DrawableLoader.loadDrawable(this.imageName);
    if (this.pressedImage == null) {
      this.pressedImage = DrawableLoader.loadDrawable(this.pressedImageName);
    }
    // Size comes from the normal image; if that image failed to load, width and height keep their
    // previous values.
    if (this.image != null) {
      this.width = this.image.getMinimumWidth();
      this.height = this.image.getIntrinsicHeight();
    }
  }

  public final void release()
  {
    if (this.image != null) {
      // Clearing the callback detaches the drawable from any view it would ask to redraw before
      // the reference is dropped.
      this.image.setCallback(null);
      this.image = null;
    }
    if (this.pressedImage != null) {
      this.pressedImage.setCallback(null);
      this.pressedImage = null;
    }
  }
}
