/*
 * Serializes an optional array of Item and an optional array of short codes to and from a binary
 * stream, as a Streamable. A 32-bit flag word comes first. Items follow if bit 1 is set, then
 * codes if bit 2 is set; write must keep this order to match read. Items carry a per-element
 * byte-length prefix, while codes are plain 16-bit values.
 */
package app.blocks2;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ItemBlock implements Streamable
{
	
	/**
	 * Assigned only by read here, so write reproduces exactly the fields that were last read.
	 */
	private int flags;
	public static final int flag_items = 1;
	public static final int flag_codes = 2;

	
	private Item[] items = null;    // 1
	private short[] codes = null;   // 2
	
	private boolean hasCodes()
	{
		return (flags & flag_codes) != 0;
	}
	private boolean hasItems()
	{
		return (flags & flag_items) != 0;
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
				// Signed count. Zero or negative leaves items null after the reset above.
				short length = in.readShort();
				
				if (length > 0)
				{
					items = new Item[length];
					
					for (int i = 0; i < length; i++)
					{
						// A 0 length marks a null slot. Otherwise the Item reads from a buffer of
						// exactly this many bytes.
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
		
		// codes
		if (hasCodes())
		{
			codes = null;
			{
				short length = in.readShort();
				
				if (length > 0)
				{
					// Codes have no per-element prefix, so the count alone fixes how many 2-byte
					// values follow. A count of 3 consumes 6 bytes.
					codes = new short[length];
					
					for (int i = 0; i < length; i++)
					{
						codes[i] = in.readShort();
					}
				}
			}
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
			// Null and empty arrays both write count 0 and read back as null.
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				if (items[i] == null)
				{
					out.writeShort(0);
				}
				else
				{
					// The item is serialized before its length is known. An item that writes zero
					// bytes gets prefix 0 and reads back as null.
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
		
		// codes
		if (hasCodes())
		{
			int length = 0;
			if (codes != null)
			{
				length = codes.length;
			}
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				// Each code takes exactly 2 bytes. Example: flags 2 with codes {7, 9} gives int 2,
				// short 2, short 7, short 9, 10 bytes in all.
				out.writeShort(codes[i]);
			}
		}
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
	 * Returns the codes-value.
	 * @see #codes
	 */
	public final short[] getCodes()
	{
		return codes;
	}
}
