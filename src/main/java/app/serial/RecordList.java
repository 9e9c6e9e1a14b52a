/*
 * Encodes an optional array of Record objects. The encoding is a flag word, a signed short count
 * and, per slot, an unsigned-short byte length followed by that record's encoding. write
 * serializes each record into a buffer to learn its length before emitting it. read copies exactly
 * that many bytes into a private stream for Record.read, which keeps each entry's parsing inside
 * its own bytes.
 */
package app.serial;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordList implements Streamable
{
    public final static int BIT_RECORDS = 0x01;
    
    /**
     * May contain null slots, which are written as length 0 and come back as null.
     */
    private Record[] records;
    private int flags;
    
    private boolean hasRecords()
    {
        return ((this.flags & RecordList.BIT_RECORDS) != 0);
    }
    
    @Override
    public final void read(DataInputStream input) throws IOException
    {
        byte[] data; 
        
        this.flags = input.readInt();
        
        if(this.hasRecords())
        {
            short total;
            ByteArrayInputStream stream;
            DataInputStream din;
            
            // Cleared so that a count of zero or below leaves records null rather than holding the
            // previous array.
            this.records = null;
            
            total = input.readShort();
            
            if(total > 0)
            {
                this.records = new Record[total];
                
                for(int i = 0; i < total; i++)
                {
                    // Each entry is length-prefixed; a zero length leaves the slot empty
                    int len = input.readUnsignedShort();
                    
                    if(len > 0)
                    {
                        data = new byte[len];
                        
                        // The slice is parsed through its own stream, so a Record that reads fewer
                        // than len bytes leaves the rest unread without shifting the next entry.
                        input.readFully(data);
                        
                        stream = new ByteArrayInputStream(data);
                        din = new DataInputStream(stream);
                        
                        this.records[i] = null;
                        this.records[i] = new Record();
                        this.records[i].read(din);
                        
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
        
        if(this.hasRecords())
        {
            int total;
            ByteArrayOutputStream stream;
            DataOutputStream dout;
            
            // A null array is written as count 0, which read turns back into null.
            total = (this.records == null ? 0 : this.records.length);
            output.writeShort(total);
            
            for(int i = 0; i < total; i++)
            {
                // A null slot is written as a bare zero length, so read leaves that index null.
                if(this.records[i] == null)
                {
                    output.writeShort(0);
                    continue;
                }
                
                // The record is buffered so that its byte length is known before anything is
                // written for it.
                stream = new ByteArrayOutputStream();
                dout = new DataOutputStream(stream);
            
                this.records[i].write(dout);

                data = stream.toByteArray();
            
                dout.close();
                stream.close();
            
                // Example: a record encoding of 12 bytes is written as the 2-byte length 12
                // followed by those 12 bytes.
                output.writeShort(data.length);
                output.write(data);
            }
        }
    }
    
    public final Record[] getRecords()
    {
        return this.records;
    }
}
