/*
 * Handles a drop click on a bag slot. It dismisses the popup, rejects an empty slot with a message
 * box and a type 32 item with a toast, and otherwise opens a confirm box whose DropConfirmListener
 * sends the drop.
 */
package app.bag;

import app.blocks2.Enchantment;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import app.popup.PopupManager;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;

public final class DropItemListener implements PacketListener {
    byte type = 1;

    Enchantment item;

    public DropItemListener(Enchantment item) {
        this.item = item;
        this.type = 1;
    }

    @Override
    public final void onPacket(Action action) {
        PopupManager.getInstance().dismiss();
        if (this.item.getItem() == null) {
            MessageBox.show("格子为空");
        } else if (this.item.getItem().getType() == 32) {
            GameEngine.showToast("任务物品无法丢弃");
        } else {
            MessageBox.createConfirm("确定要丢弃此物品吗?", new DropConfirmListener(this), null);
            // Only the confirm path finishes the action; the two rejection branches leave it
            // unfinished.
            action.finish();
        }
    }
}
