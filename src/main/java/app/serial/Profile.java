/*
 * Carries the same fields, bit constants and stream layout as CompactProfile, but adds setters and
 * keeps the has* tests private. read stores the flag word and then pulls each field whose bit is
 * set, in ascending bit order. write emits the stored flag word and the same fields in the same
 * order. Because the bit values and order match CompactProfile exactly, bytes written by either
 * class can be read by the other. The setters change values only; flags is assigned only in read,
 * so a field whose bit was clear in the last read is not written.
 */
package app.serial;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Profile implements Streamable
{
    /**
     * Each constant is a distinct power of two, from 0x01 to 0x4000, and the stream carries the
     * fields in this ascending bit order.
     */
    public final static int BIT_PHASE = 0x01;
    public final static int BIT_RATE = 0x02;
    public final static int BIT_DEPTH = 0x04;
    public final static int BIT_WIDTH = 0x08;
    public final static int BIT_HEIGHT = 0x10;
    public final static int BIT_SIZE = 0x20;
    public final static int BIT_ALIASES = 0x40;
    public final static int BIT_OFFSET = 0x80;
    public final static int BIT_DELAY = 0x100;
    public final static int BIT_OWNER = 0x200;
    public final static int BIT_MODE = 0x400;
    public final static int BIT_TITLE = 0x800;
    public final static int BIT_FOOTER = 0x1000;
    public final static int BIT_COUNT = 0x2000;
    public final static int BIT_REMARKS = 0x4000;

    private byte phase;
    /**
     * Assigned only in read; every has* test, and therefore both stream methods, depend on it.
     */
    private int flags;
    private byte rate;
    private byte depth;
    private int count;
    private byte mode;
    private int width;
    private int size;
    private short offset;
    private short delay;
    private int height;
    private String owner;
    private String remarks;
    /**
     * Encoded as a signed short count followed by that many UTF strings.
     */
    private String[] aliases;
    private String title;
    private String footer;
    
    public Profile()
    {
    }
    
    /**
     * Each private test masks one bit of flags; read and write are their only callers.
     */
    private boolean hasWidth()
    {
        return ((this.flags & Profile.BIT_WIDTH) != 0);
    }
    
    private boolean hasHeight()
    {
        return ((this.flags & Profile.BIT_HEIGHT) != 0);
    }
    
    private boolean hasDelay()
    {
        return ((this.flags & Profile.BIT_DELAY) != 0);
    }
    
    private boolean hasOwner()
    {
        return ((this.flags & Profile.BIT_OWNER) != 0);
    }
    
    private boolean hasAliases()
    {
        return ((this.flags & Profile.BIT_ALIASES) != 0);
    }
    
    private boolean hasOffset()
    {
        return ((this.flags & Profile.BIT_OFFSET) != 0);
    }
    
    private boolean hasFooter()
    {
        return ((this.flags & Profile.BIT_FOOTER) != 0);
    }
    
    private boolean hasCount()
    {
        return ((this.flags & Profile.BIT_COUNT) != 0);
    }
    
    private boolean hasMode()
    {
        return ((this.flags & Profile.BIT_MODE) != 0);
    }
    
    private boolean hasTitle()
    {
        return ((this.flags & Profile.BIT_TITLE) != 0);
    }
    
    private boolean hasRate()
    {
        return ((this.flags & Profile.BIT_RATE) != 0);
    }
    
    private boolean hasPhase()
    {
        return ((this.flags & Profile.BIT_PHASE) != 0);
    }
    
    private boolean hasRemarks()
    {
        return ((this.flags & Profile.BIT_REMARKS) != 0);
    }
    
    private boolean hasDepth()
    {
        return ((this.flags & Profile.BIT_DEPTH) != 0);
    }
    
    private boolean hasSize()
    {
        return ((this.flags & Profile.BIT_SIZE) != 0);
    }
    
    public final int getSize()
    {
        return this.size;
    }
    
    public final String getTitle()
    {
        return this.title;
    }

    public final int getHeight()
    {
        return this.height;
    }
    
    public final String getFooter()
    {
        return this.footer;
    }

    public final String getOwner()
    {
        return this.owner;
    }
    
    public final int getWidth()
    {
        return this.width;
    }
    
    public final byte getRate()
    {
        return this.rate;
    }
    
    public final byte getMode()
    {
        return this.mode;
    }
    
    public final byte getPhase()
    {
        return this.phase;
    }

    public final int getCount()
    {
        return this.count;
    }
    
    public final byte getDepth()
    {
        return this.depth;
    }
    
    public final String getRemarks()
    {
        return this.remarks;
    }

    /**
     * Like the other string setters, a null stored here is written out as an empty string.
     */
    public final void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }
    
    /**
     * The array is kept by reference, not copied, so later changes the caller makes to it show up
     * in the next write.
     */
    public final void setAliases(String[] aliases)
    {
        this.aliases = aliases;
    }
    
    public final void setMode(byte mode)
    {
        this.mode = mode;
    }
    
    public final void setCount(int count)
    {
        this.count = count;
    }
    
    public final void setDelay(short delay)
    {
        this.delay = delay;
    }

    public final void setOwner(String owner)
    {
        this.owner = owner;
    }
    
    public final void setDepth(byte depth)
    {
        this.depth = depth;
    }
    
    public final void setWidth(int width)
    {
        this.width = width;
    }
    
    public final void setOffset(short offset)
    {
        this.offset = offset;
    }
    
    public final void setFooter(String footer)
    {
        this.footer = footer;
    }
    
    public final void setPhase(byte phase)
    {
        this.phase = phase;
    }

    public final void setHeight(int height)
    {
        this.height = height;
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    public final void setRate(byte rate)
    {
        this.rate = rate;
    }
    
    public final void setSize(int size)
    {
        this.size = size;
    }
    
    /**
     * Fields whose bit is clear keep their previous values. Example: flags 0x2800 selects title
     * and count, so this reads one UTF string and then a four-byte int.
     */
    @Override
    public final void read(DataInputStream input) throws IOException
    {
        this.flags = input.readInt();
        
        if(this.hasPhase())
            this.phase = input.readByte();
        
        if(this.hasRate())
            this.rate = input.readByte();
        
        if(this.hasDepth())
            this.depth = input.readByte();
        
        if(this.hasWidth())
            this.width = input.readInt();
        
        if(this.hasHeight())
            this.height = input.readInt();
        
        if(this.hasSize())
            this.size = input.readInt();
        
        if(this.hasAliases())
        {
            int total;
            
            // Cleared before the count so that a count of zero or below leaves aliases null
            // instead of the previous array.
            this.aliases = null;
            
            // The count is read as a signed short; only a positive value allocates the array.
            total = input.readShort();
            
            if(total > 0)
            {
                this.aliases = new String[total];
                
                for(int i = 0; i < total; i++)
                    this.aliases[i] = input.readUTF();
            }
        }
        
        if(this.hasOffset())
            this.offset = input.readShort();
        
        if(this.hasDelay())
            this.delay = input.readShort();
        
        if(this.hasOwner())
            this.owner = input.readUTF();
        
        if(this.hasMode())
            this.mode = input.readByte();
        
        if(this.hasTitle())
            this.title = input.readUTF();
        
        if(this.hasFooter())
            this.footer = input.readUTF();
        
        if(this.hasCount())
            this.count = input.readInt();
        
        if(this.hasRemarks())
            this.remarks = input.readUTF();
    }

    /**
     * With flags 0x2800, title "Hi" and count 7, the output is 4 flag bytes, 2+2 bytes of UTF data
     * and a 4-byte int: 12 bytes. On an instance that was never read, only the four-byte flag word
     * of 0 is written.
     */
    @Override
    public final void write(DataOutputStream output) throws IOException 
    {
        output.writeInt(this.flags);
        
        if(this.hasPhase())
            output.writeByte(this.phase);
        
        if(this.hasRate())
            output.writeByte(this.rate);
        
        if(this.hasDepth())
            output.writeByte(this.depth);
        
        if(this.hasWidth())
            output.writeInt(this.width);

        if(this.hasHeight())
            output.writeInt(this.height);

        if(this.hasSize())
            output.writeInt(this.size);
        
        if(this.hasAliases())
        {
            int total;
            
            // A null array is written as count 0, which read turns back into null.
            total = (this.aliases == null ? 0 : this.aliases.length);
            output.writeShort(total);
            
            for(int i = 0; i < total; i++)
                output.writeUTF((this.aliases[i] == null ? "" : this.aliases[i]));
        }
        
        if(this.hasOffset())
            output.writeShort(this.offset);
        
        if(this.hasDelay())
            output.writeShort(this.delay);
        
        // Null strings are written as empty, so they read back as "" rather than null.
        if(this.hasOwner())
            output.writeUTF((this.owner == null ? "" : this.owner));
        
        if(this.hasMode())
            output.writeByte(this.mode);
        
        if(this.hasTitle())
            output.writeUTF((this.title == null ? "" : this.title));
        
        if(this.hasFooter())
            output.writeUTF((this.footer == null ? "" : this.footer));
        
        if(this.hasCount())
            output.writeInt(this.count);
        
        if(this.hasRemarks())
            output.writeUTF((this.remarks == null ? "" : this.remarks));
    }
}
