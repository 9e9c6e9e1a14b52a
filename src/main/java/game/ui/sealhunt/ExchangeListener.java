/*
 * Validates an exchange before asking for confirmation. The checks run in this order: free bag
 * slots, the first actor's level against the required level, then charm count against the item's
 * attribute count. Only when all three pass does it open a confirm box; its handler,
 * ExchangeConfirmListener, reads the item back from this instance.
 */
package game.ui.sealhunt;

import app.blocks2.Item;
import app.codec.records.EntryRecord;
import com.game.app.GameEngine;
import com.game.battle.MessageBox;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import game.session.GameSession;

final class ExchangeListener implements PacketListener {
	/** 要兑换的道具*/
	Item skill = null;
	private int level;
	public ExchangeListener(Item skill, int level) {
		super();
		this.skill = skill;
		this.level = level;
	}
	@Override
	public final void onPacket(Action action) {
		EntryRecord me = GameSession.INSTANCE.getProfile();
		if(me.getFreeSlots()==0){
			GameEngine.showToast("你的命格背包已满!");
		}else if(me.getActors()[0].getLevel()<level){ // 等级不够
			MessageBox.show("兑换["+skill.getName()+"]需要达到"+level+"级,你的等级不足!");
		}else {
			// The cost in charms comes from the item's attribute count.
			int needItemCnt = skill.getAttributes().getCount();
			// For example, an item with 3 attributes and a player with 2 charms gives the toast
			// and no dialog.
			if(me.getCharmCount()<needItemCnt){
				GameEngine.showToast("你的咒印不足!");
			}else{
				MessageBox.createConfirm(
						"你确定要花费"+needItemCnt+"个咒印兑换["+skill.getName()+"]吗?",
						 new ExchangeConfirmListener(this),null);
			}
		}
	}
}
