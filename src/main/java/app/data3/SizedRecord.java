package app.data3;

import d.a.network.Streamable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wire record of scalars only: an int of flags, then width (1), height (2), label (4), depth (8),
 * mode (16) and level (32), in bit order, each only when its bit is set.
 */
public final class SizedRecord implements Streamable
{
	
	private int flags;
	public static final int flag_width = 1;
	public static final int flag_height = 2;
	public static final int flag_label = 4;
	public static final int flag_depth = 8;
	public static final int flag_mode = 16;
	public static final int flag_level = 32;
	
	private short width;        // 1
	private short height;       // 2
	private String label;       // 4
	private short depth;        // 8
	private byte mode;          // 16
	private byte level;         // 32

	private boolean hasHeight()
	{
		return (flags & flag_height) != 0;
	}
	private boolean hasDepth()
	{
		return (flags & flag_depth) != 0;
	}
	private boolean hasMode()
	{
		return (flags & flag_mode) != 0;
	}
	private boolean hasLevel()
	{
		return (flags & flag_level) != 0;
	}
	private boolean hasWidth()
	{
		return (flags & flag_width) != 0;
	}
	private boolean hasLabel()
	{
		return (flags & flag_label) != 0;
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
	 * Read this data from <code>in</code>.
	 * @param in the <code>DataInput</code> to read from.
	 * @throws IOException if some I/O error occured.
	 */
	@Override
	public final void read(DataInputStream in) throws IOException
	{
		// flags
		flags = in.readInt();
	
		// width
		if (hasWidth())
		{
			width = in.readShort();
		}
		
		// height
		if (hasHeight())
		{
			height = in.readShort();
		}
		
		// label
		if (hasLabel())
		{
			// The label is a 2-byte length followed by modified UTF-8.
			label = in.readUTF();
		}
		
		// depth
		if (hasDepth())
		{
			depth = in.readShort();
		}
		
		// mode
		if (hasMode())
		{
			mode = in.readByte();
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
	
		// width
		if (hasWidth())
		{
			out.writeShort(width);
		}
		
		// height
		if (hasHeight())
		{
			out.writeShort(height);
		}
		
		// label
		if (hasLabel())
		{
			// A null label is written as "" and read back as "", not null. Example: flags 1 | 4
			// with label "ab" gives 4 + 2 + (2 + 2) = 10 bytes.
			out.writeUTF(label == null ? "" : label);
		}
		
		// depth
		if (hasDepth())
		{
			out.writeShort(depth);
		}
		
		// mode
		if (hasMode())
		{
			out.writeByte(mode);
		}
		
		// level
		if (hasLevel())
		{
			out.writeByte(level);
		}
	}
	
	/** 
	 * Returns the height-value.
	 * @see #height
	 */
	public final short getHeight()
	{
		return height;
	}
	
	/** 
	 * Returns the depth-value.
	 * @see #depth
	 */
	public final short getDepth()
	{
		return depth;
	}
	
	/** 
	 * Returns the mode-value.
	 * @see #mode
	 */
	public final byte getMode()
	{
		return mode;
	}
	
	/** 
	 * Returns the level-value.
	 * @see #level
	 */
	public final byte getLevel()
	{
		return level;
	}
	
	/** 
	 * Returns the width-value.
	 * @see #width
	 */
	public final short getWidth()
	{
		return width;
	}
}
