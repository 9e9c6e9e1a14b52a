/*
 * Wraps a connection state code in an action with type code 3 for dispatch.
 */
package d.a.b.message;

import engine.core.action.Action;

public final class ConnectionStateMessage extends Action {

  public ConnectionStateMessage(byte state) {
    super((byte) 3, state, 0);
  }

  public static int getTypeCode() {
    return 50397184;
  }
}
