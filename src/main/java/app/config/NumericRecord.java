/*
 * Carries five short fields and one int value, each read or written only when its bit in a 32-bit
 * flags word is set: primary 1, secondary 2, value 4, tertiary 8, quaternary 16, quinary 32, in
 * that stream order. The layout matches CounterRecord except that the last field is a short
 * instead of an int. StateRegistry fills an instance through the setters, which never touch flags.
 * Which values reach the stream therefore still depends on the flags last read, and these are all
 * clear on a new instance.
 */
package app.config;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NumericRecord implements Streamable {

    private short primary;
    private short tertiary;
    private short secondary;
    private short quinary;
    private short quaternary;
    private int value;
    private int flags;

    public final int getValue()   {
        return value;
    }

    /**
     * Returns the same value as getValue; there is no separate count field.
     */
    public final int getCount() {
        return getValue();
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public final void read(DataInputStream input)
            throws IOException

    {
        // Example: flags 0x3F is followed by 14 payload bytes, five 2-byte shorts plus the 4-byte
        // value, which makes 18 bytes with the flags.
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
                if(hasQuinary())
                        quinary= input.readShort();
            }

    @Override
    public final void write(DataOutputStream output)
            throws IOException

    {
        output.writeInt(flags);
                // Fields with a clear bit are skipped, so values stored by the setters are dropped
                // from the output unless their bit is already set.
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
                if(hasQuinary())
                        output.writeShort(quinary);
            }

    public final void setQuinary(short _quinary_)         {
        quinary= _quinary_;
    }

    public final short getTertiary()            {
        return tertiary;
    }

    public final void setQuaternary(short _quaternary_)   {
        quaternary= _quaternary_;
    }

    public final short getSecondary()           {
        return secondary;
    }

    public final void setTertiary(short _tertiary_)       {
        tertiary= _tertiary_;
    }

    public final short getQuaternary()          {
        return quaternary;
    }

    public final void setPrimary(short _primary_)         {
        primary= _primary_;
    }

    public final short getQuinary()             {
        return quinary;
    }

    public final void setSecondary(short _secondary_)     {
        secondary= _secondary_;
    }

    public final short getPrimary()             {
        return primary;
    }

    private boolean hasValue()
    {
        return (flags&4)!=0;
    }

    private boolean hasPrimary()
    {
        return (flags&1)!=0;
    }

    private boolean hasSecondary()
    {
        return (flags&2)!=0;
    }

    private boolean hasQuaternary()
    {
        return (flags&16)!=0;
    }

    private boolean hasTertiary()
    {
        return (flags&8)!=0;
    }

    private boolean hasQuinary()
    {
        return (flags&32)!=0;
    }
}
