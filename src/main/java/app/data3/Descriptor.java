/*
 * Serializes a descriptor of up to eight optional fields to and from a binary stream, as a
 * Streamable. A 32-bit flag word comes first, then kind, width, label, height, codes, items, tags
 * and entries, each only if its bit is set and in that increasing bit order. ActorData, TileInfo
 * and EntryRecord arrays use a signed short count plus a per-element unsigned-short byte length.
 * Codes are bare shorts. Unlike the blocks, callers can change values through setters and adjust
 * flags through clearFlags and enableWidth. A field is written only when its flag is set, whatever
 * its value.
 */
package app.data3;

import app.codec.records.ActorData;
import app.codec.records.EntryRecord;
import app.codec.records.TileInfo;
import d.a.network.Streamable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Descriptor implements Streamable
{
	
	/**
	 * Set by read, zeroed by clearFlags, and given the width bit by enableWidth. No other member
	 * here changes it.
	 */
	private int flags;
	public static final int flag_kind = 0x1;
	public static final int flag_width = 0x2;
	public static final int flag_label = 0x4;
	public static final int flag_height = 0x8;
	public static final int flag_codes = 0x10;
	public static final int flag_items = 0x20;
	public static final int flag_tags = 0x40;
	public static final int flag_entries = 0x80;
	
	private byte kind;               // #1
	private short width;             // #2
	private String label;      // #4
	private short height;            // #8
	
	private short[] codes;  // #16
	
	private ActorData[] items;    	      // #32
	private TileInfo[] tags;        // #64
	private EntryRecord[] entries; // #128
	
	private boolean hasHeight()
	{
		return (flags & flag_height) != 0;
	}
	
	/**
	 * Returns the stored value even when the height bit is clear. That value is then either the
	 * last one read or set, or 0.
	 */
	public final short getHeight()
	{
		return height;
	}
	
	/**
	 * The setters change values but never flags. Unless the matching bit was already read, setKind
	 * and setHeight have no effect on write. setWidth needs enableWidth as well.
	 */
	public final void setKind(byte kind)
	{
		this.kind = kind;
	}
	public final void setWidth(short width)
	{
		this.width = width;
	}
	public final void setHeight(short height)
	{
		this.height = height;
	}
	
	private boolean hasCodes()
	{
		return (flags & flag_codes) != 0;
	}
	private boolean hasTags()
	{
		return (flags & flag_tags) != 0;
	}
	private boolean hasItems()
	{
		return (flags & flag_items) != 0;
	}
	private boolean hasLabel()
	{
		return (flags & flag_label) != 0;
	}
	private boolean hasEntries()
	{
		return (flags & flag_entries) != 0;
	}
	private boolean hasKind()
	{
		return (flags & flag_kind) != 0;
	}
	private boolean hasWidth()
	{
		return (flags & flag_width) != 0;
	}
	
	/** 
	 * Returns the label-value.
	 * @see #label
	 */
	public final String getLabel()
	{
		return label;
	}
	
	/** 
	 * Returns the codes-value.
	 * @see #codes
	 */
	public final short[] getCodes()
	{
		return codes;
	}
	
	/** 
	 * Returns the entries-value.
	 * @see #entries
	 */
	public final EntryRecord[] getEntries()
	{
		return entries;
	}
	
	/**
	 * Field values are kept and getters still return them. write now emits only the 4-byte flag
	 * word until bits are set again.
	 */
	public final void clearFlags()
	{
		flags = 0;
	}
	
	/** 
	 * Returns the items-value.
	 * @see #items
	 */
	public final ActorData[] getItems()
	{
		return items;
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
	 * Returns the same byte as getKind.
	 */
	public final byte getStage()
	{
		return getKind();
	}
	
	/** 
	 * Enables the width-flag.
	 * @see #width
	 */
	public final void enableWidth()
	{
		// The OR keeps every other bit. Example: flags 0x1 with kind 2, after setWidth(10) and
		// enableWidth, become 0x3, and write emits int 3, byte 2, short 10, 7 bytes in all.
		flags |= flag_width;
	}
	
	/** 
	 * Returns the width-value.
	 * @see #width
	 */
	public final short getWidth()
	{
		return width;
	}
	
	/** 
	 * Returns the tags-value.
	 * @see #tags
	 */
	public final TileInfo[] getTags()
	{
		return tags;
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
	
		// A field whose bit is clear keeps the value it had before this read, including values
		// from setters.
		if (hasKind())
		{
			kind = in.readByte();
		}
		
		if (hasWidth())
		{
			width = in.readShort();
		}
		
		if (hasLabel())
		{
			// Read in the stream's UTF format, a 2-byte length and then the encoded bytes.
			label = in.readUTF();
		}
		
		if (hasHeight())
		{
			height = in.readShort();
		}
		
		// codes
		if (hasCodes())
		{
			codes = null;
			{
				// Signed count. Zero or negative leaves codes null. Each code then consumes 2
				// bytes with no per-element prefix.
				short length = in.readShort();
				
				if (length > 0)
				{
					codes = new short[length];
					
					for (int i = 0; i < length; i++)
					{
						codes[i] = in.readShort();
					}
				}
			}
		}
		
		// items
		if (hasItems())
		{
			items = null;
			{
				short length = in.readShort();
				
				if (length > 0)
				{
					items = new ActorData[length];
					
					for (int i = 0; i < length; i++)
					{
						// A 0 length leaves the slot null. Otherwise ActorData parses a buffer of
						// exactly this size, and any bytes it leaves unread are dropped.
						int arrayLength = in.readUnsignedShort();
						
						if (arrayLength > 0)
						{
							{
								byte[] arrayBuffer = new byte[arrayLength];
								in.readFully(arrayBuffer);

								ByteArrayInputStream arrayByteInput = new ByteArrayInputStream(arrayBuffer);
								DataInputStream arrayInput = new DataInputStream(arrayByteInput);
					
								items[i] = null;
								
								items[i] = new ActorData();
								items[i].read(arrayInput);
								
								arrayInput.close();
								arrayByteInput.close();
							}	
						}
					}
				}
			}
		}
		
		// tags
		if (hasTags())
		{
			tags = null;
			{
				short length = in.readShort();
				
				if (length > 0)
				{
					tags = new TileInfo[length];
					
					for (int i = 0; i < length; i++)
					{
						// Same per-element framing as items. Each TileInfo sees only its own
						// bytes.
						int arrayLength = in.readUnsignedShort();
						
						if (arrayLength > 0)
						{
							{
								byte[] arrayBuffer = new byte[arrayLength];
								in.readFully(arrayBuffer);

								ByteArrayInputStream arrayByteInput = new ByteArrayInputStream(arrayBuffer);
								DataInputStream arrayInput = new DataInputStream(arrayByteInput);
					
								tags[i] = null;
								
								tags[i] = new TileInfo();
								tags[i].read(arrayInput);
								
								arrayInput.close();
								arrayByteInput.close();
							}	
						}
					}
				}
			}
		}
		
		// entries
		if (hasEntries())
		{
			entries = null;
			{
				short length = in.readShort();
				
				if (length > 0)
				{
					entries = new EntryRecord[length];
					
					for (int i = 0; i < length; i++)
					{
						// Same framing again. Each EntryRecord sees only its own bytes, so the
						// outer stream stays aligned for the next element.
						int arrayLength = in.readUnsignedShort();
						
						if (arrayLength > 0)
						{
							{
								byte[] arrayBuffer = new byte[arrayLength];
								in.readFully(arrayBuffer);

								ByteArrayInputStream arrayByteInput = new ByteArrayInputStream(arrayBuffer);
								DataInputStream arrayInput = new DataInputStream(arrayByteInput);
					
								entries[i] = null;
								
								entries[i] = new EntryRecord();
								entries[i].read(arrayInput);
								
								arrayInput.close();
								arrayByteInput.close();
							}	
						}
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
	
		if (hasKind())
		{
			out.writeByte(kind);
		}
		
		if (hasWidth())
		{
			out.writeShort(width);
		}
		
		if (hasLabel())
		{
			// A null label is written as an empty string, so it reads back as "" rather than null.
			// writeUTF throws UTFDataFormatException past 65535 encoded bytes.
			out.writeUTF(label == null ? "" : label);
		}
		
		if (hasHeight())
		{
			out.writeShort(height);
		}
		
		// codes
		if (hasCodes())
		{
			int length = 0;
			if (codes != null)
			{
				length = codes.length;
			}
			// Null and empty arrays both write count 0 and read back as null.
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				out.writeShort(codes[i]);
			}
		}
		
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
					// Buffered because the prefix must carry the byte size before the data. An
					// element that writes zero bytes gets prefix 0 and reads back as null.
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
		
		// tags
		if (hasTags())
		{
			int length = 0;
			if (tags != null)
			{
				length = tags.length;
			}
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				if (tags[i] == null)
				{
					out.writeShort(0);
				}
				else
				{
					ByteArrayOutputStream arrayByteOutput = new ByteArrayOutputStream();
					DataOutputStream arrayOutput = new DataOutputStream(arrayByteOutput);
					
					tags[i].write(arrayOutput);
					
					byte[] arrayBuffer = arrayByteOutput.toByteArray();
					
					arrayOutput.close();
					arrayByteOutput.close();
					
					out.writeShort(arrayBuffer.length);
					out.write(arrayBuffer);
				}
			}
		}
		
		// entries
		if (hasEntries())
		{
			int length = 0;
			if (entries != null)
			{
				length = entries.length;
			}
			// Entries are the last field in the layout. Anything a caller writes after this method
			// follows directly after the final element.
			out.writeShort(length);
			
			for (int i = 0; i < length; i++)
			{
				if (entries[i] == null)
				{
					out.writeShort(0);
				}
				else
				{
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
	}
}
