/*
 * Holds a fixed set of byte, short, int, string and string-array fields and moves them to and from
 * a data stream. The stream form is a flag word followed by only the fields whose bit is set. read
 * replaces the flag word first and then uses the has* tests to decide which values to pull; write
 * walks the same tests in the same order, so the two stay symmetric. Fields are exposed only
 * through getters, and flags is assigned only in read, so an instance's content always comes from
 * a stream.
 */
package app.serial;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CompactProfile implements Streamable
{
    /**
     * Each constant is a distinct power of two, from 0x01 up to 0x4000, one per optional field.
     * The stream carries the fields in this ascending bit order, so reordering the constants or
     * the read/write branches changes the byte layout.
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
     * Bit set built from the BIT_ constants; every has* test masks it, and it forms the first four
     * bytes of the encoding.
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
     * On the wire this is a signed short count followed by that many UTF strings.
     */
    private String[] aliases;
    private String title;
    private String footer;
    
    public CompactProfile()
    {
    }
    
    /**
     * A getter returns whatever its field last held, so callers check the matching has* test
     * before trusting a value; on a fresh instance an unset field reads as 0 or null.
     */
    public final boolean hasDepth()
    {
        return ((this.flags & CompactProfile.BIT_DEPTH) != 0);
    }
    
    public final boolean hasSize()
    {
        return ((this.flags & CompactProfile.BIT_SIZE) != 0);
    }
    
    public final boolean hasHeight()
    {
        return ((this.flags & CompactProfile.BIT_HEIGHT) != 0);
    }
    
    public final boolean hasWidth()
    {
        return ((this.flags & CompactProfile.BIT_WIDTH) != 0);
    }
    
    public final int getSize()
    {
        return this.size;
    }
    
    /**
     * Fields whose bit is clear are not touched, so reading into a reused instance keeps their
     * earlier values. Example: flags 0x41 reads one byte into phase, then a short count and that
     * many UTF strings into aliases, and nothing more.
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
            
            // Cleared before the count is read so that a count of zero or below leaves aliases
            // null rather than holding the previous array.
            this.aliases = null;
            
            // readShort is signed, so the count ranges from -32768 to 32767, and only a positive
            // value allocates the array.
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
     * Emits the layout read expects. With flags 0x41, phase 5 and aliases {"a", "bc"} the output
     * is 4 flag bytes, 1 phase byte, a 2-byte count, then 2+1 and 2+2 bytes of UTF data: 14 bytes
     * in all. On an instance that was never read, flags is 0 and only the four-byte flag word is
     * written.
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
            
            // A null array is written as count 0, which read turns back into null, so a missing
            // array survives a round trip.
            total = (this.aliases == null ? 0 : this.aliases.length);
            output.writeShort(total);
            
            for(int i = 0; i < total; i++)
                output.writeUTF((this.aliases[i] == null ? "" : this.aliases[i]));
        }
        
        if(this.hasOffset())
            output.writeShort(this.offset);
        
        if(this.hasDelay())
            output.writeShort(this.delay);
        
        // The same null-to-empty rule applies to owner, title, footer and remarks; writeUTF adds
        // its own two-byte length before the encoded text.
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

    public final short getDelay()
    {
        return this.delay;
    }

    public final String getOwner()
    {
        return this.owner;
    }

    public final String[] getAliases()
    {
        return this.aliases;
    }

    public final short getOffset()
    {
        return this.offset;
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

    public final boolean hasPhase()
    {
        return ((this.flags & CompactProfile.BIT_PHASE) != 0);
    }
    
    public final boolean hasRate()
    {
        return ((this.flags & CompactProfile.BIT_RATE) != 0);
    }
    
    public final boolean hasDelay()
    {
        return ((this.flags & CompactProfile.BIT_DELAY) != 0);
    }
    
    public final boolean hasOwner()
    {
        return ((this.flags & CompactProfile.BIT_OWNER) != 0);
    }
    
    public final boolean hasAliases()
    {
        return ((this.flags & CompactProfile.BIT_ALIASES) != 0);
    }
    
    public final boolean hasOffset()
    {
        return ((this.flags & CompactProfile.BIT_OFFSET) != 0);
    }
    
    public final boolean hasFooter()
    {
        return ((this.flags & CompactProfile.BIT_FOOTER) != 0);
    }
    
    public final boolean hasCount()
    {
        return ((this.flags & CompactProfile.BIT_COUNT) != 0);
    }
    
    public final boolean hasMode()
    {
        return ((this.flags & CompactProfile.BIT_MODE) != 0);
    }
    
    public final boolean hasTitle()
    {
        return ((this.flags & CompactProfile.BIT_TITLE) != 0);
    }

    public final boolean hasRemarks()
    {
        return ((this.flags & CompactProfile.BIT_REMARKS) != 0);
    }
}
