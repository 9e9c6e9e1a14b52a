/*
 * Reads and writes nothing, so it adds zero bytes to any stream it is used with.
 */
package app.blocks2;

import d.a.network.Streamable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EmptyRecord implements Streamable {
	@Override
	public void read (DataInputStream dataInput) throws IOException {
		
	}
	@Override
	public void write (DataOutputStream dataOutput) throws IOException {
		
	}
}
