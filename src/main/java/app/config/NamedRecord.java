/*
 * Serialises an optional tag byte, name, label, code and count behind a 32-bit flags word. Bits 1,
 * 2, 4, 8 and 16 select them, and both read and write walk them in that order. The setters change
 * values only, so a name, label or code that has been set is written only when the flags last read
 * already carry its bit.
 */
package app.config;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NamedRecord implements Streamable {

    private byte tag;
    private short code;
    private int count;
    private String name;
    private String label;
    private int flags;

    public static NamedRecord instance;

    public final String getLabel()        {
        return label;
    }

    @Override
    public final void read(DataInputStream input)
            throws IOException

    {
        // Example: flags 0x1A means a name string, a 2-byte code and a 4-byte count follow, while
        // tag and label keep their old values.
        flags = input.readInt();
                if(hasTag())
                        tag= input.readByte();
                if(hasName())
                        name= input.readUTF();
                if(hasLabel())
                        label= input.readUTF();
                if(hasCode())
                        code= input.readShort();
                if(hasCount())
                        count= input.readInt();
            }

    @Override
    public final void write(DataOutputStream output)
            throws IOException

    {
        output.writeInt(flags);
                if(hasTag())
                        output.writeByte(tag);
                // Null strings go out as "", so they read back as empty strings rather than null.
                if(hasName())
                        output.writeUTF(name==null ? "" : name);
                if(hasLabel())
                        output.writeUTF(label==null ? "" : label);
                if(hasCode())
                        output.writeShort(code);
                if(hasCount())
                        output.writeInt(count);
            }

    public final void setLabel(String label)     {
        this.label= label;
    }

    public final void setCode(short code)        {
        this.code= code;
    }

    public final String getName()         {
        return name;
    }

    public final void setName(String name){
        this.name= name;
    }

    public final short getCode()          {
        return code;
    }

    public final int getCount()           {
        return count;
    }

    public final byte getTag()            {
        return tag;
    }

    private boolean hasName()
    {
        return (flags&2)!=0;
    }

    private boolean hasLabel()
    {
        return (flags&4)!=0;
    }

    private boolean hasTag()
    {
        return (flags&1)!=0;
    }

    private boolean hasCount()
    {
        return (flags&16)!=0;
    }

    private boolean hasCode()
    {
        return (flags&8)!=0;
    }
}
