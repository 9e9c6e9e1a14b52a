/*
 * Reads and writes a player record as a flag-prefixed Streamable stream: an int mask, then scalar
 * fields, then an array of GroupRecord and a single PlayerDetail, each present only when its bit
 * is set. Nested objects are not written inline. Each one is serialized into its own byte buffer,
 * and the buffer's length goes out as an unsigned 16-bit prefix before the bytes. On reading, that
 * prefix bounds a separate DataInputStream, so the nested readFrom sees exactly its own bytes and
 * the outer stream stays aligned on the next field.
 */
package app.profile;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerData implements Streamable
{
    private int code;
    private short level;
    private byte kind;
    private GroupRecord[] items;
    private PlayerDetail detail;
    // bit mask of the fields present in the stream
    private int flags;

    /**
     * Bits in stream order: 1 code, 2 level, 4 kind, 8 items, 16 detail.
     */
    private boolean hasLevel()
    {
        return (flags & 2) != 0;
    }

    private boolean hasKind()
    {
        return (flags & 4) != 0;
    }

    private boolean hasCode()
    {
        return (flags & 1) != 0;
    }

    private boolean hasDetail()
    {
        return (flags & 16) != 0;
    }

    private boolean hasItems()
    {
        return (flags & 8) != 0;
    }

    public final short getLevel()
    {
        return level;
    }

    public final GroupRecord[] getItems()
    {
        return items;
    }

    public final PlayerDetail getDetail()
    {
        return detail;
    }

    public final int getCode()
    {
        return code;
    }

    @Override
    public final void readFrom(final DataInputStream dis)
    throws IOException
    {
        // Fields whose bit is clear are left as they were.
        flags = dis.readInt();
        if (hasCode())
        {
            code = dis.readInt();
        }
        if (hasLevel())
        {
            level = dis.readShort();
        }
        if (hasKind())
        {
            kind = dis.readByte();
        }
        if (hasItems())
        {
            // Cleared first, so a count of zero or less yields null instead of the old array.
            items = null;
            short count = dis.readShort();
            if (count > 0)
            {
                items = new GroupRecord[count];
                for (int i = 0; i < count; i++)
                {
                    // each element is a length-prefixed blob; length 0 means null
                    int len = dis.readUnsignedShort();
                    // A zero-length slot stays null in the newly allocated array.
                    if (len > 0)
                    {
                        byte[] itemBytes = new byte[len];
                        // readFully blocks until all len bytes have arrived and throws
                        // EOFException if the stream ends first.
                        dis.readFully(itemBytes);
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(itemBytes);
                        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        items[i] = null;
                        items[i] = new GroupRecord();
                        items[i].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        if (hasDetail())
        {
            final int len = dis.readUnsignedShort();
            // Unlike items, detail is not reset here, so a zero length keeps the previous detail
            // object.
            if (len > 0)
            {
                final byte[] detailBytes = new byte[len];
                dis.readFully(detailBytes);
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(detailBytes);
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                detail = null;
                detail = new PlayerDetail();
                detail.readFrom(dataInputStream);
                dataInputStream.close();
                byteArrayInputStream.close();
            }
        }
    }

    @Override
    public final void writeTo(final DataOutputStream dos)
    throws IOException
    {
        dos.writeInt(flags);
        if (hasCode())
        {
            dos.writeInt(code);
        }
        if (hasLevel())
        {
            dos.writeShort(level);
        }
        if (hasKind())
        {
            dos.writeByte(kind);
        }
        if (hasItems())
        {
            int count = 0;
            // A null array is written as count 0, which reads back as null.
            if (items == null)
            {
                count = 0;
            }
            else
            {
                count = items.length;
            }
            dos.writeShort(count);
            for (int i = 0; i < count; i++)
            {
                // A null slot is encoded as length 0, which matches the reader's null case.
                if (items[i] == null)
                {
                    dos.writeShort(0);
                }
                else
                {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    // Serializing into a buffer first is what makes the length prefix possible.
                    // The element must come to at most 65535 bytes, because writeShort keeps only
                    // the low 16 bits and readUnsignedShort reads those back.
                    items[i].writeTo(dataOutputStream);
                    final byte[] itemBytes = byteArrayOutputStream.toByteArray();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                    dos.writeShort(itemBytes.length);
                    dos.write(itemBytes);
                }
            }
        }
        if (hasDetail())
        {
            // A null detail is written as length 0; on reading, that leaves the existing detail
            // unchanged.
            if (detail == null)
            {
                dos.writeShort(0);
            }
            else
            {
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                detail.writeTo(dataOutputStream);
                final byte[] detailBytes = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                dos.writeShort(detailBytes.length);
                dos.write(detailBytes);
            }
        }
    }
}
