/*
 * Handles the alchemy result. refresh runs first: it updates the text, enables the use button
 * again and creates rewardPopup if needed. Then the popup lists the silver gained. When no uses
 * remain, the dialog closes and a message says so.
 */
package app.notice;

import com.game.battle.MessageBox;
import app.config.StateRegistry;
import engine.core.action.Action;
import d.a.listener.PacketListener;

// 点金术结果监听器：刷新界面并提示获得的银子
final class UseAlchemyListener
	implements PacketListener
{
	final AlchemyDialog owner;

	UseAlchemyListener(AlchemyDialog alchemyDialog)
	{
		this.owner = alchemyDialog;
	}

	@Override
	public final void onPacket(Action ac)
	{
		// 刷新界面
		owner.refresh();
		owner.rewardPopup.addEntry("获得" + StateRegistry.instance.settings.getValue() + "银子");
		// 判断使用的次数是否已经用完了。
		if (StateRegistry.instance.settings.getPrimary() == 0)
		{
			owner.close();
			MessageBox.show("您今天使用点金术的次数已用完了。");
		}
		ac.consume();
	}
}
