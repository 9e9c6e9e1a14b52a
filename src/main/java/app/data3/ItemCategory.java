/*
 * Reads and writes a category record: an int bit mask, then in bit order an optional version
 * short, a list of ItemDefinition records framed by byte length, a count short and a title string.
 * read and write must test the bits and touch the fields in the same order, since the stream
 * carries no field tags. Apart from read, enableDefaults is the only method that changes the mask.
 * The setters change values only, so a value set without its bit is not written.
 */
package app.data3;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemCategory implements Streamable
{
	// bit mask telling which of the fields below are present in the stream
	private int flags;

	private short version;
	private ItemDefinition[] items;
	private short count;
	private String title;
	private boolean hasItems()
	{
		return (flags & 0x00000002) != 0;
	}
	private boolean hasCount()
	{
		return (flags & 0x00000004) != 0;
	}
	private boolean hasTitle()
	{
		return (flags & 0x00000008) != 0;
	}
	private boolean hasVersion()
	{
		return (flags & 0x00000001) != 0;
	}
	public final short getVersion()
	{
		return(version);
	}

	@Override
	public final void read(DataInputStream stream)
	throws IOException
	{
		flags=stream.readInt();

		if(hasVersion()!=false)
		{
			version=stream.readShort();
		}
		if(hasItems()!=false)
		{
			items = null;

			short size = stream.readShort();

			// A count of zero or less leaves items null, and each later slot with length zero also
			// stays null.
			if (size > 0)
			{
				items=new ItemDefinition [size];

				for(int i=0;i<size;++i)
				{
					int length = stream.readUnsignedShort();
					if (length > 0)
					{
						byte data[] = new byte[length];
						stream.readFully(data);
						ByteArrayInputStream byte_stream = new ByteArrayInputStream(data);
						DataInputStream data_stream = new DataInputStream(byte_stream);

						items[i]=null;

						items[i]=new ItemDefinition();
						items[i].read(data_stream);

						data_stream.close();
						byte_stream.close();
					}
				}
			}
		}
		if(hasCount()!=false)
		{
			count=stream.readShort();
		}
		if(hasTitle()!=false)
		{
			// readUTF expects a two-byte length and then modified UTF-8, the format that writeUTF
			// emits.
			title=stream.readUTF();
		}
	}

	@Override
	public final void write(DataOutputStream stream)
	throws IOException
	{
		stream.writeInt(flags);

		if(hasVersion()!=false)
		{
			stream.writeShort(version);
		}
		if(hasItems()!=false)
		{
			int size=((items==null)?(0):(items.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				if(items[i]==null)
				{
					stream.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();
					DataOutputStream data_stream = new DataOutputStream(byte_stream);

					items[i].write(data_stream);
					byte[] data = byte_stream.toByteArray();
					data_stream.close();
					byte_stream.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
		if(hasCount()!=false)
		{
			stream.writeShort(count);
		}
		if(hasTitle()!=false)
		{
			// A null title is written as an empty string, so it reads back as "" rather than null.
			stream.writeUTF(title==null?"":title);
		}
	}

	public final void setCount(short value)
	{
		count=value;
	}

	public final void setVersion(short value)
	{
		version=value;
	}
	public final ItemDefinition[] getItems()
	{
		return(items);
	}

	public final String getTitle()
	{
		return(title);
	}

	public final void enableDefaults()
	{
		// Example: on a fresh object flags becomes 0x1|0x4 = 0x5, so write emits the mask, version
		// and count (4+2+2 = 8 bytes) and skips items and title.
		flags|=0x00000001;//version
		flags|=0x00000004;//count
	}
}
