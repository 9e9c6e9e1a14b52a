/*
 * Maps packed type-and-id keys to CacheEntry objects, loading missing resources on get and keeping
 * the map near 256 entries through priority-based eviction. free removes a single entry, except
 * that type-5 images still referenced by a cached animation are kept.
 */
package app.image.cache;

import app.sprite.frame.Animation;

import com.bridatro.logging.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResourceCache
{
  private Map entries = null;

  ResourceCache()
  {
    this.entries = new HashMap(256);
  }

  final int size()
  {
    return this.entries.size();
  }

  /**
   * Removes and releases every entry whose priority is at most threshold and returns how many
   * went, so get can tell whether the priority-1 pass freed room.
   */
  final int evict(byte threshold)
  {
    Iterator iterator = this.entries.entrySet().iterator();
    int res = 0;
    while (iterator.hasNext())
    {
      CacheEntry entry = (CacheEntry)((Map.Entry)iterator.next()).getValue();
      if (entry.priority <= threshold)
      {
        entry.release();
        iterator.remove();
        res++;
      }
    }
    return res;
  }

  final void free(byte type, int resId)
  {
    int key = ResourceKeys.makeKey(type, resId);
    if (type == 5)
    {
      // Images still used by a loaded animation stay cached.
      List<Animation> list = new LinkedList<>();
      for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
        CacheEntry cacheEntry = (CacheEntry)entry.getValue();
        if (cacheEntry.type == 8) {
          list.add((Animation)cacheEntry.value);
        }
      }
      for (Animation ani : list) {
        if (ani.usesImage(resId)) {
          return;
        }
      }
    }
    CacheEntry entry = (CacheEntry)this.entries.remove(key);
    if (entry == null) {
      Logger.error("free(type,id) -> not found:/" + ResourceKeys.prefixes[type] + resId + ResourceKeys.suffixes[type]);
    } else {
      entry.release();
    }
  }

  final Object get(byte type, int resId)
  {
    CacheEntry entry = (CacheEntry)this.entries.get(ResourceKeys.makeKey(type, resId));
    if (entry == null)
    {
      try
      {
        // When full, drop priority-1 entries first and everything if none were dropped.
        if (this.entries.size() >= 256)
          if (evict((byte)1) == 0)
            evict((byte)127);
        entry = new CacheEntry(type, resId);
        entry.load();
        // A null value or priority 0 is not stored, so that resource is loaded again on the next
        // get, yet a non-null value is still returned.
        if ((entry.value != null) && (entry.priority != 0))
        {
          this.entries.put(ResourceKeys.makeKey(type, resId), entry);
        }
      }
      catch (IOException e1)
      {
        // A failed load returns null and leaves the map as it was after any eviction already done.
        e1.printStackTrace();
        return null;
      }
    }
    return entry.value;
  }
}
