package engine.core.action.input;

import engine.core.action.Action;
import ui.widget.Component;

/**
 * A touch on the screen, in engine coordinates. action: 0 tap confirmed, 1 down, 2 up, 3 scroll
 * (with dx, dy), 5 double tap. The component that consumes a down event sets itself as target.
 */
public class PointerEvent extends Action {

  public byte action;
  public int x;
  public int y;
  public int dx;
  public int dy;
  public Component target;

  public PointerEvent(byte action, int x, int y) {
    this(action, x, y, 0, 0);
  }

  public PointerEvent(byte action, int x, int y, int dx, int dy) {
    super((byte) 1, action, 0);
    this.action = action;
    this.x = x;
    this.y = y;
    this.dx = dx;
    this.dy = dy;
  }
}
