/*
 * Serialises an optional name, label and code behind a 32-bit flags word, with bits 1, 2 and 4
 * selecting them in that stream order.
 */
package app.config;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LabelRecord implements Streamable {

    private short code;
    private String name;
    private String label;
    private int flags;

    public LabelRecord() {
    }

    public final String getName()         {
        return name;
    }

    @Override
    public final void read(DataInputStream input)
            throws IOException

    {
        // Fields whose bit is clear are not touched, so they keep values from an earlier read.
        flags = input.readInt();
                if(hasName())
                        name= input.readUTF();
                if(hasLabel())
                        label= input.readUTF();
                if(hasCode())
                        code= input.readShort();
            }

    @Override
    public final void write(DataOutputStream output)
            throws IOException

    {
        output.writeInt(flags);
                // Null strings are written as empty strings, so a null name reads back as "".
                // writeUTF prefixes each string with its 2-byte encoded length and throws
                // UTFDataFormatException above 65535 bytes.
                if(hasName())
                        output.writeUTF(name==null ? "" : name);
                if(hasLabel())
                        output.writeUTF(label==null ? "" : label);
                if(hasCode())
                        output.writeShort(code);
            }

    public final short getCode()          {
        return code;
    }

    public final String getLabel()        {
        return label;
    }

    private boolean hasName()
    {
        return (flags&1)!=0;
    }

    private boolean hasLabel()
    {
        return (flags&2)!=0;
    }

    private boolean hasCode()
    {
        return (flags&4)!=0;
    }
}
