/*
 * Selects a fixed index on the owning screen. It stores the value in selectedIndex and redraws the
 * selection when the index differs, or always when called with a null action.
 */
package com.game.battle;

import engine.core.action.Action;
import d.a.listener.PacketListener;

final class StateListener implements PacketListener {
  final NameInputScreen owner;
  private int value = 0;

  private StateListener(NameInputScreen owner, int value) {
    this.owner = owner;
    this.value = value;
  }

  /**
   * The marker argument is ignored.
   */
  StateListener(NameInputScreen owner, int value, byte marker) {
    this(owner, value);
  }

  @Override
  public final void onPacket(Action action) {
    if (owner.selectedIndex != value || action == null) {
      owner.selectedIndex = (byte) value;
      NameInputScreen.showSelection(owner, owner.selectedIndex);
    }
  }
}
