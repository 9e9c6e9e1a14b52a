/*
 * Holds a three-level byte array, a short index array, a byte overlay and the scalars layer, walls
 * and ground, each gated by a bit in an int mask and streamed in ascending bit order. write and
 * read mirror each other. read sets the mask from the stream, and enableLayerFields is the only
 * other place that changes it, so values given to the three setters reach the output only after
 * that call or after a read that set their bits. applyRule patches single entries in the decoded
 * arrays from a TileRule and skips any patch whose positions do not fit.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TileLayers implements Streamable
{
    /**
     * Jagged array: each outer and middle entry may be null or of a different length, and every
     * level is prefixed by its own signed-short count.
     */
    private byte[][][] cave;
    private short[] indices;
    private byte[] overlay;
    private int layer;
    private byte walls;
    private byte ground;
    // Each field is only present in the stream if its bit is set in flags.
    private int flags;

    private boolean hasOverlay()
    {
        return (this.flags & 0x4) != 0;
    }

    private boolean hasCave()
    {
        return (this.flags & 0x1) != 0;
    }

    private boolean hasIndices()
    {
        return (this.flags & 0x2) != 0;
    }

    private boolean hasWalls()
    {
        return (this.flags & 0x10) != 0;
    }

    private boolean hasLayer()
    {
        return (this.flags & 0x8) != 0;
    }

    private boolean hasGround()
    {
        return (this.flags & 0x20) != 0;
    }

    /**
     * None of the three setters touches the mask; without bit 0x20, the ground value set here is
     * not written.
     */
    public final void setGround(final byte ground)
    {
        this.ground = ground;
    }

    public final void setWalls(final byte walls)
    {
        this.walls = walls;
    }

    public final void setLayer(final int layer)
    {
        this.layer = layer;
    }

    /*
     * Write
     */
    @Override
    public final void write(final DataOutputStream out) throws IOException
    {
        out.writeInt(this.flags);
        if (this.hasCave())
        {
            int length;
            // Null at any level is written as count zero. With cave = {{{1,2}}, null}, the output
            // after the mask is 0002 0001 0002 01 02 0000.
            if (this.cave == null)
            {
                length = 0;
            }
            else
            {
                length = this.cave.length;
            }
            out.writeShort(length);
            int n = 0;
            while (n < length)
            {
                int length2;
                if (this.cave[n] == null)
                {
                    length2 = 0;
                }
                else
                {
                    length2 = this.cave[n].length;
                }
                out.writeShort(length2);
                int n2 = 0;
                while (n2 < length2)
                {
                    int length3;
                    if (this.cave[n][n2] == null)
                    {
                        length3 = 0;
                    }
                    else
                    {
                        length3 = this.cave[n][n2].length;
                    }
                    out.writeShort(length3);
                    int n3 = 0;
                    while (n3 < length3)
                    {
                        out.writeByte(this.cave[n][n2][n3]);
                        ++n3;
                    }
                    ++n2;
                }
                ++n;
            }
        }
        if (this.hasIndices())
        {
            int length4;
            if (this.indices == null)
            {
                length4 = 0;
            }
            else
            {
                length4 = this.indices.length;
            }
            out.writeShort(length4);
            int n4 = 0;
            while (n4 < length4)
            {
                out.writeShort(this.indices[n4]);
                ++n4;
            }
        }
        if (this.hasOverlay())
        {
            int length5;
            if (this.overlay == null)
            {
                length5 = 0;
            }
            else
            {
                length5 = this.overlay.length;
            }
            out.writeShort(length5);
            int n5 = 0;
            while (n5 < length5)
            {
                out.writeByte(this.overlay[n5]);
                ++n5;
            }
        }
        if (this.hasLayer())
        {
            // layer goes out as a full int, while walls and ground take one byte each.
            out.writeInt(this.layer);
        }
        if (this.hasWalls())
        {
            out.writeByte(this.walls);
        }
        if (this.hasGround())
        {
            out.writeByte(this.ground);
        }
    }

    /*
     * Read
     */
    @Override
    public final void read(final DataInputStream in) throws IOException
    {
        this.flags = in.readInt();
        if (this.hasCave())
        {
            // Cleared first, so a non-positive outer count yields null. A middle or inner count of
            // zero or less leaves that slot null, so the {{{1,2}}, null} example reads back with
            // cave[1] null.
            this.cave = null;
            final short size = in.readShort();
            if (size > 0)
            {
                this.cave = new byte[size][][];
                short n = 0;
                while (n < size)
                {
                    final short size2 = in.readShort();
                    if (size2 > 0)
                    {
                        this.cave[n] = new byte[size2][];
                        short n2 = 0;
                        while (n2 < size2)
                        {
                            final short size3 = in.readShort();
                            if (size3 > 0)
                            {
                                this.cave[n][n2] = new byte[size3];
                                short n3 = 0;
                                while (n3 < size3)
                                {
                                    this.cave[n][n2][n3] = in.readByte();
                                    ++n3;
                                }
                            }
                            ++n2;
                        }
                    }
                    ++n;
                }
            }
        }
        if (this.hasIndices())
        {
            this.indices = null;
            final short size4 = in.readShort();
            if (size4 > 0)
            {
                this.indices = new short[size4];
                short n4 = 0;
                while (n4 < size4)
                {
                    this.indices[n4] = in.readShort();
                    ++n4;
                }
            }
        }
        if (this.hasOverlay())
        {
            this.overlay = null;
            final short size5 = in.readShort();
            if (size5 > 0)
            {
                this.overlay = new byte[size5];
                short n5 = 0;
                while (n5 < size5)
                {
                    this.overlay[n5] = in.readByte();
                    ++n5;
                }
            }
        }
        // The three scalars follow the arrays in the same order write uses: int layer, then byte
        // walls, then byte ground.
        if (this.hasLayer())
        {
            this.layer = in.readInt();
        }
        if (this.hasWalls())
        {
            this.walls = in.readByte();
        }
        if (this.hasGround())
        {
            this.ground = in.readByte();
        }
    }

    // Marks layer, walls and ground as present.
    public final void enableLayerFields()
    {
        // Leaves bits 0x1, 0x2 and 0x4 as they were, so the arrays' presence is unchanged.
        this.flags |= 0x38;
    }

    /**
     * Returns the live array, so patches from applyRule are visible to holders of it.
     */
    public final byte[][][] getCave()
    {
        return this.cave;
    }

    /**
     * Applies up to three independent patches. Each runs only when the rule carries that part, the
     * target array exists and the positions are in range; a failing check skips that patch
     * silently. Only values change, never the mask, so a patched array is written only if its bit
     * was already set.
     */
    public final void applyRule(final TileRule tileRule)
    {
        if (tileRule.hasTagBytes())
        {
            final byte[] tagBytes = tileRule.getTagBytes();
            // Positions come from signed bytes, so only 0 to 127 can pass the range checks. For
            // example tag bytes {2, 0, 7} set cave[2][0][1] to 7 when cave[2][0] has at least two
            // entries; element 1 is the only one this patch can reach.
            if (tagBytes != null && tagBytes.length >= 3 && this.cave != null
                    && tagBytes[0] >= 0 && tagBytes[0] < this.cave.length
                    && this.cave[tagBytes[0]] != null
                    && tagBytes[1] >= 0 && tagBytes[1] < this.cave[tagBytes[0]].length
                    && this.cave[tagBytes[0]][tagBytes[1]] != null
                    && this.cave[tagBytes[0]][tagBytes[1]].length > 1)
            {
                this.cave[tagBytes[0]][tagBytes[1]][1] = tagBytes[2];
            }
        }
        if (tileRule.hasIndices())
        {
            final short[] indices = tileRule.getIndices();
            // indices[0] is a position and indices[1] the new value, so {3, 40} stores 40 at
            // this.indices[3]. Entries beyond the first two are ignored.
            if (indices != null && indices.length >= 2 && this.indices != null
                    && indices[0] >= 0 && indices[0] < this.indices.length)
            {
                this.indices[indices[0]] = indices[1];
            }
        }
        if (tileRule.hasExtraBytes())
        {
            final byte[] extraBytes = tileRule.getExtraBytes();
            // The same pattern applies to the overlay: {1, 5} sets overlay[1] to 5.
            if (extraBytes != null && extraBytes.length >= 2 && this.overlay != null
                    && extraBytes[0] >= 0 && extraBytes[0] < this.overlay.length)
            {
                this.overlay[extraBytes[0]] = extraBytes[1];
            }
        }
    }
}
