/*
 * Serialises a profile made of two booleans, two strings and four arrays (booleans, names, codes,
 * tags), each present only when its bit in the leading 32-bit mask is set. The stream order
 * follows the bit values: enabled 1, label 2, flag list 4, names 8, codes 16, tags 32, active 64,
 * title 128. read and write must walk the fields in exactly this order, since nothing in the
 * stream names a field. The setters change values without touching the mask, so their values are
 * written only for bits the mask last read already carries.
 */
package app.config;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ProfileConfig implements Streamable {

    private boolean[] flagsList;
    private String[] names;
    private String[] tags;
    private short[] codes;
    private boolean active;
    private boolean enabled;
    private String title;
    private String label;
    private int mask;

    public static ProfileConfig instance;

    @Override
    public final void read(DataInputStream input)
            throws IOException
    {
        // Fields whose bit is clear keep what they held before, so reading into a reused instance
        // can mix old and new data.
        mask= input.readInt();
                if(hasEnabled())
                        enabled= input.readBoolean();
                if(hasLabel())
                        label= input.readUTF();
                if(hasFlagsList()){
                        // Each array is cleared before its count is read, so a count of zero or
                        // less leaves it null rather than keeping the old array.
                        flagsList= null;
                        short _length= input.readShort();
                        if(_length>0){
                                flagsList= new boolean[_length];
                                // Example: count 3 followed by bytes 1, 0, 1 gives {true, false,
                                // true}.
                                for(int i= 0; i<_length; i++)
                                        flagsList[i]= input.readBoolean();
                            }
                    }
                if(hasNames()){
                        names= null;
                        short _length= input.readShort();
                        if(_length>0){
                                names= new String[_length];
                                // Each name is a length-prefixed modified UTF-8 string as produced
                                // by writeUTF.
                                for(int i= 0; i<_length; i++)
                                        names[i]= input.readUTF();
                            }
                    }
                if(hasCodes()){
                        codes= null;
                        short _length= input.readShort();
                        if(_length>0){
                                codes= new short[_length];
                                for(int i= 0; i<_length; i++)
                                        codes[i]= input.readShort();
                            }
                    }
                if(hasTags()){
                        tags= null;
                        short _length= input.readShort();
                        if(_length>0){
                                tags= new String[_length];
                                for(int i= 0; i<_length; i++)
                                        tags[i]= input.readUTF();
                            }
                    }
                if(hasActive())
                        active= input.readBoolean();
                if(hasTitle())
                        title= input.readUTF();
            }


    @Override
    public final void write(DataOutputStream output)
            throws IOException
    {
        // Example: mask 0x0A writes the label string, then a 16-bit name count and each name as a
        // length-prefixed UTF string, and nothing else follows.
        output.writeInt(mask);
                if(hasEnabled())
                        output.writeBoolean(enabled);
                if(hasLabel())
                        output.writeUTF(label==null ? "" : label);
                if(hasFlagsList()){
                        // A null array under a set bit is written as count 0, which reads back as
                        // null, not as an empty array.
                        int _length= flagsList==null ? 0 : flagsList.length;
                        output.writeShort(_length);
                        for(int i= 0; i<_length; i++)
                                output.writeBoolean(flagsList[i]);
                    }
                if(hasNames()){
                        // Null elements become empty strings, so {"a", null} reads back as {"a",
                        // ""}.
                        int _length= names==null ? 0 : names.length;
                        output.writeShort(_length);
                        for(int i= 0; i<_length; i++)
                                output.writeUTF(names[i]==null ? "" : names[i]);
                    }
                if(hasCodes()){
                        int _length= codes==null ? 0 : codes.length;
                        output.writeShort(_length);
                        for(int i= 0; i<_length; i++)
                                output.writeShort(codes[i]);
                    }
                if(hasTags()){
                        int _length= tags==null ? 0 : tags.length;
                        output.writeShort(_length);
                        for(int i= 0; i<_length; i++)
                                output.writeUTF(tags[i]==null ? "" : tags[i]);
                    }
                if(hasActive())
                        output.writeBoolean(active);
                if(hasTitle())
                        output.writeUTF(title==null ? "" : title);
            }

    public final void setTitle (String title)        {
        this.title = title;
    }

    public final void setActive(boolean active)        {
        this.active = active;
    }

    /**
     * Stores the reference as given. Elements may be null, since write substitutes "" for them.
     */
    public final void setTags(String[] tags){
        this.tags = tags;
    }

    public final void setCodes(short[] codes)        {
        this.codes = codes;
    }

    public final void setFlagsList(boolean[] flagsList)    {
        this.flagsList = flagsList;
    }

    public final String[] getNames(){
        return names;
    }

    public final void setLabel(String label)        {
        this.label = label;
    }

    public final void setEnabled(boolean enabled)    {
        this.enabled = enabled;
    }

    public final void setNames(String[] names){
        this.names = names;
    }

    public final boolean[] getFlagsList(){
        return this.flagsList;
    }

    public final short[] getCodes() {
        return this.codes;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String[] getTags(){
        return this.tags;
    }

    public final boolean isEnabled(){
        return this.enabled;
    }

    public final String getLabel()    {
        return this.label;
    }

    public final boolean isActive(){
        return this.active;
    }

    public final boolean hasNames()  {
        return (mask&8)!=0;
    }

    public final boolean hasCodes()  {
        return (mask&16)!=0;
    }

    public final boolean hasActive() {
        return (mask&64)!=0;
    }

    public final boolean hasTags()   {
        return (mask&32)!=0;
    }

    public final boolean hasFlagsList()  {
        return (mask&4)!=0;
    }

    public final boolean hasTitle()  {
        return (mask&128)!=0;
    }

    public final boolean hasEnabled() {
        return (mask&1)!=0;
    }

    public final boolean hasLabel()  {
        return (mask&2)!=0;
    }

}
