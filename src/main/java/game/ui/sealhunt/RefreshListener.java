/*
 * Registered in SkillPanel.onInit for message 12299: it rebuilds the actor tabs through
 * refreshList and consumes the message.
 */
package game.ui.sealhunt;

import engine.core.action.Action;
import d.a.listener.PacketListener;

/**
 * 刷新角色列表, 已有的Overlay只更新数据
 */
final class RefreshListener implements PacketListener {
	final SkillPanel panel;
	RefreshListener(SkillPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPacket(Action e) {
		panel.refreshList();
		e.consume();
	}
}
