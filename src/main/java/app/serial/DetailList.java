/*
 * Encodes an optional array of DetailRecord objects. The encoding is a flag word, a short count
 * and, for each slot, an unsigned-short byte length followed by that record's own encoding. write
 * serializes each record into a byte buffer first so its length can go ahead of it. read copies
 * exactly that many bytes into a private stream before handing them to DetailRecord.read, so one
 * entry's parsing never consumes the next entry's bytes.
 */
package app.serial;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DetailList implements Streamable
{
    public final static int BIT_DETAILS = 0x01;
    
    /**
     * May hold null slots; each one is written as length 0 and read back as null.
     */
    private DetailRecord[] details;
    private int flags;
    
    private boolean hasDetails()
    {
        return ((this.flags & DetailList.BIT_DETAILS) != 0);
    }
    
    @Override
    public final void read(DataInputStream input) throws IOException
    {
        byte[] data;
        
        this.flags = input.readInt();
        
        if(this.hasDetails())
        {
            short total;
            ByteArrayInputStream stream;
            DataInputStream din;
            
            // Cleared so that a count of zero or below leaves no array rather than the previous
            // one.
            this.details = null;
            
            total = input.readShort();
            
            if(total > 0)
            {
                this.details = new DetailRecord[total];

                for(int i = 0; i < total; i++)
                {
                    int len = input.readUnsignedShort();
                    
                    // A zero length skips the slot, which stays null from the array's creation.
                    if(len > 0)
                    {
                        data = new byte[len];
                        
                        input.readFully(data);
                        
                        stream = new ByteArrayInputStream(data);
                        din = new DataInputStream(stream);
                        
                        this.details[i] = null;
                        this.details[i] = new DetailRecord();
                        this.details[i].read(din);
                        
                        din.close();
                        stream.close();
                    }
                }
            }
        }
    }
    
    @Override
    public final void write(DataOutputStream output) throws IOException
    {
        byte[] data;
        
        output.writeInt(this.flags);
        
        if(this.hasDetails())
        {
            int total;
            ByteArrayOutputStream stream;
            DataOutputStream dout;
            
            // A null array is written as count 0, and read then leaves details null.
            total = (this.details == null ? 0 : this.details.length);
            output.writeShort(total);
            
            for(int i = 0; i < total; i++)
            {
                // A null slot becomes a bare zero length, which read turns back into a null slot
                // at the same index.
                if(this.details[i] == null)
                {
                    output.writeShort(0);
                    continue;
                }
                
                // The record is buffered so that its byte length is known and can be written
                // before its bytes.
                stream = new ByteArrayOutputStream();
                dout = new DataOutputStream(stream);
                
                this.details[i].write(dout);
                
                data = stream.toByteArray();
                
                dout.close();
                stream.close();
                
                output.writeShort(data.length);
                output.write(data);
            }
        }
    }

    public final DetailRecord[] getDetails()
    {
        return this.details;
    }
}
