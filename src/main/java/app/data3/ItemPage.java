/*
 * Reads and writes a page record: an int bit mask, then in bit order an optional kind byte, lists
 * of ItemSet, category and Item records, and width and height shorts. Each list is a signed short
 * count followed, for each slot, by an unsigned short byte length and that many bytes, with length
 * zero standing for a null slot. Every nested record is encoded into, or decoded from, its own
 * byte buffer, which lets the reader frame it by length without knowing its layout. The
 * ItemCategory used here is the one imported from app.blocks2, because a single-type import takes
 * precedence over the class of the same name in this package.
 */
package app.data3;

import app.blocks2.Item;
import app.blocks2.ItemCategory;
import d.a.network.Streamable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemPage implements Streamable
{
	// bit mask telling which of the fields below are present in the stream
	private int flags;

	private ItemSet[] sets;
	private byte kind;
	private ItemCategory[] refs;
	private Item[] links;
	private short width;
	private short height;
	private boolean hasRefs()
	{
		return (flags & 0x00000004) != 0;
	}
	private boolean hasWidth()
	{
		return (flags & 0x00000010) != 0;
	}
	private boolean hasLinks()
	{
		return (flags & 0x00000008) != 0;
	}
	private boolean hasSets()
	{
		return (flags & 0x00000002) != 0;
	}
	private boolean hasHeight()
	{
		return (flags & 0x00000020) != 0;
	}
	private boolean hasKind()
	{
		return (flags & 0x00000001) != 0;
	}

	@Override
	public final void read(DataInputStream stream)
	throws IOException
	{
		// With any bit clear the matching field keeps its prior value, so reusing a page for a
		// second read can carry old data forward.
		flags=stream.readInt();

		if(hasKind()!=false)
		{
			kind=stream.readByte();
		}
		if(hasSets()!=false)
		{
			sets = null;

			short size = stream.readShort();

			// A count of zero or less leaves sets null, and the same holds for refs and links
			// below.
			if (size > 0)
			{
				sets=new ItemSet [size];

				for(int i=0;i<size;++i)
				{
					int length = stream.readUnsignedShort();
					if (length > 0)
					{
						byte data[] = new byte[length];
						// readFully waits until all length bytes arrive and throws EOFException if
						// the stream ends first, so a truncated record fails here rather than
						// inside ItemSet.read.
						stream.readFully(data);
						ByteArrayInputStream byte_stream = new ByteArrayInputStream(data);
						DataInputStream data_stream = new DataInputStream(byte_stream);

						sets[i]=null;

						sets[i]=new ItemSet();
						sets[i].read(data_stream);

						data_stream.close();
						byte_stream.close();
					}
				}
			}
		}
		if(hasRefs()!=false)
		{
			refs = null;

			short size = stream.readShort();

			if (size > 0)
			{
				refs=new ItemCategory [size];

				for(int i=0;i<size;++i)
				{
					int length = stream.readUnsignedShort();
					if (length > 0)
					{
						byte data[] = new byte[length];
						stream.readFully(data);
						ByteArrayInputStream byte_stream = new ByteArrayInputStream(data);
						DataInputStream data_stream = new DataInputStream(byte_stream);

						refs[i]=null;

						refs[i]=new ItemCategory();
						refs[i].read(data_stream);

						data_stream.close();
						byte_stream.close();
					}
				}
			}
		}
		if(hasLinks()!=false)
		{
			links = null;

			short size = stream.readShort();

			if (size > 0)
			{
				links=new Item [size];

				for(int i=0;i<size;++i)
				{
					int length = stream.readUnsignedShort();
					if (length > 0)
					{
						byte data[] = new byte[length];
						stream.readFully(data);
						ByteArrayInputStream byte_stream = new ByteArrayInputStream(data);
						DataInputStream data_stream = new DataInputStream(byte_stream);

						links[i]=null;

						links[i]=new Item();
						links[i].read(data_stream);

						data_stream.close();
						byte_stream.close();
					}
				}
			}
		}
		if(hasWidth()!=false)
		{
			width=stream.readShort();
		}
		// Width and height have separate bits, so either can be present without the other.
		if(hasHeight()!=false)
		{
			height=stream.readShort();
		}
	}

	@Override
	public final void write(DataOutputStream stream)
	throws IOException
	{
		stream.writeInt(flags);

		if(hasKind()!=false)
		{
			stream.writeByte(kind);
		}
		if(hasSets()!=false)
		{
			// Example: sets holding one record and then a null writes count 2, then the record's
			// byte length and bytes, then 00 00 for the null slot.
			int size=((sets==null)?(0):(sets.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				if(sets[i]==null)
				{
					stream.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();
					DataOutputStream data_stream = new DataOutputStream(byte_stream);

					sets[i].write(data_stream);
					// The nested record is written fully to memory first because its length must
					// come before its bytes in the outer stream.
					byte[] data = byte_stream.toByteArray();
					data_stream.close();
					byte_stream.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
		if(hasRefs()!=false)
		{
			int size=((refs==null)?(0):(refs.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				if(refs[i]==null)
				{
					stream.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();
					DataOutputStream data_stream = new DataOutputStream(byte_stream);

					refs[i].write(data_stream);
					byte[] data = byte_stream.toByteArray();
					data_stream.close();
					byte_stream.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
		if(hasLinks()!=false)
		{
			int size=((links==null)?(0):(links.length));

			stream.writeShort(size);

			for(int i=0;i<size;++i)
			{
				if(links[i]==null)
				{
					stream.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream byte_stream = new ByteArrayOutputStream();
					DataOutputStream data_stream = new DataOutputStream(byte_stream);

					links[i].write(data_stream);
					byte[] data = byte_stream.toByteArray();
					data_stream.close();
					byte_stream.close();
					stream.writeShort(data.length);
					stream.write(data);
				}
			}
		}
		if(hasWidth()!=false)
		{
			stream.writeShort(width);
		}
		if(hasHeight()!=false)
		{
			stream.writeShort(height);
		}
	}
	public final Item[] getLinks()
	{
		return(links);
	}
	public final ItemSet[] getSets()
	{
		return(sets);
	}
	public final ItemCategory[] getRefs()
	{
		return(refs);
	}

	public final short getWidth()
	{
		return(width);
	}

	public final short getHeight()
	{
		return(height);
	}
	public final byte getKind()
	{
		return(kind);
	}
}
