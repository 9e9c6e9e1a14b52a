/*
 * Holds one cached resource and loads it: the asset path is built from the type's prefix and
 * suffix around the id, and the stream is decoded into a Bitmap or an Animation depending on type.
 * The priority it sets tells ResourceCache whether to store the entry and when to evict it.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.util.Log;

import app.sprite.frame.Animation;

import com.bridatro.logging.Logger;

import java.io.DataInputStream;
import java.io.IOException;

final class CacheEntry
{
  private static final boolean assertionsOff = !ResourceCache.class.desiredAssertionStatus();
  Object value;
  /**
   * Priority 0 means the value is returned but never stored, 1 is evicted when the cache fills,
   * and 127 goes only on a full flush.
   */
  byte priority = 0;
  byte type;
  int resId;

  CacheEntry(byte type, int resId)
  {
    this.type = type;
    this.resId = resId;
  }

  final void release()
  {
    this.value = null;
  }

  final void load() throws IOException
  {
    DataInputStream stream = com.game.app.AssetFileLoader.openFile(ResourceKeys.prefixes[this.type] + this.resId + ResourceKeys.suffixes[this.type]);
    if (stream != null)
    {
      try
      {
      switch (this.type)
      {
        case 0:
        case 1:
        case 2:
        case 4:
          this.value = BitmapStore.decodeBitmap(stream);
          this.priority = 1;
          break;
        case 8:
          Animation ani = new Animation(this.resId);
          ani.read(stream);
          ani.initialize();
          this.priority = 1;
          this.value = ani;
          break;
        case 3:
        case 5:
        case 12:
        case 13:
          Bitmap bit = BitmapStore.decodeBitmap(stream);
          if (bit != null)
          {
            // Area in 256-pixel units: huge images are not cached, tiny ones only go on a full flush.
            int s =  (bit.getWidth() * bit.getHeight()) >> 8;
            if (s >= 1024)
              this.priority = 0;
            else if (s < 2)
              this.priority = 127; 
            else
              this.priority = 1;
            this.value = bit;
            break;
          }
          break;
        default:
          // Unlisted types leave value null, so get never stores them; with assertions enabled
          // they raise an error instead.
          if (!assertionsOff) {
            throw new AssertionError(Log.e(getClass().getName(), "not implements"));

          }
      }
      }
      finally
      {
      if (stream != null)
        try
        {
          stream.close();
        }
        catch (Exception tex)
        {
          Logger.error(tex.getMessage());
        }
      }
    }
  }
}
