/*
 * Reads and writes a record holding a timestamp, a name, a byte payload and a short count behind
 * an int presence mask, in that order, each only when its bit is set. Only getters are exposed, so
 * the mask and values come from readFrom, and writeTo re-emits them.
 */
package app.storage;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemRecord implements Streamable
{
    // bit mask of the fields present in the stream
    private int flags;
    private long timestamp;
    private String name;
    private byte[] payload;
    private short count;

    /**
     * Bits in stream order: 1 timestamp, 2 name, 4 payload, 8 count.
     */
    private boolean hasName()
    {
        return (flags & 2) != 0;
    }

    private boolean hasPayload()
    {
        return (flags & 4) != 0;
    }

    private boolean hasCount()
    {
        return (flags & 8) != 0;
    }

    private boolean hasTimestamp()
    {
        return (flags & 1) != 0;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public final void readFrom(final DataInputStream dis)
    throws IOException
    {
        flags = dis.readInt();
        if (hasTimestamp())
        {
            timestamp = dis.readLong();
        }
        if (hasName())
        {
            name = dis.readUTF();
        }
        if (hasPayload())
        {
            // Reset first, so a length of zero or less leaves null.
            payload = null;
            // This local count is the payload length; the field is assigned through this.count
            // further down.
            short count = dis.readShort();
            if (count > 0)
            {
                payload = new byte[count];
                for (int i = 0; i < count; i++)
                {
                    payload[i] = dis.readByte();
                }
            }
        }
        if (hasCount())
        {
            this.count = dis.readShort();
        }
    }

    @Override
    public final void writeTo(final DataOutputStream dos)
    throws IOException
    {
        dos.writeInt(flags);
        if (hasTimestamp())
        {
            dos.writeLong(timestamp);
        }
        if (hasName())
        {
            final String name = this.name;
            // A null name is written as empty text, so it reads back as non-null.
            dos.writeUTF((name == null) ? "" : name);
        }
        if (hasPayload())
        {
            // This local shadows the count field only inside this block.
            int count = 0;
            if (payload == null)
            {
                count = 0;
            }
            else
            {
                count = payload.length;
            }
            dos.writeShort(count);
            for (int i = 0; i < count; i++)
            {
                dos.writeByte(payload[i]);
            }
        }
        if (hasCount())
        {
            // Outside the payload block, count here refers to the field, not the payload length.
            dos.writeShort(count);
        }
    }

    public final String getName()
    {
        return name;
    }

    public final byte[] getPayload()
    {
        return payload;
    }

    public final short getCount()
    {
        return count;
    }
}
