/*
 * Holds per-type asset path parts, indexed by type code, and packs type and id into one map key.
 */
package app.image.cache;

public final class ResourceKeys
{
  protected static final String[] prefixes = { "images/p/", "images/h/", "map/icon/", "images/m/", "images/u/", "images/a/", "", "", "data/a/", "", "", "", "images/mn/", "images/n/" };
  protected static final String[] suffixes = { ".png", ".png", ".png", ".png", ".png", ".png", ".desc", ".ui", ".s", ".str", ".cfg", ".tpl", ".png", ".png" };

  public static final int makeKey(byte type, int resId)
  {
    // Example: type 5, id 42 gives 83886080 + 42 = 83886122; ids from 0 to 16777215 keep types
    // apart.
    return (type << 24) + resId;
  }
}
