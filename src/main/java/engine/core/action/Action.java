package engine.core.action;

/**
 * An event dispatched down the layers or up to the root's listeners. Its key, type in the top
 * byte, then sub and code added below it, selects the listeners registered for it; for example a
 * packet message (type 2) with opcode 4098 has the key 0x02000000 + 4098.
 */
public class Action {

  private final byte type;
  private final int sub;
  public final short code;
  private boolean consumed;

  public Action(byte type, int sub, int code) {
    this.type = type;
    this.sub = sub;
    this.code = (short) code;
  }

  public final int getKey() {
    return (type << 24) + (sub << 16) + code;
  }

  /** Marks the action handled; dispatch loops stop at the first handler that consumes it. */
  public final void consume() {
    consumed = true;
  }

  public final boolean isConsumed() {
    return consumed;
  }

  public final void complete() {
    consume();
  }

  public final void finish() {
    consume();
  }

  public final void recycle() {
    consume();
  }

  public final void release() {
    consume();
  }

  public final void run() {
    consume();
  }

  public final void done() {
    consume();
  }

  public final void dismiss() {
    consume();
  }

  public final void proceed() {
    consume();
  }
}
