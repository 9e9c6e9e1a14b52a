/*
 * Shows a slot's text in a bordered popup at the slot's centre, only when the text is non-empty
 * and the panel animation is not active.
 */
package app.ui.occupy;

import android.graphics.Rect;

import game.drawable.CachedDrawableView;
import app.popup.PopupManager;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.widget.LabelView;

 final class SlotClickListener implements PacketListener {
  final SlotView slot;

  SlotClickListener(SlotView slotView) {
    this.slot = slotView;
  }

  @Override
  public final void onPacket(Action event) {
    if (this.slot.text != null && this.slot.text.length() > 0 && !OccupyPanel.active) {
      LabelView tip = new LabelView(this.slot.text);
      tip.setPadding(5);
      tip.setWidth(200);
      tip.setBackground(CachedDrawableView.obtain("simple_border"));
      Rect zone = this.slot.owner.getBounds();
      Rect slotBounds = this.slot.getContentBounds();
      int x = slotBounds.centerX();
      int y = slotBounds.centerY();
      // Keeps y at most 480 minus the slot height. With height 54, a centre at 450 gives 504 >
      // 480, so y becomes 426.
      if (y + this.slot.getHeight() > 480)
        y = 480 - this.slot.getHeight();
      // Horizontal alignment is Right when the point is right of the panel's centre, vertical
      // alignment is Bottom when it is below the centre, and Left or Top otherwise.
      PopupManager.getInstance().show(tip, x, y, x > zone.centerX() ? HorizontalAlign.Right : HorizontalAlign.Left, y > zone.centerY() ? VerticalAlign.Bottom : VerticalAlign.Top);
    }
  }
}
