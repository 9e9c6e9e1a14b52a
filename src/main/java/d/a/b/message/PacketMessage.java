/*
 * Wraps a packet in a type-2 action keyed by its opcode, keeping the packet in a public field for
 * listeners.
 */
package d.a.b.message;

import engine.core.action.Action;
import d.a.network.Packet;

public final class PacketMessage extends Action {

  public Packet packet;

  public PacketMessage(Packet packet) {
    super((byte) 2, 0, packet.getOpcode());

    this.packet = packet;
  }

  /** 类型码 2 位于最高字节，低位为操作码 */
  public static int encodeOpcode(short opcode) {
    return 33554432 + opcode;
  }
}
