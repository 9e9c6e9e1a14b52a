/*
 * Encodes and decodes an optional-field tile record: an int mask is followed by each field whose
 * bit is set, in ascending bit order from extra at 0x1 to rateY at 0x100. read and write mirror
 * each other field by field. The mask is only assigned by read, so setPieces changes the array but
 * pieces appear in output only if bit 0x8 was already set. The effect field is a nested QuestList
 * framed by an unsigned-short byte length.
 */
package app.codec.records;

import app.quest.QuestList;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TileInfo implements Streamable
{
    /**
     * Returned by both getExtra and getGroupId, which give the same value.
     */
    private short extra;

    private String description;

    private short rate;

    /**
     * Stored as a signed-short count followed by that many shorts. It is null when the count was
     * zero or less.
     */
    private short[] pieces;

    private String name;

    private short duration;

    private short rateX;

    private QuestList effect;

    private short rateY;

    // Each field is only present in the stream if its bit is set in flags.
    private int flags;

    private boolean hasName()
    {
        return (this.flags & 0x10) != 0;
    }

    private boolean hasPieces()
    {
        return (this.flags & 0x8) != 0;
    }

    private boolean hasDuration()
    {
        return (this.flags & 0x20) != 0;
    }

    private boolean hasRateX()
    {
        return (this.flags & 0x40) != 0;
    }

    private boolean hasExtra()
    {
        return (this.flags & 0x1) != 0;
    }

    private boolean hasRateY()
    {
        return (this.flags & 0x100) != 0;
    }

    private boolean hasRate()
    {
        return (this.flags & 0x4) != 0;
    }

    private boolean hasDescription()
    {
        return (this.flags & 0x2) != 0;
    }

    /*
     * Read
     */
    @Override
    public final void read(final DataInputStream in) throws IOException
    {
        this.flags = in.readInt();
        if (this.hasExtra())
        {
            this.extra = in.readShort();
        }
        if (this.hasDescription())
        {
            this.description = in.readUTF();
        }
        if (this.hasRate())
        {
            this.rate = in.readShort();
        }
        if (this.hasPieces())
        {
            // Cleared before the count, so an empty list does not keep values from an earlier
            // read. For example two entries {5, 9} arrive as 0002 0005 0009.
            this.pieces = null;
            final short rows = in.readShort();
            if (rows > 0)
            {
                this.pieces = new short[rows];
                short row = 0;
                while (row < rows)
                {
                    this.pieces[row] = in.readShort();
                    ++row;
                }
            }
        }
        if (this.hasName())
        {
            this.name = in.readUTF();
        }
        if (this.hasDuration())
        {
            this.duration = in.readShort();
        }
        if (this.hasRateX())
        {
            this.rateX = in.readShort();
        }
        if (this.hasEffect())
        {
            // A zero length leaves effect untouched rather than clearing it, unlike the arrays. A
            // reused instance therefore keeps the QuestList from an earlier read.
            final int un = in.readUnsignedShort();
            if (un > 0)
            {
                // The QuestList is decoded from a buffer of exactly the framed size. This keeps
                // rateY at the right offset, provided QuestList.read stays within that size.
                final byte[] array = new byte[un];
                in.readFully(array);
                final ByteArrayInputStream inputStream = new ByteArrayInputStream(array);
                final DataInputStream inputStream2 = new DataInputStream(inputStream);
                this.effect = null;
                (this.effect = new QuestList()).read(inputStream2);
                inputStream2.close();
                inputStream.close();
            }
        }
        if (this.hasRateY())
        {
            this.rateY = in.readShort();
        }
    }

    /*
     * Write
     */
    @Override
    public final void write(final DataOutputStream out) throws IOException
    {
        out.writeInt(this.flags);
        if (this.hasExtra())
        {
            out.writeShort(this.extra);
        }
        if (this.hasDescription())
        {
            out.writeUTF(this.description == null ? "" : this.description);
        }
        if (this.hasRate())
        {
            out.writeShort(this.rate);
        }
        if (this.hasPieces())
        {
            int rows;
            if (this.pieces == null)
            {
                rows = 0;
            }
            else
            {
                rows = this.pieces.length;
            }
            out.writeShort(rows);
            int row = 0;
            while (row < rows)
            {
                out.writeShort(this.pieces[row]);
                ++row;
            }
        }
        if (this.hasName())
        {
            out.writeUTF(this.name == null ? "" : this.name);
        }
        if (this.hasDuration())
        {
            out.writeShort(this.duration);
        }
        if (this.hasRateX())
        {
            out.writeShort(this.rateX);
        }
        if (this.hasEffect())
        {
            // A null effect is written as length zero, which read skips.
            if (this.effect == null)
            {
                out.writeShort(0);
            }
            else
            {
                // The effect is buffered so its byte length can be written first; read takes that
                // prefix as an unsigned short.
                final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                final DataOutputStream outputStream2 = new DataOutputStream(outputStream);
                this.effect.write(outputStream2);
                final byte[] byteArray = outputStream.toByteArray();
                outputStream2.close();
                outputStream.close();
                out.writeShort(byteArray.length);
                out.write(byteArray);
            }
        }
        if (this.hasRateY())
        {
            out.writeShort(this.rateY);
        }
    }

    /**
     * Stores the array as given, without copying. It is written only when bit 0x8 was set in the
     * mask from read.
     */
    public final void setPieces(final short[] pieces)
    {
        this.pieces = pieces;
    }

    public final short[] getPieces()
    {
        return this.pieces;
    }

    public final short getRate()
    {
        return this.rate;
    }

    public final short getRateX()
    {
        return this.rateX;
    }

    public final short getDuration()
    {
        return this.duration;
    }

    public final String getName()
    {
        return this.name;
    }

    public final QuestList getEffect()
    {
        return this.effect;
    }

    public final short getExtra()
    {
        return this.extra;
    }

    public final short getGroupId()
    {
        return getExtra();
    }

    public final String getDescription()
    {
        return this.description;
    }

    public final short getRateY()
    {
        return this.rateY;
    }

    /**
     * Public, unlike the other bit tests here. It tests bit 0x80, which places effect between
     * rateX and rateY in stream order.
     */
    public final boolean hasEffect()
    {
        return (this.flags & 0x80) != 0;
    }
}
