package app.core.action.message;

import engine.core.action.Action;

/**
 * Dispatched when a request sent over HTTP fails; its key is of(opcode).
 */
public final class SendFailureMessage extends Action {

  public SendFailureMessage(short opcode) {
    super((byte) 4, 0, opcode);
  }

  public static int of(short opcode) {
    return 67108864 + opcode;
  }
}
