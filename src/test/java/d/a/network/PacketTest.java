/*
 * Writes an outgoing packet with a RecordData body and checks each header field at its byte
 * offset. It then reads the packet back from a stream that also holds the first 5 bytes of a
 * second packet. readFrom returns false on the partial packet and true once its remaining 9 bytes
 * arrive in a separate stream, so an incoming packet keeps the bytes it has read between calls.
 */
package d.a.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.RecordData;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import org.junit.Test;

public class PacketTest {

  private static byte[] bytesOf(Packet packet) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    packet.writeTo(new DataOutputStream(bytes));
    return bytes.toByteArray();
  }

  @Test
  public void headerFieldsSitAtTheirOffsetsAndTheBodyReadsBack() throws Exception {
    RecordData login = new RecordData();
    login.setName("secret");
    login.setCode("player");
    login.setTag("sp");
    login.addFlags(0x203);
    Packet out = Packet.newOutgoing((short) 4097);
    out.setParam(0x1234);
    out.setFlags((short) 7);
    out.setCommand((short) -2);
    out.writeBody(login);
    byte[] wire = bytesOf(out);

    ByteBuffer header = ByteBuffer.wrap(wire);
    // The size at offset 0 is read unsigned and counts the whole packet, header included; the
    // field at offset 14 is that size minus 16.
    assertEquals(wire.length, header.getShort(0) & 0xFFFF);
    assertEquals(0, header.getShort(2));
    assertEquals(0x1234, header.getInt(4));
    assertEquals(7, header.getShort(8));
    assertEquals(4097, header.getShort(10));
    assertEquals(-2, header.getShort(12));
    assertEquals(wire.length - 16, header.getShort(14));

    // Two packets arrive back to back, the second one in two reads.
    byte[] bare = bytesOf(Packet.createPacket((short) -4096));
    // A bodiless packet from createPacket is 14 bytes long, which the split below relies on: 5 + 9
    // = 14.
    assertEquals(14, bare.length);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    stream.write(wire);
    stream.write(bare, 0, 5);
    ByteArrayInputStream input = new ByteArrayInputStream(stream.toByteArray());

    Packet in = Packet.newIncoming();
    assertTrue(in.readFrom(input));
    assertEquals(4097, in.getOpcode());
    assertEquals(-2, in.getSubcode());
    assertEquals(wire.length, in.getSize());
    RecordData read = new RecordData();
    in.deliverTo(read);
    assertEquals("secret", read.getName());
    assertEquals("player", read.getCode());

    Packet next = Packet.newIncoming();
    // Only 5 of the 14 bytes are available, so the read reports an incomplete packet.
    assertFalse(next.readFrom(input));
    assertTrue(next.readFrom(new ByteArrayInputStream(bare, 5, 9)));
    assertEquals(-4096, next.getOpcode());
    assertEquals(14, next.getSize());
  }
}
