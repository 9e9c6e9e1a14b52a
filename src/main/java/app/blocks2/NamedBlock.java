/*
 * Serializes up to four optional fields to and from a binary stream, as a Streamable: an array of
 * Item, a tag byte, an array of strings and an int count. read takes a 32-bit flag word and then
 * the flagged fields in bit order: items, tag, names, count. write emits the same order from the
 * same flags. Items are length-prefixed per element, while names use the stream's own UTF string
 * encoding.
 */
package app.blocks2;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NamedBlock implements Streamable
{
	
	/**
	 * Only read assigns this, so write emits the fields that were last read. Unflagged fields keep
	 * their previous values.
	 */
	private int flags;
	public static final int flag_items = 1;
	public static final int flag_tag = 2;
	public static final int flag_names = 4;
	public static final int flag_count = 8;

		
	private Item[] items = null;    // 1
	private byte tag = 0;           // 2
	private String[] names = null;  // 4
	private int count = 0;          // 8
	
	private boolean hasItems()
	{
		return (flags & flag_items) != 0;
	}
	
	private boolean hasTag()
	{
		return (flags & flag_tag) != 0;
	}
	
	private boolean hasCount()
	{
		return (flags & flag_count) != 0;
	}
	
	private boolean hasNames()
	{
		return (flags & flag_names) != 0;
	}
	
	/** 
	 * Returns the tag-value.
	 * @see #tag
	 */
	public final byte getTag()
	{
		return tag;
	}
	
	/**
	 * Read this data from <code>in</code>.
	 * @param in the <code>DataInput</code> to read from.
	 * @throws IOException if some I/O error occured.
	 */
	@Override
	public final void read(DataInputStream in) throws IOException
	{
		// flags
		flags = in.readInt();
	
		// items
		if (hasItems())
		{
			items = null;
			{
				// Signed count. Only 1..32767 allocates the array, otherwise items stays null.
				short length = in.readShort();
				
				if (length > 0)
				{
					items = new Item[length];
					
					for (int i = 0; i < length; i++)
					{
						// A zero length leaves a null slot. Otherwise the Item parses a private
						// buffer of this size, so an item that under-reads cannot misalign the
						// tag, names and count that follow.
						int arrayLength = in.readUnsignedShort();
						
						if (arrayLength > 0)
						{
							{
								byte[] arrayBuffer = new byte[arrayLength];
								in.readFully(arrayBuffer);

								ByteArrayInputStream arrayByteInput = new ByteArrayInputStream(arrayBuffer);
								DataInputStream arrayInput = new DataInputStream(arrayByteInput);
					
								items[i] = null;
								
								items[i] = new Item();
								items[i].read(arrayInput);
								
								arrayInput.close();
								arrayByteInput.close();
							}	
						}
					}
				}
			}
		}
		
		// tag
		if (hasTag())
		{
			tag = in.readByte();
		}
		
		// names
		if (hasNames())
		{
			names = null;
			{
				// Same signed-count rule as items. Each name then carries its own 2-byte UTF
				// length, so no extra prefix is needed.
				short length = in.readShort();
				
				if (length > 0)
				{
					names = new String[length];
					
					for (int i = 0; i < length; i++)
					{
						names[i] = in.readUTF();
					}
				}
			}
		}
		
		// count
		if (hasCount())
		{
			// Left unchanged, 0 on a fresh object, when bit 8 is clear.
			count = in.readInt();
		}
	}
	/**
	 * Write this data to <code>out</code>.
	 * @param out the <code>DataOutput</code> to write into.
	 * @throws IOException if some I/O error occured.
	 */
	@Override
	public final void write(DataOutputStream out) throws IOException
	{
		// flags
		out.writeInt(flags);
	
		// items
		if (hasItems())
		{
			int length = 0;
			if (items != null)
			{
				length = items.length;
			}
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				if (items[i] == null)
				{
					out.writeShort(0);
				}
				else
				{
					// Buffered because the length prefix must precede the bytes. An item that
					// writes nothing is stored as 0 and read back as null.
					ByteArrayOutputStream arrayByteOutput = new ByteArrayOutputStream();
					DataOutputStream arrayOutput = new DataOutputStream(arrayByteOutput);
					
					items[i].write(arrayOutput);
					
					byte[] arrayBuffer = arrayByteOutput.toByteArray();
					
					arrayOutput.close();
					arrayByteOutput.close();
					
					out.writeShort(arrayBuffer.length);
					out.write(arrayBuffer);
				}
			}
		}
		
		// tag
		if (hasTag())
		{
			out.writeByte(tag);
		}
		
		// names
		if (hasNames())
		{
			int length = 0;
			if (names != null)
			{
				length = names.length;
			}
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				// A null name is written as an empty string, so it reads back as "" rather than
				// null. writeUTF throws UTFDataFormatException if a name encodes to more than
				// 65535 bytes.
				out.writeUTF(names[i] == null ? "" : names[i]);
			}
		}
		
		// count
		if (hasCount())
		{
			// Example: flags 10 (tag and count) with tag 3 and count 1 gives int 10, byte 3, int
			// 1, 9 bytes in all.
			out.writeInt(count);
		}
	}
	
	/** 
	 * Returns the names-value.
	 * @see #names
	 */
	public final String[] getNames()
	{
		return names;
	}
	
	/** 
	 * Returns the items-value.
	 * @see #items
	 */
	public final Item[] getItems()
	{
		return items;
	}
	
	/** 
	 * Returns the count-value.
	 * @see #count
	 */
	public final int getCount()
	{
		return count;
	}
}
