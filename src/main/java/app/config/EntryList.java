/*
 * Holds an optional array of LabelRecord entries and converts it to and from a stream. The format
 * is a 32-bit flags word, then, when bit 0x1 is set, a 16-bit entry count and each entry framed by
 * its unsigned 16-bit byte length. Each entry is decoded and encoded by LabelRecord's own read and
 * write on a separate in-memory buffer. The frame length, not the entry's parser, therefore
 * decides how many bytes are consumed from the outer stream.
 */
package app.config;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EntryList implements Streamable {

    private LabelRecord[] entries;
    private int flags;

    public EntryList() {
    }

    @Override
    public final void read(DataInputStream input)
            throws IOException

    {
        flags = input.readInt();
                if(hasEntries()){
                        // Cleared first so that a count of zero or less leaves entries null rather
                        // than keeping a previous array.
                        entries= null;
                        short _length= input.readShort();
                        if(_length>0){
                                entries= new LabelRecord[_length];
                                for(int i= 0; i<_length; i++){
                                        // A length of 0 leaves the slot null. For example, the
                                        // frame 0x0000 yields a null entry, while 0x0007 is
                                        // followed by 7 bytes handed to a new LabelRecord.
                                        int _column_length= input.readUnsignedShort();
                                        if(_column_length>0){
                                                byte _bytes[]= new byte[_column_length];
                                                input.readFully(_bytes);
                                                ByteArrayInputStream _byte_in_stream= new ByteArrayInputStream(_bytes);
                                                DataInputStream _in= new DataInputStream(_byte_in_stream);
                                                entries[i]= null;
                                                entries[i]= new LabelRecord();
                                                entries[i].read(_in);
                                                _in.close();
                                                _byte_in_stream.close();
                                            }
                                    }
                            }
                    }
            }

    @Override
    public final void write(DataOutputStream output)
            throws IOException

    {
        output.writeInt(flags);
                if(hasEntries()){
                        // A null array writes count 0 and reads back as null; a null entry writes
                        // length 0 and also reads back as null.
                        int _length= entries==null ? 0 : entries.length;
                        output.writeShort(_length);
                        for(int i= 0; i<_length; i++){
                                if(entries[i]==null)
                                        output.writeShort(0);
                                else{
                                        // The entry is encoded into a buffer first because its
                                        // byte length must be written before its bytes.
                                        ByteArrayOutputStream _byte_out_stream= new ByteArrayOutputStream();
                                        DataOutputStream _out= new DataOutputStream(_byte_out_stream);
                                        entries[i].write(_out);
                                        byte _bytes[]= _byte_out_stream.toByteArray();
                                        _out.close();
                                        _byte_out_stream.close();
                                        output.writeShort(_bytes.length);
                                        output.write(_bytes);
                                    }
                            }
                    }
            }

    public final LabelRecord[] getEntries()            {
        return entries;
    }

    private boolean hasEntries()
    {
        return (flags&1)!=0;
    }
}
