/*
 * Reads and writes up to six numeric fields, each present only when its bit in a leading 32-bit
 * flags word is set: primary 1, secondary 2, value 4, tertiary 8, quaternary 16, total 32. The
 * stream order follows those bit values. A field whose bit is clear keeps its earlier value, which
 * is zero on a new instance. StateRegistry.copyFrom uses the public has* tests to copy only the
 * present fields.
 */
package app.config;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CounterRecord implements Streamable {

    private short primary;
    private short secondary;
    private short tertiary;
    private short quaternary;
    private int value;
    private int total;
    private int flags;

    public final int getValue()   {
        return value;
    }

    @Override
    public final void read(DataInputStream input)
            throws IOException

    {
        // Example: flags 5 is followed by a 2-byte primary and a 4-byte value, 10 bytes in all
        // with the flags. Flags 0x3F takes 20 bytes.
        flags = input.readInt();
                if(hasPrimary())
                        primary= input.readShort();
                if(hasSecondary())
                        secondary= input.readShort();
                if(hasValue())
                        value= input.readInt();
                if(hasTertiary())
                        tertiary= input.readShort();
                if(hasQuaternary())
                        quaternary= input.readShort();
                if(hasTotal())
                        total= input.readInt();
            }

    @Override
    public final void write(DataOutputStream output)
            throws IOException

    {
        // Values go out in the same order read expects; changing the order in one method without
        // the other breaks the format.
        output.writeInt(flags);
                if(hasPrimary())
                        output.writeShort(primary);
                if(hasSecondary())
                        output.writeShort(secondary);
                if(hasValue())
                        output.writeInt(value);
                if(hasTertiary())
                        output.writeShort(tertiary);
                if(hasQuaternary())
                        output.writeShort(quaternary);
                if(hasTotal())
                        output.writeInt(total);
            }

    public final short getTertiary()            {
        return tertiary;
    }

    public final short getSecondary()           {
        return secondary;
    }

    public final short getQuaternary()          {
        return quaternary;
    }

    public final int getTotal()                 {
        return total;
    }

    public final short getPrimary()             {
        return primary;
    }

    public final boolean hasValue()
    {
        return (flags&4)!=0;
    }

    public final boolean hasPrimary()
    {
        return (flags&1)!=0;
    }

    public final boolean hasSecondary()
    {
        return (flags&2)!=0;
    }

    public final boolean hasQuaternary()
    {
        return (flags&16)!=0;
    }

    public final boolean hasTertiary()
    {
        return (flags&8)!=0;
    }

    public final boolean hasTotal()
    {
        // total is a 32-bit int, unlike the short that holds the same slot in NumericRecord.
        return (flags&32)!=0;
    }
}
