/*
 * Static accessors fetch decoded bitmaps and animations from one shared ResourceCache by type code
 * and resource id, and matching release calls drop those entries. decodeBitmap is what cache
 * entries call while loading to turn an asset stream into a Bitmap, restoring a stored header
 * first when the data starts with a marker byte.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.sprite.frame.Animation;

import com.bridatro.logging.Logger;

import java.io.InputStream;

public final class BitmapStore
{
  public static final ResourceCache cache = new ResourceCache();
  public static final byte[] pngHeader = { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82 };
  public static final byte[] jpegHeader = { -1, -40, -1, -32, 0, 16, 74, 70, 73, 70, 0, 1, 2, 0, 0, 100 };

  public static final Bitmap getImage(int resId)
  {
    // On a miss the id is loaded; if that still yields null, the type-0 entry with id 4 is
    // returned instead, loaded on demand the same way.
    Object cached = cache.get((byte)0, resId);
    return (Bitmap)(cached == null ? cache.get((byte)0, 4) : cached);
  }

  public static Bitmap decodeBitmap(InputStream stream)
  {
    try
    {
      // The first stored byte marks a stripped PNG (0) or JPEG (1) header that is restored in front of the data.
      byte[] data = new byte[stream.available() + 15];
      // The payload is read from index 15, so its first byte lands at data[15]; a 16-byte header
      // then fills indexes 0 to 15 and overwrites that marker byte.
      stream.read(data, 15, data.length - 15);
      // Any other first byte is treated as an intact image, decoded from index 15 past the unused
      // leading slots.
      if (data[15] == 0)
        System.arraycopy(pngHeader, 0, data, 0, pngHeader.length);
      else if (data[15] == 1)
        System.arraycopy(jpegHeader, 0, data, 0, jpegHeader.length);
      else
        return BitmapFactory.decodeByteArray(data, 15, data.length - 15);
      return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    catch (Throwable error)
    {
      Logger.error("load bitmap error:" + error.getMessage());
      return null;
    }
  }

  public static final boolean isCacheEmpty()
  {
    // Priority is a byte, so threshold 127 removes every entry, and the size check runs after that
    // full flush.
    cache.evict((byte)127);
    return cache.size() == 0;
  }

  public static final Bitmap getThumb(int resId)
  {
    // Same fallback as getImage, but within type 1 and to id 8.
    Object cached = cache.get((byte)1, resId);
    return (Bitmap)(cached == null ? cache.get((byte)1, 8) : cached);
  }

  public static final Bitmap getPortrait(int resId)
  {
    return (Bitmap)cache.get((byte)3, resId);
  }

  public static final Bitmap getBackground(int resId)
  {
    return (Bitmap)cache.get((byte)4, resId);
  }

  public static final Bitmap getButton(int resId)
  {
    return (Bitmap)cache.get((byte)5, resId);
  }

  public static final Bitmap getEffect(int resId)
  {
    return (Bitmap)cache.get((byte)12, resId);
  }

  public static final Bitmap getOverlay(int resId)
  {
    return (Bitmap)cache.get((byte)13, resId);
  }

  public static final Animation getAnimation(int resId)
  {
    return (Animation)cache.get((byte)8, resId);
  }

  public static final void releaseBackground(int resId)
  {
    // Goes through free, which logs when the entry is not cached.
    cache.free((byte)4, resId);
  }

  public static final void releaseOverlay(int resId)
  {
    cache.free((byte)13, resId);
  }

  public static final void releaseAnimation(int resId)
  {
    // Once an animation's type-8 entry is gone, free for type-5 buttons no longer treats its
    // images as in use.
    cache.free((byte)8, resId);
  }

  public static final void releaseButton(int resId)
  {
    cache.free((byte)5, resId);
  }

  public static final void releasePortrait(int resId)
  {
    cache.free((byte)3, resId);
  }

  public static final void releaseImage(int resId)
  {
    cache.free((byte)0, resId);
  }
}
