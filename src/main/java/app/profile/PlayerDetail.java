/*
 * Serializes a player-detail record as a flag-prefixed Streamable stream: an int mask, a kind
 * byte, an int value, an array of Item, an array of ItemCategory and a closing boolean, each
 * present only when its bit is set. Both arrays use the same framing for each element: the element
 * is serialized into its own buffer, and the buffer's length is written as an unsigned 16-bit
 * prefix, with 0 standing for a null element. Item elements go through read and write, while
 * ItemCategory elements go through readFrom and writeTo. PlayerData embeds this record using the
 * same length-prefix framing.
 */
package app.profile;

import app.blocks2.Item;
import app.blocks2.ItemCategory;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerDetail implements Streamable
{
    private byte kind;
    private int value;
    private Item[] entries;
    private ItemCategory[] subEntries;
    // bit mask of the fields present in the stream
    private int flags;
    private boolean enabled;

    /**
     * enabled starts as false, so a record whose mask lacks bit 16 reports disabled.
     */
    public PlayerDetail()
    {
        enabled = false;
    }

    /**
     * Bits in stream order: 1 kind, 2 value, 4 entries, 8 subEntries, 16 enabled.
     */
    private boolean hasValue()
    {
        return (flags & 2) != 0;
    }

    private boolean hasEntries()
    {
        return (flags & 4) != 0;
    }

    private boolean hasKind()
    {
        return (flags & 1) != 0;
    }

    private boolean hasEnabled()
    {
        return (flags & 16) != 0;
    }

    private boolean hasSubEntries()
    {
        return (flags & 8) != 0;
    }

    public final Item[] getEntries()
    {
        return entries;
    }

    public final int getValue()
    {
        return value;
    }

    public final ItemCategory[] getSubEntries()
    {
        return subEntries;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final byte getKind()
    {
        return kind;
    }

    @Override
    public final void readFrom(final DataInputStream dis)
    throws IOException
    {
        // Fields whose bit is clear keep their prior values.
        flags = dis.readInt();
        if (hasKind())
        {
            kind = dis.readByte();
        }
        if (hasValue())
        {
            value = dis.readInt();
        }
        if (hasEntries())
        {
            // Reset before reading, so a count of zero or less gives null instead of the earlier
            // array.
            entries = null;
            short count = dis.readShort();
            if (count > 0)
            {
                entries = new Item[count];
                for (int i = 0; i < count; i++)
                {
                    // each element is a length-prefixed blob; length 0 means null
                    final int len = dis.readUnsignedShort();
                    if (len > 0)
                    {
                        final byte[] entryBytes = new byte[len];
                        dis.readFully(entryBytes);
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(entryBytes);
                        // Each element reads from its own stream over exactly len bytes, so an
                        // element that consumes fewer bytes cannot shift the fields that follow.
                        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        entries[i] = null;
                        entries[i] = new Item();
                        entries[i].read(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        if (hasSubEntries())
        {
            // Reset for the same reason as entries, so a count of zero or less gives null.
            subEntries = null;
            short count = dis.readShort();
            if (count > 0)
            {
                subEntries = new ItemCategory[count];
                for (int i = 0; i < count; i++)
                {
                    // Same framing as entries: an unsigned 16-bit length, with 0 meaning a null
                    // slot.
                    final int len = dis.readUnsignedShort();
                    if (len > 0)
                    {
                        final byte[] subEntryBytes = new byte[len];
                        dis.readFully(subEntryBytes);
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(subEntryBytes);
                        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        subEntries[i] = null;
                        subEntries[i] = new ItemCategory();
                        subEntries[i].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
        if (hasEnabled())
        {
            enabled = dis.readBoolean();
        }
    }

    @Override
    public final void writeTo(final DataOutputStream dos)
    throws IOException
    {
        dos.writeInt(flags);
        if (hasKind())
        {
            dos.writeByte(kind);
        }
        if (hasValue())
        {
            dos.writeInt(value);
        }
        if (hasEntries())
        {
            int count = 0;
            // A null array is written as count 0, which reads back as null.
            if (entries == null)
            {
                count = 0;
            }
            else
            {
                count = entries.length;
            }
            dos.writeShort(count);
            for (int i = 0; i < count; i++)
            {
                // A null element is encoded as length 0, which matches the reader's null case.
                if (entries[i] == null)
                {
                    dos.writeShort(0);
                }
                else
                {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    // Item uses write instead of writeTo. The bytes go into a buffer so their
                    // length can be written first, and that length must fit in 16 bits.
                    entries[i].write(dataOutputStream);
                    final byte[] entryBytes = byteArrayOutputStream.toByteArray();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                    dos.writeShort(entryBytes.length);
                    dos.write(entryBytes);
                }
            }
        }
        if (hasSubEntries())
        {
            int count = 0;
            if (subEntries == null)
            {
                count = 0;
            }
            else
            {
                count = subEntries.length;
            }
            dos.writeShort(count);
            for (int i = 0; i < count; i++)
            {
                // A null element is encoded as length 0.
                if (subEntries[i] == null)
                {
                    dos.writeShort(0);
                }
                else
                {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    subEntries[i].writeTo(dataOutputStream);
                    final byte[] subEntryBytes = byteArrayOutputStream.toByteArray();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                    dos.writeShort(subEntryBytes.length);
                    dos.write(subEntryBytes);
                }
            }
        }
        // enabled is written last, after both arrays, which matches the order in readFrom.
        if (hasEnabled())
        {
            dos.writeBoolean(enabled);
        }
    }
}
