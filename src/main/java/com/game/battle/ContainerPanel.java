/*
 * Base window panel that is queued for showing as soon as it is built. Whenever it registers, it
 * runs subclass hooks: onInit on the first registration only, then onClose and refresh every time.
 * Child panels added through addChild are exempted when registration stops the other mid-priority
 * effects.
 */
package com.game.battle;

import d.a.listener.PacketListener;
import app.widget.DeferredView;
import app.widget.EffectManager;
import app.widget.Priority;
import game.ui.WindowPanel;
import java.util.LinkedList;
import java.util.List;

public class ContainerPanel extends WindowPanel {
  static final boolean assertionsDisabled = !ContainerPanel.class.desiredAssertionStatus();
  private List childPanels = null;
  private List items = null;
  private boolean initialized = false;
  /**
   * Subclasses can attach this listener to controls. It only calls onClose and leaves registration
   * and the action untouched.
   */
  protected final PacketListener dismissListener = new PanelDismissListener(this);

  public ContainerPanel() {
    this(3);
  }

  public ContainerPanel(int type) {
    super(type);
    setPriority(Priority.mid);
    setPadding(8, 0);
    requestShow();
  }

  public final void addChild(ContainerPanel child) {
    // The null check only throws while assertions are enabled; otherwise null is appended to
    // childPanels.
    if (!assertionsDisabled && child == null) {
      throw new AssertionError();
    } else {
      if (childPanels == null) {
        childPanels = new LinkedList();
      }
      childPanels.add(child);
    }
  }

  protected void onInit() {
  }

  protected void onClose() {
  }

  /** Runs each time the panel is shown, after onClose. */
  public void refresh() {
  }

  @Override
  public boolean canRegister() {
    if (!initialized) {
      initialized = true;
      onInit();
    }
    // Stops the mid-priority effects other than this panel's child panels before the hooks run.
    EffectManager.getInstance(Priority.mid).stopExcept(childPanels);
    onClose();
    refresh();
    return true;
  }

  @Override
  public final boolean canUnregister() {
    if (items != null) {
      for (DeferredView view : (List<DeferredView>) items) {
        if (view.isRegistered()) {
          view.unregister();
        }
      }
    }
    return true;
  }
}
