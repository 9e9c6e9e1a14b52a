/*
 * Base for packet listeners that keeps the non-null UI component they act on.
 */
package d.a.listener;

import ui.widget.Component;

public abstract class AbstractPacketListener implements PacketListener {

  public Component target = null;

  public AbstractPacketListener(Component target) {
    assert target != null;
    this.target = target;
  }
}
