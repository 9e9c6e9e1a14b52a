/*
 * Reads and writes a small record as a flag word followed by the selected fields in ascending bit
 * order. The record holds an int id, two bytes and three strings. Only getters are offered, so an
 * instance's flags and values always come from read. RecordList embeds each record as a
 * length-prefixed block.
 */
package app.serial;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Record implements Streamable
{
    /**
     * Powers of two from 0x01 to 0x20; the read and write order follows these values upward, so
     * the order is part of the byte layout.
     */
    public final static int BIT_ID = 0x01;
    public final static int BIT_LABEL = 0x02;
    public final static int BIT_LEVEL = 0x04;
    public final static int BIT_TITLE = 0x08;
    public final static int BIT_SUMMARY = 0x10;
    public final static int BIT_KIND = 0x20;
    
    private byte level;
    private byte kind;
    private int id;
    private int flags;
    private String title;
    private String label;
    private String summary;
    
    private boolean hasLevel()
    {
        return ((flags & Record.BIT_LEVEL) != 0);
    }
    
    private boolean hasSummary()
    {
        return ((flags & Record.BIT_SUMMARY) != 0);
    }
    
    private boolean hasTitle()
    {
        return ((flags & Record.BIT_TITLE) != 0);
    }
    
    private boolean hasLabel()
    {
        return ((flags & Record.BIT_LABEL) != 0);
    }
    
    private boolean hasKind()
    {
        return ((flags & Record.BIT_KIND) != 0);
    }
    
    private boolean hasId()
    {
        return ((flags & Record.BIT_ID) != 0);
    }
    
    public final String getTitle()
    {
        return this.title;
    }
    
    // Only the fields whose bit is set in flags are present in the stream
    @Override
    public final void read(DataInputStream input) throws IOException
    {
        // Replaces the whole previous flag word; fields whose bit is now clear keep their old
        // values.
        this.flags = input.readInt();
        
        if(this.hasId())
            this.id = input.readInt();
        
        if(this.hasLabel())
            this.label = input.readUTF();
        
        if(this.hasLevel())
            this.level = input.readByte();
        
        if(this.hasTitle())
            this.title = input.readUTF();
        
        if(this.hasSummary())
            this.summary = input.readUTF();
        
        if(this.hasKind())
            this.kind = input.readByte();
    }
    
    /**
     * With flags 0x03, id 9 and label "ab", the output is 4 flag bytes, a 4-byte id and 2+2 bytes
     * of UTF data: 12 bytes.
     */
    @Override
    public final void write(DataOutputStream output) throws IOException 
    {
        output.writeInt(this.flags);
        
        if(this.hasId())
            output.writeInt(this.id);
        
        // Null strings are written as empty, so after a round trip they read back as "" rather
        // than null.
        if(this.hasLabel())
            output.writeUTF((this.label == null ? "" : this.label));
        
        if(this.hasLevel())
            output.writeByte(this.level);
        
        if(this.hasTitle())
            output.writeUTF((this.title == null ? "" : this.title));
        
        if(this.hasSummary())
            output.writeUTF((this.summary == null ? "" : this.summary));
        
        if(this.hasKind())
            output.writeByte(this.kind);
    }
    
    public final String getLabel()
    {
        return this.label;
    }
    
    public final byte getLevel()
    {
        return this.level;
    }
    
    public final String getSummary()
    {
        return this.summary;
    }
    
    public final byte getKind()
    {
        return this.kind;
    }
    
    public final int getId()
    {
        return this.id;
    }
}
