/*
 * Reads and writes one item definition: an int bit mask followed by twelve optional fields, each
 * present only when its bit is set. The stream order follows the bit values from level at 0x1 up
 * to extra at 0x800, and read and write must keep that same sequence because nothing in the stream
 * names a field. On read, a field whose bit is clear keeps its prior value. enableDefaults is the
 * only method besides read that sets bits, so the setters alone never make a value appear in the
 * output.
 */
package app.data3;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemDefinition implements Streamable
{
	// bit mask telling which of the fields below are present in the stream
	private int flags;

	private short level;
	private byte kind;
	private String name;
	private boolean visible;
	private short cost;
	private byte rarity;
	private boolean locked;
	private String[] tags;
	private byte data[];
	private boolean stackable;
	private byte extra;

	/**
	 * Starts null, so getLabel returns null until a read finds bit 0x200 set.
	 */
	private String label = null;
	private boolean hasTags()
	{
		return (flags & 0x00000080) != 0;
	}
	private boolean hasLocked()
	{
		return (flags & 0x00000040) != 0;
	}
	private boolean hasRarity()
	{
		return (flags & 0x00000020) != 0;
	}

	private boolean hasData()
	{
		return (flags & 0x00000100) != 0;
	}

	private boolean hasExtra()
	{
		return (flags & 0x00000800) != 0;
	}

	private boolean hasStackable()
	{
		return (flags & 0x00000400) != 0;
	}

	private boolean hasLabel()
	{
		return (flags & 0x00000200) != 0;
	}

	private boolean hasKind()
	{
		return (flags & 0x00000002) != 0;
	}

	private boolean hasLevel()
	{
		return (flags & 0x00000001) != 0;
	}

	private boolean hasName()
	{
		return (flags & 0x00000004) != 0;
	}

	private boolean hasCost()
	{
		return (flags & 0x00000010) != 0;
	}

	private boolean hasVisible()
	{
		return (flags & 0x00000008) != 0;
	}
	public final String getLabel()
	{
		return label;
	}

	public final void setKind(byte value)
	{
		kind=value;
	}

	@Override
	public final void read(DataInputStream stream)
	throws IOException
	{
		// The mask is read first and decides every later read, so a mask that does not match the
		// following bytes misreads every field after it.
		flags=stream.readInt();

		if(hasLevel()!=false)
		{
			level=stream.readShort();
		}
		if(hasKind()!=false)
		{
			kind=stream.readByte();
		}
		if(hasName()!=false)
		{
			name=stream.readUTF();
		}
		if(hasVisible()!=false)
		{
			visible=stream.readBoolean();
		}
		if(hasCost()!=false)
		{
			cost=stream.readShort();
		}
		if(hasRarity()!=false)
		{
			rarity=stream.readByte();
		}
		if(hasLocked()!=false)
		{
			locked=stream.readBoolean();
		}
		if(hasTags()!=false)
		{
			tags = null;

			// A tag count of zero or less leaves tags null.
			short size = stream.readShort();

			if (size > 0)
			{
				tags=new String [size];

				for(int i=0;i<size;++i)
				{
					// Each tag is a two-byte length followed by modified UTF-8 bytes.
					tags[i]=stream.readUTF();
				}
			}
		}
		if(hasData()!=false)
		{
			data = null;

			// Raw bytes use a signed short count followed by the bytes themselves, with no
			// per-byte framing. A count of zero or less leaves data null.
			short size = stream.readShort();

			if (size > 0)
			{
				data=new byte [size];

				for(int i=0;i<size;++i)
				{
					data[i]=stream.readByte();
				}
			}
		}
		if(hasLabel()!=false)
		{
			label=stream.readUTF();
		}
		if(hasStackable()!=false)
		{
			stackable=stream.readBoolean();
		}
		if(hasExtra()!=false)
		{
			extra=stream.readByte();
		}
	}

	@Override
	public final void write(DataOutputStream stream)
	throws IOException
	{
		stream.writeInt(flags);

		if(hasLevel()!=false)
		{
			stream.writeShort(level);
		}
		if(hasKind()!=false)
		{
			stream.writeByte(kind);
		}
		if(hasName()!=false)
		{
			// Null strings are written as "" here and for tags and label, so they read back as
			// empty strings, not null.
			stream.writeUTF(name==null?"":name);
		}
		if(hasVisible()!=false)
		{
			stream.writeBoolean(visible);
		}
		if(hasCost()!=false)
		{
			stream.writeShort(cost);
		}
		if(hasRarity()!=false)
		{
			stream.writeByte(rarity);
		}
		if(hasLocked()!=false)
		{
			stream.writeBoolean(locked);
		}
		if(hasTags()!=false)
		{
			int size=((tags==null)?(0):(tags.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				stream.writeUTF(tags[i]==null?"":tags[i]);
			}
		}
		if(hasData()!=false)
		{
			// Example: data holding 3 bytes writes 00 03 and then the three bytes, 5 bytes in all.
			int size=((data==null)?(0):(data.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				stream.writeByte(data[i]);
			}
		}
		if(hasLabel()!=false)
		{
			stream.writeUTF(label==null?"":label);
		}
		if(hasStackable()!=false)
		{
			stream.writeBoolean(stackable);
		}
		if(hasExtra()!=false)
		{
			stream.writeByte(extra);
		}
	}

	public final void setLevel(short value)
	{
		level=value;
	}

	public final void setLocked(boolean value)
	{
		locked=value;
	}
	public final boolean getVisible()
	{
		return(visible);
	}

	public final String[] getTags()
	{
		return(tags);
	}

	public final short getCost()
	{
		return(cost);
	}

	public final boolean getLocked()
	{
		return(locked);
	}

	public final byte[] getData()
	{
		return(data);
	}

	public final String getName()
	{
		return(name);
	}

	public final short getLevel()
	{
		return(level);
	}

	public final byte getExtra()
	{
		return(extra);
	}
	public final boolean getStackable()
	{
		return(stackable);
	}

	public final void enableDefaults()
	{
		// On a fresh object flags becomes 0x40|0x1|0x2 = 0x43, so write emits the mask, level,
		// kind and locked: 4+2+1+1 = 8 bytes.
		flags|=0x00000040;//locked
		flags|=0x00000001;//level
		flags|=0x00000002;//kind
	}
}
