package engine.action.event;

import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import ui.widget.Component;

/**
 * A component dropped on a target: the listeners registered for the drop kind (slot) receive it.
 */
public final class Event extends Action {

  public final Component component;
  /** Where it was dropped: only the component under it takes the drop. */
  public final PointerEvent pointer;

  public Event(Component component, PointerEvent pointer, short slot) {
    super((byte) 8, 0, slot);
    this.component = component;
    this.pointer = pointer;
  }
}
