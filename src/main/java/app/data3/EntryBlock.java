package app.data3;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire record: an int of flags, then entries (1), kind (2) and level (4), each only when its bit
 * is set, in that order.
 */
public final class EntryBlock implements Streamable
{
	
	private int flags;
	public static final int flag_entries = 1;
	public static final int flag_kind = 2;
	public static final int flag_level = 4;

	
	private ItemCategory[] entries; // 1
	private byte kind;         // 2
	private byte level;        // 4
	
	private boolean hasKind()
	{
		return (flags & flag_kind) != 0;
	}
	private boolean hasLevel()
	{
		return (flags & flag_level) != 0;
	}
	private boolean hasEntries()
	{
		return (flags & flag_entries) != 0;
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
	
		// entries
		if (hasEntries())
		{
			// Reset so a non-positive count gives null. A bit that is clear leaves the earlier
			// value untouched.
			entries = null;
			{
				short length = in.readShort();
				
				if (length > 0)
				{
					entries = new ItemCategory[length];
					
					for (int i = 0; i < length; i++)
					{
						// Each entry is preceded by its byte length. Zero marks a null entry, left
						// null in the array.
						int arrayLength = in.readUnsignedShort();
						
						if (arrayLength > 0)
						{
							{
								// The entry is decoded from its own buffer, so it cannot consume
								// bytes of the next entry.
								byte[] arrayBuffer = new byte[arrayLength];
								in.readFully(arrayBuffer);

								ByteArrayInputStream arrayByteInput = new ByteArrayInputStream(arrayBuffer);
								DataInputStream arrayInput = new DataInputStream(arrayByteInput);
					
								entries[i] = null;
								
								entries[i] = new ItemCategory();
								entries[i].read(arrayInput);
								
								arrayInput.close();
								arrayByteInput.close();
							}	
						}
					}
				}
			}
		}
		
		// kind
		if (hasKind())
		{
			kind = in.readByte();
		}
		
		// level
		if (hasLevel())
		{
			level = in.readByte();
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
	
		// entries
		if (hasEntries())
		{
			int length = 0;
			if (entries != null)
			{
				length = entries.length;
			}
			// A null array is written as count 0 and read back as null.
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				if (entries[i] == null)
				{
					out.writeShort(0);
				}
				else
				{
					// The entry is encoded first so its length prefix is known. It must stay under
					// 65536 bytes.
					ByteArrayOutputStream arrayByteOutput = new ByteArrayOutputStream();
					DataOutputStream arrayOutput = new DataOutputStream(arrayByteOutput);
					
					entries[i].write(arrayOutput);
					
					byte[] arrayBuffer = arrayByteOutput.toByteArray();
					
					arrayOutput.close();
					arrayByteOutput.close();
					
					out.writeShort(arrayBuffer.length);
					out.write(arrayBuffer);
				}
			}
		}
		
		// kind
		if (hasKind())
		{
			out.writeByte(kind);
		}
		
		// level
		if (hasLevel())
		{
			// With flags 2 | 4 = 6, the record is 4 + 1 + 1 = 6 bytes.
			out.writeByte(level);
		}
	}
	
	/** 
	 * Returns the entries-value.
	 * @see #entries
	 */
	public final ItemCategory[] getEntries()
	{
		return entries;
	}
	
	/** 
	 * Returns the kind-value.
	 * @see #kind
	 */
	public final byte getKind()
	{
		return kind;
	}
	
	/** 
	 * Returns the level-value.
	 * @see #level
	 */
	public final byte getLevel()
	{
		return level;
	}
}
