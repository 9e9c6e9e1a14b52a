package d.a.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A record sent as a packet body: an int of presence bits, then each field whose bit is set, in
 * ascending bit order. Records implement either read/write or readFrom/writeTo; each pair calls
 * the other, so both names work on every record.
 */
public interface Streamable {

  default void readFrom(DataInputStream in) throws IOException {
    read(in);
  }

  default void writeTo(DataOutputStream out) throws IOException {
    write(out);
  }

  default void read(DataInputStream in) throws IOException {
    readFrom(in);
  }

  default void write(DataOutputStream out) throws IOException {
    writeTo(out);
  }
}
