package app.item;

import engine.core.action.Action;

/**
 * Tells the screens that the task list changed; its key is get().
 */
public final class RefreshPacket extends Action {

  public RefreshPacket() {
    super((byte) 5, 0, 0);
  }

  public static int get() {
    return 83886080;
  }
}
