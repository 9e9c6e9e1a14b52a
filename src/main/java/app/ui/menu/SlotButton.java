/*
 * A Component fixed at 54 by 54 pixels by create(), which the menu bars use to build their
 * buttons. draw only delegates to Component.
 */
package app.ui.menu;

import android.graphics.Canvas;

import ui.widget.Component;

public final class SlotButton extends Component {
  public boolean enabled = true;

  public static SlotButton create() {
    SlotButton component = new SlotButton();
    component.setSize(54, 54);
    return component;
  }

  @Override
  public final void draw(Canvas canvas) {
    super.draw(canvas);
  }
}
