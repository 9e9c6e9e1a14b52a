package app.quest;

import com.game.app.GameEngine;
import d.a.b.message.PacketMessage;
import d.a.network.NetworkThread;
import d.a.network.Packet;
import d.a.network.Streamable;
import app.layers.LayerManager;
import engine.core.action.input.PointerEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import ui.widget.Component;
import ui.widget.Container;

/** What the quest and reward tests share: packets in, packets out, a tap, a child found by type. */
public final class Wire {
  private Wire() {
  }

  /** Reads record from the wire form of body, as a packet brings it. */
  public static <T extends Streamable> T read(T record, Streamable body) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    body.writeTo(new DataOutputStream(bytes));
    record.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    return record;
  }

  /** Hands a packet to the layers as the network thread does. */
  public static void receive(int opcode, int subcode, Streamable body) throws IOException {
    Packet out = Packet.newOutgoing((short) opcode);
    out.setSubcode((short) subcode);
    if (body != null) {
      out.writeBody(body);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    out.writeTo(new DataOutputStream(bytes));
    Packet in = Packet.newIncoming();
    in.readFrom(new ByteArrayInputStream(bytes.toByteArray()));
    LayerManager.getInstance().dispatchAction(new PacketMessage(in));
  }

  /** The packets waiting to go out on the game connection, taken from it; "opcode/subcode" each. */
  public static List<String> sent() throws ReflectiveOperationException {
    Field f = NetworkThread.class.getDeclaredField("pendingPackets");
    f.setAccessible(true);
    Collection<?> pending = (Collection<?>) f.get(GameEngine.getInstance().getConnection());
    List<String> out = new ArrayList<>();
    for (Object o : pending) {
      out.add(((Packet) o).getOpcode() + "/" + ((Packet) o).getSubcode());
    }
    pending.clear();
    return out;
  }

  /** A tap on c, as the pointer's release hands it over. */
  public static void tap(Component c) {
    c.handleRelease(new PointerEvent((byte) 1, 0, 0));
  }

  /** Every descendant of root of type t, in drawing order. */
  public static <T> List<T> find(Component root, Class<T> t) {
    List<T> out = new ArrayList<>();
    if (t.isInstance(root)) {
      out.add(t.cast(root));
    }
    if (root instanceof Container) {
      for (Object child : ((Container) root).getChildren()) {
        out.addAll(find((Component) child, t));
      }
    }
    return out;
  }
}
