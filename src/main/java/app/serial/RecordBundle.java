/*
 * Wraps an optional DetailList and an optional RecordList, each selected by a bit in a flag word.
 * Each list is stored as an unsigned-short byte length followed by that list's own encoding, and
 * the detail list always comes before the record list. Buffering each list before writing lets
 * write put its length first. read confines each list's parsing to exactly that many bytes, so the
 * record list always starts at the right offset.
 */
package app.serial;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordBundle implements Streamable
{
    /**
     * One bit per wrapped list; the bit decides whether a length-prefixed block for that list
     * appears in the stream.
     */
    public final static int BIT_DETAIL_LIST = 0x01;
    public final static int BIT_RECORD_LIST = 0x02;
    
    private DetailList detailList;
    private RecordList recordList;
    private int flags;

    public final DetailList getDetailList()
    {
        return this.detailList;
    }

    @Override
    public final void read(DataInputStream input) throws IOException
    {
        byte[] data;
        
        this.flags = input.readInt();
        
        if(this.hasDetailList())
        {
            // A zero length leaves detailList as it was rather than clearing it. A length greater
            // than the remaining input makes readFully throw EOFException.
            int len = input.readUnsignedShort();
            
            if(len > 0)
            {
                data = new byte[len];
                
                input.readFully(data);
                
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(stream);

                this.detailList = null;
                this.detailList = new DetailList();
                this.detailList.read(din);

                din.close();
                stream.close();
            }
        }
        
        if(this.hasRecordList())
        {
            // Read only after the detail-list block has been consumed, since write puts the record
            // list second.
            int len = input.readUnsignedShort();
            
            if(len > 0)
            {
                data = new byte[len];
                
                input.readFully(data);
                
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                DataInputStream din = new DataInputStream(stream);

                this.recordList = null;
                this.recordList = new RecordList();
                this.recordList.read(din);

                din.close();
                stream.close();
            }
        }
    }

    @Override
    public final void write(DataOutputStream output) throws IOException
    {
        byte[] data;
        ByteArrayOutputStream stream;
        DataOutputStream dout;
        
        output.writeInt(this.flags);
        
        if(this.hasDetailList())
        {
            // A missing list is written as a bare zero length, which read skips without creating a
            // list.
            if(this.detailList == null)
            {
                output.writeShort(0);
            }
            else
            {
                // The list is buffered so that its byte length can be written before its bytes.
                stream = new ByteArrayOutputStream();
                dout = new DataOutputStream(stream);

                this.detailList.write(dout);

                data = stream.toByteArray();

                dout.close();
                stream.close();

                output.writeShort(data.length);
                output.write(data);
            }
        }
        
        if(this.hasRecordList())
        {
            if(this.recordList == null)
            {
                output.writeShort(0);
            }
            else
            {
                stream = new ByteArrayOutputStream();
                dout = new DataOutputStream(stream);

                this.recordList.write(dout);

                data = stream.toByteArray();

                dout.close();
                stream.close();

                output.writeShort(data.length);
                output.write(data);
            }
        }
    }

    public final RecordList getRecordList()
    {
        return this.recordList;
    }

    /**
     * These tests are public, so callers can check which lists the last read selected before using
     * the getters.
     */
    public final boolean hasRecordList()
    {
        return((this.flags & RecordBundle.BIT_RECORD_LIST) != 0);
    }

    public final boolean hasDetailList()
    {
        return((this.flags & RecordBundle.BIT_DETAIL_LIST) != 0);
    }
}
