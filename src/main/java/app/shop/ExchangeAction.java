/*
 * Runs the checks before an item exchange, then asks the player to confirm. It reads the session
 * profile and stops with a toast or message box if the bag has no free slot, the first actor's
 * level is below the required level, or the held count is below the item's count. Otherwise it
 * opens a confirm box whose confirm action is an ExchangeConfirmAction holding this object.
 */
package app.shop;

import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import game.session.GameSession;
import app.blocks2.Item;
import app.codec.records.EntryRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class ExchangeAction implements PacketListener {
    /**
     * Package-private so that ExchangeConfirmAction can read the item when it builds the request.
     */
    Item item = null;
    private int requiredLevel;

    ExchangeAction(Item item, int level) {
        this.item = item;
        this.requiredLevel = level;
    }

    // Checks bag space, level and token count before asking to confirm the exchange.
    @Override
	public final void onPacket(Action event) {
        EntryRecord profile = GameSession.INSTANCE.getProfile();
        if (profile.getFreeSlots() == 0) {
            GameEngine.showToast("你的背包已满!");
            return;
        }
        if (profile.getActors()[0].getLevel() < this.requiredLevel) {
            MessageBox.show("兑换[" + item.getName() + "]" + "需要达到" + this.requiredLevel + "级,你的等级不足!");
            return;
        }
        // The item's attribute count is both the price checked below and the number shown in the
        // confirm text.
        int requiredCount = item.getAttributes().getCount();
        if (GameSession.INSTANCE.findItemById((byte)8).getRequirement() < requiredCount) {
            GameEngine.showToast("你的臣子令不足!");
            return;
        }

        MessageBox.createConfirm("你确定要花费" + requiredCount + "个臣子令兑换[" + item.getName() + "]吗?",
                             new ExchangeConfirmAction(this), null);
    }
}
