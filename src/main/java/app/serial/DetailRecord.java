/*
 * Holds a record of nine optional fields and reads and writes it as a flag word followed by only
 * the fields whose bit is set, in ascending bit order. Unlike the profile classes, flags can be
 * built up locally with addFlags. This lets a caller set values with setCategory, setCount or
 * setPriority and mark those fields for writing. read replaces the whole flag word and overwrites
 * only the fields it selects. DetailList stores each record as a length-prefixed block.
 */
package app.serial;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DetailRecord implements Streamable
{
    /**
     * Powers of two from 0x01 to 0x100; read and write handle the fields in this ascending order,
     * so the order is part of the byte layout.
     */
    public final static int BIT_CATEGORY = 0x01;
    public final static int BIT_NAME = 0x02;
    public final static int BIT_COUNT = 0x04;
    public final static int BIT_CAPTION = 0x08;
    public final static int BIT_NOTE = 0x10;
    public final static int BIT_WEIGHT = 0x20;
    public final static int BIT_TAG = 0x40;
    public final static int BIT_PRIORITY = 0x80;
    public final static int BIT_SCORE = 0x100;
    
    private byte category;
    private byte priority;
    private int count;
    private short weight;
    private int score;
    private String name;
    private String note;
    /**
     * Replaced wholesale by read and only ever extended by addFlags; every has* test masks it.
     */
    private int flags;
    private String tag;
    private String caption;
    
    private boolean hasNote()
    {
        return ((this.flags & DetailRecord.BIT_NOTE) != 0);
    }
    
    private boolean hasCaption()
    {
        return ((this.flags & DetailRecord.BIT_CAPTION) != 0);
    }
    
    private boolean hasWeight()
    {
        return ((this.flags & DetailRecord.BIT_WEIGHT) != 0);
    }
    
    private boolean hasPriority()
    {
        return ((this.flags & DetailRecord.BIT_PRIORITY) != 0);
    }
    
    private boolean hasTag()
    {
        return ((this.flags & DetailRecord.BIT_TAG) != 0);
    }
    
    private boolean hasCategory()
    {
        return ((this.flags & DetailRecord.BIT_CATEGORY) != 0);
    }
    
    private boolean hasScore()
    {
        return ((this.flags & DetailRecord.BIT_SCORE) != 0);
    }
    
    private boolean hasCount()
    {
        return ((this.flags & DetailRecord.BIT_COUNT) != 0);
    }
    
    private boolean hasName()
    {
        return ((this.flags & DetailRecord.BIT_NAME) != 0);
    }

    public final String getCaption()
    {
        return this.caption;
    }

    /**
     * The value reaches the stream only when BIT_PRIORITY is set in flags, either through addFlags
     * or through an earlier read.
     */
    public final void setPriority(byte priority)
    {
        this.priority = priority;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    /**
     * Fields whose bit is clear keep their previous values. Example: flags 0x06 selects name and
     * count, so this reads a UTF string and then a four-byte int, and nothing else.
     */
    @Override
    public final void read(DataInputStream input) throws IOException
    {
        this.flags = input.readInt();
        
        if(this.hasCategory())
            this.category = input.readByte();
        
        if(this.hasName())
            this.name = input.readUTF();
        
        if(this.hasCount())
            this.count = input.readInt();
        
        if(this.hasCaption())
            this.caption = input.readUTF();
        
        if(this.hasNote())
            this.note = input.readUTF();
        
        if(this.hasWeight())
            this.weight = input.readShort();
        
        if(this.hasTag())
            this.tag = input.readUTF();
        
        if(this.hasPriority())
            this.priority = input.readByte();
        
        if(this.hasScore())
            this.score = input.readInt();
    }

    /**
     * With flags 0x06, name "x" and count 3, the output is 4 flag bytes, 2+1 bytes of UTF data and
     * a 4-byte int: 11 bytes.
     */
    @Override
    public final void write(DataOutputStream output) throws IOException
    {
        output.writeInt(this.flags);
        
        if(this.hasCategory())
            output.writeByte(this.category);
        
        // Null strings are written as empty, so after a round trip they read back as "" rather
        // than null.
        if(this.hasName())
            output.writeUTF((this.name == null ? "" : this.name));
        
        if(this.hasCount())
            output.writeInt(this.count);
        
        if(this.hasCaption())
            output.writeUTF((this.caption == null ? "" : this.caption));
        
        if(this.hasNote())
            output.writeUTF((this.note == null ? "" : this.note));
        
        if(this.hasWeight())
            output.writeShort(this.weight);
        
        if(this.hasTag())
            output.writeUTF((this.tag == null ? "" : this.tag));
        
        if(this.hasPriority())
            output.writeByte(this.priority);
        
        if(this.hasScore())
            output.writeInt(this.score);
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCategory(byte category)
    {
        this.category = category;
    }

    /**
     * ORs bits in and never clears any. For example, addFlags(0x01) followed by addFlags(0x80) on
     * a fresh record leaves 0x81, so write emits category and then priority. Only a read can drop
     * a bit, because it replaces the whole word.
     */
    public final void addFlags(int flags)
    {
        this.flags |= flags;
    }

    public final String getTag()
    {
        return this.tag;
    }

    public final short getWeight()
    {
        return this.weight;
    }

    public final String getNote()
    {
        return this.note;
    }

    public final byte getPriority()
    {
        return this.priority;
    }

    public final byte getCategory()
    {
        return this.category;
    }

    public final String getName()
    {
        return this.name;
    }
    
    public final int getScore()
    {
        return this.score;
    }
}
