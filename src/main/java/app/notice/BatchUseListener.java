/*
 * When the use button is active, sends one alchemy request: message 8230 carrying the short value
 * 10. The button is disabled before sending, so further presses do nothing until
 * AlchemyDialog.refresh enables it again. The press is consumed either way.
 */
package app.notice;

import com.game.app.GameEngine;
import app.codec.records.ShortRecord;
import engine.core.action.Action;
import d.a.listener.PacketListener;
import d.a.network.Packet;

// 使用按钮监听器：向服务器发送点金术请求
final class BatchUseListener
	implements PacketListener
{
	final AlchemyDialog owner;

	BatchUseListener(AlchemyDialog alchemyDialog)
	{
		this.owner = alchemyDialog;
	}

	@Override
	public final void onPacket(Action ac)
	{
		// 按钮还可用，则执行使用操作
		if (owner.buttons[0].isActive())
		{
			Packet packet = Packet.newOutgoing((short) 8230);
			ShortRecord body = new ShortRecord();
			body.setValue((short) 10);
			body.enableValue();
			packet.writeBody(body);
			// 其次，把用于使用的按钮置为不可用
			owner.buttons[0].setActive(false);
			// 最后，把请求发送给服务器
			GameEngine.getInstance().getConnection().send(packet);
		}
		ac.consume();
	}
}
