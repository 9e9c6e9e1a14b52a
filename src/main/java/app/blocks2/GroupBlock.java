/*
 * Serializes two optional lists of ItemSnapshot and an optional byte to and from a binary stream,
 * as a Streamable. read takes a 32-bit flag word first and then only the fields whose bits are
 * set, in bit order: firstGroups, secondGroups, tag. write emits the same layout from the same
 * flags, so read and write must keep this order in step. Each list is a signed short count
 * followed by elements. Each element is an unsigned-short byte length and then that many bytes,
 * which the element parses on its own.
 */
package app.blocks2;

import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GroupBlock implements Streamable
{
	
	/**
	 * Set only by read in this class, so write echoes the flags last read. A field whose bit is
	 * clear is neither read nor written, and it keeps whatever value it already had.
	 */
	private int flags;
	public static final int flag_firstGroups = 1;
	public static final int flag_secondGroups = 2;
	public static final int flag_tag = 4;

	
	/**
	 * Null when the count read was zero or negative. A slot stays null where its byte length was
	 * 0.
	 */
	private ItemSnapshot[] firstGroups;   // 1
	private ItemSnapshot[] secondGroups;  // 2
	private byte tag = 0;                 // 4
	
	private boolean hasFirstGroups()
	{
		return (flags & flag_firstGroups) != 0;
	}
	private boolean hasSecondGroups()
	{
		return (flags & flag_secondGroups) != 0;
	}
	private boolean hasTag()
	{
		return (flags & flag_tag) != 0;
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
	
		// first groups
		if (hasFirstGroups())
		{
			// Reset before the count is checked, so a count of zero or less leaves null rather
			// than the array from an earlier read.
			firstGroups = null;
			{
				// readShort is signed, so only counts 1..32767 allocate an array.
				short length = in.readShort();
				
				if (length > 0)
				{
					firstGroups = new ItemSnapshot[length];
					
					for (int i = 0; i < length; i++)
					{
						// Read unsigned, so an element may span up to 65535 bytes. A length of 0
						// skips the element and leaves its slot null.
						int arrayLength = in.readUnsignedShort();
						
						if (arrayLength > 0)
						{
							{
								// The element parses only its own buffered bytes. An ItemSnapshot
								// that consumes fewer bytes than declared cannot shift the outer
								// stream, and its leftover bytes are dropped.
								byte[] arrayBuffer = new byte[arrayLength];
								in.readFully(arrayBuffer);

								ByteArrayInputStream arrayByteInput = new ByteArrayInputStream(arrayBuffer);
								DataInputStream arrayInput = new DataInputStream(arrayByteInput);
					
								firstGroups[i] = null;
								
								firstGroups[i] = new ItemSnapshot();
								firstGroups[i].read(arrayInput);
						
								arrayInput.close();
								arrayByteInput.close();
							}	
						}
					}
				}
			}
		}
		
		// second groups
		if (hasSecondGroups())
		{
			secondGroups = null;
			{
				short length = in.readShort();
				
				if (length > 0)
				{
					secondGroups = new ItemSnapshot[length];
					
					for (int i = 0; i < length; i++)
					{
						int arrayLength = in.readUnsignedShort();
						
						if (arrayLength > 0)
						{
							{
								byte[] arrayBuffer = new byte[arrayLength];
								in.readFully(arrayBuffer);

								ByteArrayInputStream arrayByteInput = new ByteArrayInputStream(arrayBuffer);
								DataInputStream arrayInput = new DataInputStream(arrayByteInput);
					
								secondGroups[i] = null;
								
								secondGroups[i] = new ItemSnapshot();
								secondGroups[i].read(arrayInput);
								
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
			// Left at its previous value, 0 on a fresh object, when bit 4 is clear.
			tag = in.readByte();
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
	
		// first groups
		if (hasFirstGroups())
		{
			// A null array and an empty one both write count 0, and both read back as null.
			int length = 0;
			if (firstGroups != null)
			{
				length = firstGroups.length;
			}
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				if (firstGroups[i] == null)
				{
					out.writeShort(0);
				}
				else
				{
					// The element is written to a buffer first because its length prefix is only
					// known afterwards. Example: flags 5 with firstGroups {a, null}, where a
					// writes 3 bytes, gives int 5, short 2, short 3, three bytes, short 0, then
					// the tag byte, 14 bytes in all.
					ByteArrayOutputStream arrayByteOutput = new ByteArrayOutputStream();
					DataOutputStream arrayOutput = new DataOutputStream(arrayByteOutput);
					
					firstGroups[i].write(arrayOutput);
					
					byte[] arrayBuffer = arrayByteOutput.toByteArray();
					
					arrayOutput.close();
					arrayByteOutput.close();
					
					out.writeShort(arrayBuffer.length);
					out.write(arrayBuffer);
				}
			}
		}
		
		// second groups
		if (hasSecondGroups())
		{
			int length = 0;
			if (secondGroups != null)
			{
				length = secondGroups.length;
			}
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				if (secondGroups[i] == null)
				{
					out.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream arrayByteOutput = new ByteArrayOutputStream();
					DataOutputStream arrayOutput = new DataOutputStream(arrayByteOutput);
					
					secondGroups[i].write(arrayOutput);
					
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
	}
	
	/** 
	 * Returns the firstGroups-value.
	 * @see #firstGroups
	 */
	public final ItemSnapshot[] getFirstGroups()
	{
		return firstGroups;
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
	 * Returns the secondGroups-value.
	 * @see #secondGroups
	 */
	public final ItemSnapshot[] getSecondGroups()
	{
		return secondGroups;
	}
}
