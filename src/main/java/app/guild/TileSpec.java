/*
 * Holds a tile's index and kind, and hands out two listeners built on this spec:
 * ApplyActionHandler for clicks and QuitGuildHandler for touches.
 */
package app.guild;

import d.a.listener.PacketListener;

public final class TileSpec
{
    int index;
    byte kind;

    public TileSpec(int index, byte kind)
    {
        this.index = index;
        this.kind = kind;
    }

    public final PacketListener asClickListener()
    {
        return new ApplyActionHandler(this);
    }

    public final PacketListener asTouchListener()
    {
        return new QuitGuildHandler(this);
    }
}
