/*
 * Reads and writes a set record: an int bit mask, then an optional int amount (0x1), a list of
 * Item records (0x2) and a limit short (0x4), in that order. The list uses the same framing as the
 * other records in this package: a signed short count, then for each slot an unsigned short byte
 * length and the encoded Item, with length zero for a null slot. Fields whose bit is clear keep
 * their prior values on read.
 */
package app.data3;

import app.blocks2.Item;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemSet implements Streamable
{
	// bit mask telling which of the fields below are present in the stream
	private int flags;

	private int amount;
	private Item[] entries;
	private short limit;
	private boolean hasAmount()
	{
		return (flags & 0x00000001) != 0;
	}
	private boolean hasEntries()
	{
		return (flags & 0x00000002) != 0;
	}
	private boolean hasLimit()
	{
		return (flags & 0x00000004) != 0;
	}
	public final int getAmount()
	{
		return(amount);
	}

	@Override
	public final void read(DataInputStream stream)
	throws IOException
	{
		flags=stream.readInt();

		if(hasAmount()!=false)
		{
			amount=stream.readInt();
		}
		if(hasEntries()!=false)
		{
			entries = null;

			// A count of zero or less leaves entries null, so an empty array does not survive a
			// round trip as an empty array.
			short size = stream.readShort();

			if (size > 0)
			{
				entries=new Item [size];

				for(int i=0;i<size;++i)
				{
					int length = stream.readUnsignedShort();
					if (length > 0)
					{
						byte data[] = new byte[length];
						stream.readFully(data);
						ByteArrayInputStream byte_stream = new ByteArrayInputStream(data);
						DataInputStream data_stream = new DataInputStream(byte_stream);

						entries[i]=null;

						entries[i]=new Item();
						entries[i].read(data_stream);

						data_stream.close();
						byte_stream.close();
					}
				}
			}
		}
		if(hasLimit()!=false)
		{
			limit=stream.readShort();
		}
	}

	@Override
	public final void write(DataOutputStream stream)
	throws IOException
	{
		stream.writeInt(flags);

		if(hasAmount()!=false)
		{
			// amount goes out as a full four-byte int, unlike the short fields.
			stream.writeInt(amount);
		}
		if(hasEntries()!=false)
		{
			int size=((entries==null)?(0):(entries.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				if(entries[i]==null)
				{
					stream.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();
					DataOutputStream data_stream = new DataOutputStream(byte_stream);

					entries[i].write(data_stream);
					byte[] data = byte_stream.toByteArray();
					data_stream.close();
					byte_stream.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
		if(hasLimit()!=false)
		{
			stream.writeShort(limit);
		}
	}
	/**
	 * Returns the same array as getEntries.
	 */
	public final Item[] getLoot()
	{
		return entries;
	}

	public final short getLimit()
	{
		return(limit);
	}
	public final Item[] getEntries()
	{
		return(entries);
	}
}
