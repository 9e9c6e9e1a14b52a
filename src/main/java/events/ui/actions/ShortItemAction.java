package events.ui.actions;

import engine.core.action.Action;

/**
 * Tells the screens that the request with this opcode succeeded (the server's 28676 reply). It
 * carries the key of a packet message with that opcode, so a screen registers for it with
 * PacketMessage.encodeOpcode(opcode).
 */
public final class ShortItemAction extends Action {

  public ShortItemAction(short opcode) {
    super((byte) 2, 0, opcode);
  }
}
