/*
 * Encodes and decodes a tile record whose fields are all optional. An int bit mask comes first,
 * and each field follows only when its bit is set. read and write walk the fields in one fixed
 * order, which is ascending bit value from 0x1 for id to 0x2000000 for extraData, so the two
 * methods must always be changed together. Nested Enchantment and TileRule lists frame each
 * element with its own length prefix, while arrays carry a signed-short count. The mask is only
 * ever assigned by read, so write reproduces the bits from the last read, and the getters hand out
 * the decoded values without copying.
 */
package app.codec.records;

import app.blocks2.Enchantment;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TileData implements Streamable
{
    /**
     * Raw trailing bytes under bit 0x2000000, filled one byte at a time. It is null when the bit
     * was clear on every read, or when the stored count was zero or less.
     */
    private byte[] extraData;
    // Each field below is only present in the stream if its bit is set in flags.
    private int flags;
    /**
     * Each field below is tested by the matching has-method. read never resets a field whose bit
     * is clear, so on a reused instance that field keeps the value from an earlier read.
     */
    private int id;
    private short type;
    private int posX;
    private int posY;
    private short layer;
    private int ownerId;
    private short width;
    private short height;
    private short rotation;
    private short frame;
    private short frameCount;
    private short frameDelay;
    private short health;
    private short maxHealth;
    private int color;
    private int lastUpdate;
    private String name;
    /**
     * Decoded as nested TileRule records. A slot stays null when its framed length was zero.
     */
    private TileRule[] rules;
    private String description;
    private int price;
    private boolean locked;
    private boolean visible;
    /**
     * Three independent Enchantment lists under bits 0x20000, 0x40000 and 0x80000. All three are
     * encoded and decoded the same way.
     */
    private Enchantment[] enchantments;
    private Enchantment[] bonusEnchantments;
    private Enchantment[] hiddenEnchantments;

    /**
     * Tests bit 0x1, the first field after the mask. Unlike every other bit test in this class it
     * is private, so outside code cannot ask whether id was present.
     */
    private boolean hasId()
    {
        return (this.flags & 0x1) != 0;
    }

    public final boolean hasName()
    {
        return (this.flags & 0x10000) != 0;
    }

    public final boolean hasEnchantments()
    {
        return (this.flags & 0x20000) != 0;
    }

    public final boolean hasBonusEnchantments()
    {
        return (this.flags & 0x40000) != 0;
    }

    public final boolean hasLastUpdate()
    {
        return (this.flags & 0x8000) != 0;
    }

    public final boolean hasMaxHealth()
    {
        return (this.flags & 0x2000) != 0;
    }

    public final boolean hasHealth()
    {
        return (this.flags & 0x1000) != 0;
    }

    public final boolean hasColor()
    {
        return (this.flags & 0x4000) != 0;
    }

    public final boolean hasLocked()
    {
        return (this.flags & 0x800000) != 0;
    }

    public final boolean hasVisible()
    {
        return (this.flags & 0x1000000) != 0;
    }

    public final boolean hasExtraData()
    {
        return (this.flags & 0x2000000) != 0;
    }

    public final boolean hasPrice()
    {
        return (this.flags & 0x400000) != 0;
    }

    public final boolean hasHiddenEnchantments()
    {
        return (this.flags & 0x80000) != 0;
    }

    public final boolean hasRules()
    {
        return (this.flags & 0x100000) != 0;
    }

    public final boolean hasDescription()
    {
        return (this.flags & 0x200000) != 0;
    }

    public final boolean hasPosY()
    {
        return (this.flags & 0x8) != 0;
    }

    public final boolean hasLayer()
    {
        return (this.flags & 0x10) != 0;
    }

    public final boolean hasOwnerId()
    {
        return (this.flags & 0x20) != 0;
    }

    public final boolean hasType()
    {
        return (this.flags & 0x2) != 0;
    }

    public final boolean hasPosX()
    {
        return (this.flags & 0x4) != 0;
    }

    public final boolean hasFrame()
    {
        return (this.flags & 0x200) != 0;
    }

    public final boolean hasFrameCount()
    {
        return (this.flags & 0x400) != 0;
    }

    public final boolean hasFrameDelay()
    {
        return (this.flags & 0x800) != 0;
    }

    public final boolean hasWidth()
    {
        return (this.flags & 0x40) != 0;
    }

    public final boolean hasHeight()
    {
        return (this.flags & 0x80) != 0;
    }

    public final boolean hasRotation()
    {
        return (this.flags & 0x100) != 0;
    }

    /**
     * Leaves flags at zero, so every has-method returns false. A freshly built instance therefore
     * writes only the four-byte mask until read has filled it.
     */
    public TileData()
    {
        this.enchantments = null;
        this.bonusEnchantments = null;
        this.hiddenEnchantments = null;
    }

    public final int getColor()
    {
        return this.color;
    }

    /*
     * Read
     */
    @Override
    public final void read(final DataInputStream in) throws IOException
    {
        short size;
        byte[] array;

        // The mask must be read first because every later branch tests it. All 32 bits are kept as
        // read, including bits no branch tests, and write sends them back unchanged.
        this.flags = in.readInt();
        if (this.hasId())
        {
            this.id = in.readInt();
        }
        // Shorts and ints are big-endian two- and four-byte values, as DataInputStream reads them.
        // A misread width here would shift every later field.
        if (this.hasType())
        {
            this.type = in.readShort();
        }
        if (this.hasPosX())
        {
            this.posX = in.readInt();
        }
        if (this.hasPosY())
        {
            this.posY = in.readInt();
        }
        if (this.hasLayer())
        {
            this.layer = in.readShort();
        }
        if (this.hasOwnerId())
        {
            this.ownerId = in.readInt();
        }
        if (this.hasWidth())
        {
            this.width = in.readShort();
        }
        if (this.hasHeight())
        {
            this.height = in.readShort();
        }
        if (this.hasRotation())
        {
            this.rotation = in.readShort();
        }
        if (this.hasFrame())
        {
            this.frame = in.readShort();
        }
        if (this.hasFrameCount())
        {
            this.frameCount = in.readShort();
        }
        if (this.hasFrameDelay())
        {
            this.frameDelay = in.readShort();
        }
        if (this.hasHealth())
        {
            this.health = in.readShort();
        }
        if (this.hasMaxHealth())
        {
            this.maxHealth = in.readShort();
        }
        if (this.hasColor())
        {
            this.color = in.readInt();
        }
        if (this.hasLastUpdate())
        {
            this.lastUpdate = in.readInt();
        }
        if (this.hasName())
        {
            // readUTF takes a two-byte length followed by modified UTF-8. write sends an empty
            // string for a null name, so a null name comes back as "" rather than null.
            this.name = in.readUTF();
        }
        if (this.hasEnchantments())
        {
            // Cleared first, so a count of zero or less leaves null instead of a list from an
            // earlier read. The count is a signed short and write emits the length with
            // writeShort, so a list of 40000 entries would read back as -25536 and be treated as
            // empty.
            this.enchantments = null;
            size = in.readShort();
            if (size > 0)
            {
                this.enchantments = new Enchantment[size];
                short n2 = 0;
                while (n2 < size)
                {
                    // Each element is prefixed by its byte length as an unsigned short. Zero marks
                    // a null slot, which the fresh array already holds, so nothing more is read
                    // for that slot.
                    final int read = in.readUnsignedShort();
                    if (read > 0)
                    {
                        // The element is decoded from its own buffer of exactly that many bytes.
                        // An Enchantment that reads fewer bytes cannot shift the outer stream, and
                        // one that reads more fails with EOFException from the buffer instead of
                        // consuming the next field.
                        array = new byte[read];
                        in.readFully(array);
                        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        this.enchantments[n2] = null;
                        (this.enchantments[n2] = new Enchantment()).read(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                    ++n2;
                }
            }
        }
        if (this.hasBonusEnchantments())
        {
            // Same count-then-framed-element scheme as the enchantment list above, applied to the
            // bonus list.
            this.bonusEnchantments = null;
            size = in.readShort();
            if (size > 0)
            {
                this.bonusEnchantments = new Enchantment[size];
                short n3 = 0;
                while (n3 < size)
                {
                    final int read2 = in.readUnsignedShort();
                    if (read2 > 0)
                    {
                        array = new byte[read2];
                        in.readFully(array);
                        final ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(array);
                        final DataInputStream dataInputStream2 = new DataInputStream(byteArrayInputStream2);
                        this.bonusEnchantments[n3] = null;
                        (this.bonusEnchantments[n3] = new Enchantment()).read(dataInputStream2);
                        dataInputStream2.close();
                        byteArrayInputStream2.close();
                    }
                    ++n3;
                }
            }
        }
        if (this.hasHiddenEnchantments())
        {
            // Hidden enchantments repeat the same framing. Each slot is decoded independently, so
            // one null slot does not disturb its neighbours.
            this.hiddenEnchantments = null;
            size = in.readShort();
            if (size > 0)
            {
                this.hiddenEnchantments = new Enchantment[size];
                short n4 = 0;
                while (n4 < size)
                {
                    final int read3 = in.readUnsignedShort();
                    if (read3 > 0)
                    {
                        array = new byte[read3];
                        in.readFully(array);
                        final ByteArrayInputStream byteArrayInputStream3 = new ByteArrayInputStream(array);
                        final DataInputStream dataInputStream3 = new DataInputStream(byteArrayInputStream3);
                        this.hiddenEnchantments[n4] = null;
                        (this.hiddenEnchantments[n4] = new Enchantment()).read(dataInputStream3);
                        dataInputStream3.close();
                        byteArrayInputStream3.close();
                    }
                    ++n4;
                }
            }
        }
        if (this.hasRules())
        {
            // Rules use the same per-element framing, with each element decoded by TileRule.read
            // from its own bounded buffer.
            this.rules = null;
            size = in.readShort();
            if (size > 0)
            {
                this.rules = new TileRule[size];
                short n5 = 0;
                while (n5 < size)
                {
                    final int read4 = in.readUnsignedShort();
                    if (read4 > 0)
                    {
                        array = new byte[read4];
                        in.readFully(array);
                        final ByteArrayInputStream byteArrayInputStream4 = new ByteArrayInputStream(array);
                        final DataInputStream dataInputStream4 = new DataInputStream(byteArrayInputStream4);
                        this.rules[n5] = null;
                        (this.rules[n5] = new TileRule()).read(dataInputStream4);
                        dataInputStream4.close();
                        byteArrayInputStream4.close();
                    }
                    ++n5;
                }
            }
        }
        if (this.hasDescription())
        {
            this.description = in.readUTF();
        }
        if (this.hasPrice())
        {
            this.price = in.readInt();
        }
        if (this.hasLocked())
        {
            // Booleans take one byte each; readBoolean returns true for any nonzero byte.
            this.locked = in.readBoolean();
        }
        if (this.hasVisible())
        {
            this.visible = in.readBoolean();
        }
        if (this.hasExtraData())
        {
            // Raw bytes carry a signed-short count and no per-byte framing. A count of zero or
            // less yields null.
            this.extraData = null;
            size = in.readShort();
            if (size > 0)
            {
                this.extraData = new byte[size];
                short n6 = 0;
                while (n6 < size)
                {
                    this.extraData[n6] = in.readByte();
                    ++n6;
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
        // The mask goes first and decides which fields follow, exactly as read expects them. A
        // field whose bit is clear is skipped even if it holds a value.
        out.writeInt(this.flags);
        if (this.hasId())
        {
            out.writeInt(this.id);
        }
        if (this.hasType())
        {
            out.writeShort(this.type);
        }
        if (this.hasPosX())
        {
            out.writeInt(this.posX);
        }
        if (this.hasPosY())
        {
            out.writeInt(this.posY);
        }
        if (this.hasLayer())
        {
            out.writeShort(this.layer);
        }
        if (this.hasOwnerId())
        {
            out.writeInt(this.ownerId);
        }
        if (this.hasWidth())
        {
            out.writeShort(this.width);
        }
        if (this.hasHeight())
        {
            out.writeShort(this.height);
        }
        if (this.hasRotation())
        {
            out.writeShort(this.rotation);
        }
        if (this.hasFrame())
        {
            out.writeShort(this.frame);
        }
        if (this.hasFrameCount())
        {
            out.writeShort(this.frameCount);
        }
        if (this.hasFrameDelay())
        {
            out.writeShort(this.frameDelay);
        }
        if (this.hasHealth())
        {
            out.writeShort(this.health);
        }
        if (this.hasMaxHealth())
        {
            out.writeShort(this.maxHealth);
        }
        if (this.hasColor())
        {
            out.writeInt(this.color);
        }
        if (this.hasLastUpdate())
        {
            out.writeInt(this.lastUpdate);
        }
        if (this.hasName())
        {
            // Null is written as an empty string, so the slot is never missing once its bit is
            // set. writeUTF throws UTFDataFormatException if the encoded text exceeds 65535 bytes.
            out.writeUTF(this.name == null ? "" : this.name);
        }
        if (this.hasEnchantments())
        {
            int length2;
            // A null list is written as count zero, which read turns back into null. An empty
            // array writes the same count, so null and empty cannot be told apart after a round
            // trip.
            if (this.enchantments == null)
            {
                length2 = 0;
            }
            else
            {
                length2 = this.enchantments.length;
            }
            out.writeShort(length2);
            int n2 = 0;
            while (n2 < length2)
            {
                // A null slot becomes a zero length prefix, matching the zero check in read.
                if (this.enchantments[n2] == null)
                {
                    out.writeShort(0);
                }
                else
                {
                    // The element is encoded into a memory buffer first, so its byte length can
                    // precede it. writeShort keeps only the low 16 bits and read takes the prefix
                    // as unsigned, so lengths from 1 to 65535 round-trip.
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    this.enchantments[n2].write(dataOutputStream);
                    // The bytes are captured before the streams are closed; closing byte-array
                    // streams does not alter the captured array.
                    final byte[] byteArray = byteArrayOutputStream.toByteArray();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                    out.writeShort(byteArray.length);
                    out.write(byteArray);
                }
                ++n2;
            }
        }
        // The bonus list, the hidden list and the rules below repeat the same null-to-zero count
        // and length-prefixed elements.
        if (this.hasBonusEnchantments())
        {
            int length3;
            if (this.bonusEnchantments == null)
            {
                length3 = 0;
            }
            else
            {
                length3 = this.bonusEnchantments.length;
            }
            out.writeShort(length3);
            int n3 = 0;
            while (n3 < length3)
            {
                if (this.bonusEnchantments[n3] == null)
                {
                    out.writeShort(0);
                }
                else
                {
                    final ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream2 = new DataOutputStream(byteArrayOutputStream2);
                    this.bonusEnchantments[n3].write(dataOutputStream2);
                    final byte[] byteArray2 = byteArrayOutputStream2.toByteArray();
                    dataOutputStream2.close();
                    byteArrayOutputStream2.close();
                    out.writeShort(byteArray2.length);
                    out.write(byteArray2);
                }
                ++n3;
            }
        }
        if (this.hasHiddenEnchantments())
        {
            int length4;
            if (this.hiddenEnchantments == null)
            {
                length4 = 0;
            }
            else
            {
                length4 = this.hiddenEnchantments.length;
            }
            out.writeShort(length4);
            int n4 = 0;
            while (n4 < length4)
            {
                if (this.hiddenEnchantments[n4] == null)
                {
                    out.writeShort(0);
                }
                else
                {
                    final ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream3 = new DataOutputStream(byteArrayOutputStream3);
                    this.hiddenEnchantments[n4].write(dataOutputStream3);
                    final byte[] byteArray3 = byteArrayOutputStream3.toByteArray();
                    dataOutputStream3.close();
                    byteArrayOutputStream3.close();
                    out.writeShort(byteArray3.length);
                    out.write(byteArray3);
                }
                ++n4;
            }
        }
        if (this.hasRules())
        {
            int length5;
            if (this.rules == null)
            {
                length5 = 0;
            }
            else
            {
                length5 = this.rules.length;
            }
            out.writeShort(length5);
            int n5 = 0;
            while (n5 < length5)
            {
                if (this.rules[n5] == null)
                {
                    out.writeShort(0);
                }
                else
                {
                    final ByteArrayOutputStream byteArrayOutputStream4 = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream4 = new DataOutputStream(byteArrayOutputStream4);
                    this.rules[n5].write(dataOutputStream4);
                    final byte[] byteArray4 = byteArrayOutputStream4.toByteArray();
                    dataOutputStream4.close();
                    byteArrayOutputStream4.close();
                    out.writeShort(byteArray4.length);
                    out.write(byteArray4);
                }
                ++n5;
            }
        }
        if (this.hasDescription())
        {
            // A null description is handled like a null name, written as "".
            out.writeUTF(this.description == null ? "" : this.description);
        }
        if (this.hasPrice())
        {
            out.writeInt(this.price);
        }
        if (this.hasLocked())
        {
            out.writeBoolean(this.locked);
        }
        if (this.hasVisible())
        {
            out.writeBoolean(this.visible);
        }
        if (this.hasExtraData())
        {
            int length;
            // Each byte is written singly after the count. For example {1, 2, 3, 4} becomes 00 04
            // 01 02 03 04.
            if (this.extraData == null)
            {
                length = 0;
            }
            else
            {
                length = this.extraData.length;
            }
            out.writeShort(length);
            int n = 0;
            while (n < length)
            {
                out.writeByte(this.extraData[n]);
                ++n;
            }
        }
    }

    public final short getMaxHealth()
    {
        return this.maxHealth;
    }

    public final String getName()
    {
        return this.name;
    }

    public final int getLastUpdate()
    {
        return this.lastUpdate;
    }

    public final short getHealth()
    {
        return this.health;
    }

    public final short getFrame()
    {
        return this.frame;
    }

    public final short getRotation()
    {
        return this.rotation;
    }

    public final short getFrameDelay()
    {
        return this.frameDelay;
    }

    public final short getFrameCount()
    {
        return this.frameCount;
    }

    public final boolean isLocked()
    {
        return this.locked;
    }

    public final int getPrice()
    {
        return this.price;
    }

    /**
     * Returns the decoded array itself, so a caller's changes to it show up in the next write.
     */
    public final byte[] getExtraData()
    {
        return this.extraData;
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    public final String getDescription()
    {
        return this.description;
    }

    /**
     * The three enchantment getters return null when the bit was never set or the count was not
     * positive. Individual slots may also be null.
     */
    public final Enchantment[] getBonusEnchantments()
    {
        return this.bonusEnchantments;
    }

    public final Enchantment[] getEnchantments()
    {
        return this.enchantments;
    }

    public final Enchantment[] getHiddenEnchantments()
    {
        return this.hiddenEnchantments;
    }

    public final int getPosY()
    {
        return this.posY;
    }

    public final short getWidth()
    {
        return this.width;
    }

    public final int getId()
    {
        return this.id;
    }

    public final short getType()
    {
        return this.type;
    }

    public final short getLayer()
    {
        return this.layer;
    }

    public final int getOwnerId()
    {
        return this.ownerId;
    }

    public final short getHeight()
    {
        return this.height;
    }

    public final TileRule[] getRules()
    {
        return this.rules;
    }

    public final int getPosX()
    {
        return this.posX;
    }
}
