/*
 * Carries up to three optional arrays, each behind a bit of an int mask, which
 * TileLayers.applyRule reads to patch cave, index and overlay entries. read sets the mask and
 * fills each present array after its signed-short count. write emits the mask and the arrays in
 * the same order, writing a null array as count zero. The mask is only set by read, so an instance
 * built with new writes nothing but the mask.
 */
package app.codec.records;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TileRule implements Streamable
{
    /**
     * TileLayers.applyRule uses only the first three entries, but longer arrays still round-trip
     * in full.
     */
    private byte[] tagBytes;
    private short[] indices;
    private byte[] extraBytes;
    // Each field is only present in the stream if its bit is set in flags.
    private int flags;

    public final byte[] getTagBytes()
    {
        return this.tagBytes;
    }

    public final byte[] getExtraBytes()
    {
        return this.extraBytes;
    }

    public final short[] getIndices()
    {
        return this.indices;
    }

    public final boolean hasTagBytes()
    {
        return (this.flags & 0x1) != 0;
    }

    public final boolean hasIndices()
    {
        return (this.flags & 0x2) != 0;
    }

    public final boolean hasExtraBytes()
    {
        return (this.flags & 0x4) != 0;
    }

    /*
     * Read
     */
    @Override
    public final void read(final DataInputStream in) throws IOException
    {
        this.flags = in.readInt();
        if (this.hasTagBytes())
        {
            // Cleared first, so a count of zero or less leaves null. TileLayers.applyRule treats
            // null the same as a too-short array.
            this.tagBytes = null;
            final short size = in.readShort();
            if (size > 0)
            {
                this.tagBytes = new byte[size];
                short n = 0;
                while (n < size)
                {
                    this.tagBytes[n] = in.readByte();
                    ++n;
                }
            }
        }
        if (this.hasIndices())
        {
            this.indices = null;
            // Two bytes per entry, so {3, 40} takes 0002 0003 0028 once bit 0x2 is set in the
            // mask.
            final short size2 = in.readShort();
            if (size2 > 0)
            {
                this.indices = new short[size2];
                short n2 = 0;
                while (n2 < size2)
                {
                    this.indices[n2] = in.readShort();
                    ++n2;
                }
            }
        }
        if (this.hasExtraBytes())
        {
            this.extraBytes = null;
            final short size3 = in.readShort();
            if (size3 > 0)
            {
                this.extraBytes = new byte[size3];
                short n3 = 0;
                while (n3 < size3)
                {
                    this.extraBytes[n3] = in.readByte();
                    ++n3;
                }
            }
        }
    }

    /*
     * Write
     */
    @Override
    public final void write(final DataOutputStream out) throws IOException
    {
        out.writeInt(this.flags);
        if (this.hasTagBytes())
        {
            int length;
            // A null array and an empty one both write count zero, and both read back as null.
            if (this.tagBytes == null)
            {
                length = 0;
            }
            else
            {
                length = this.tagBytes.length;
            }
            out.writeShort(length);
            int n = 0;
            while (n < length)
            {
                out.writeByte(this.tagBytes[n]);
                ++n;
            }
        }
        if (this.hasIndices())
        {
            int length2;
            if (this.indices == null)
            {
                length2 = 0;
            }
            else
            {
                length2 = this.indices.length;
            }
            out.writeShort(length2);
            int n2 = 0;
            while (n2 < length2)
            {
                out.writeShort(this.indices[n2]);
                ++n2;
            }
        }
        if (this.hasExtraBytes())
        {
            int length3;
            if (this.extraBytes == null)
            {
                length3 = 0;
            }
            else
            {
                length3 = this.extraBytes.length;
            }
            out.writeShort(length3);
            int n3 = 0;
            while (n3 < length3)
            {
                out.writeByte(this.extraBytes[n3]);
                ++n3;
            }
        }
    }
}
