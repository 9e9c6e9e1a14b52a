/*
 * Shows a stamina help popup when the role panel's stamina label is clicked. It builds a 200-wide
 * bordered label with white 16-size text, wraps its height to the text, and opens it through
 * PopupManager 10 pixels right of and below the label's on-screen bounds.
 */
package app.chatbox;

import android.graphics.Rect;
import app.popup.PopupManager;
import app.widget.LabelView;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.drawable.CachedDrawableView;

final class PowerTipListener implements PacketListener {
    PowerTipListener(RoleStatePanel panel) {
        this.panel = panel;
    }

    final RoleStatePanel panel;

    @Override
    public final void onPacket(Action event) {
        StringBuffer text = new StringBuffer().append("当体力值小于200时,每半小时恢复5点体力.");
        // Bounds are read in screen coordinates because the popup is positioned on screen, not
        // inside the panel.
        Rect bounds = panel.powerText.getScreenBounds();
        LabelView contentView = new LabelView(text.toString());
        contentView.setWidth(200);
        contentView.setPadding(5, 5, 5, 5);
        contentView.wrapHeight();
        contentView.setBackground(CachedDrawableView.obtain("simple_border"));
        contentView.setTextColor(0xffffffff);
        contentView.setTextSize(16);
        PopupManager.getInstance().show(contentView, bounds.right + 10, bounds.bottom + 10);
        event.consume();
    }
}
