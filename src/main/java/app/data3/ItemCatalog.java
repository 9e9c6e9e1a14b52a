/*
 * Reads and writes a list of ItemPage groups behind an int bit mask whose bit 0x1 says the list is
 * present. Both directions keep one order: the mask, a signed short count, then for each slot an
 * unsigned short byte length and that many bytes.
 */
package app.data3;

import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemCatalog implements Streamable
{
	// bit mask telling which of the fields below are present in the stream
	private int flags;

	private ItemPage[] groups;
	private boolean hasGroups()
	{
		return (flags & 0x00000001) != 0;
	}

	@Override
	public final void read(DataInputStream stream)
	throws IOException
	{
		flags=stream.readInt();

		// With the bit clear, groups keeps whatever it held before this call.
		if(hasGroups()!=false)
		{
			groups = null;

			short size = stream.readShort();

			if (size > 0)
			{
				groups=new ItemPage [size];

				for(int i=0;i<size;++i)
				{
					int length = stream.readUnsignedShort();
					// Length zero marks a null slot. Each page is decoded from its own copy of the
					// framed bytes, so the outer stream stays aligned however much the page reads.
					if (length > 0)
					{
						byte data[] = new byte[length];
						stream.readFully(data);
						ByteArrayInputStream byte_stream = new ByteArrayInputStream(data);
						DataInputStream data_stream = new DataInputStream(byte_stream);

						groups[i]=null;

						groups[i]=new ItemPage();
						groups[i].read(data_stream);

						data_stream.close();
						byte_stream.close();
					}
				}
			}
		}
	}

	@Override
	public final void write(DataOutputStream stream)
	throws IOException
	{
		stream.writeInt(flags);

		if(hasGroups()!=false)
		{
			// A null groups field and an empty array both go out as count 0, and both read back as
			// null.
			int size=((groups==null)?(0):(groups.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				if(groups[i]==null)
				{
					stream.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();
					DataOutputStream data_stream = new DataOutputStream(byte_stream);

					groups[i].write(data_stream);
					byte[] data = byte_stream.toByteArray();
					data_stream.close();
					byte_stream.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
	}
	public final ItemPage[] getGroups()
	{
		return(groups);
	}
}
