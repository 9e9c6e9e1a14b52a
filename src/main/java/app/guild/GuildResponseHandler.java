/*
 * Routes guild responses for GuildListPanel by opcode: the player's own guild, a changed sub-state
 * for one row, a new page of the list, and one guild's details for GuildInfoPanel. Every delivered
 * action is finished after the switch, whatever its opcode.
 */
package app.guild;

import app.obnofen.GuildInfo;
import app.obnofen.GuildListData;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import app.widget.ButtonView;
import game.session.GameSession;

/**
 * Dispatches server responses for the guild list panel (OP 12580 / 12582 / 12546 / 12548).
 */
final class GuildResponseHandler implements PacketListener {

	final GuildListPanel panel;

	GuildResponseHandler(GuildListPanel guildPanel) {
		panel = guildPanel;
	}

	@Override
	public final void onPacket(Action action) {
		PacketMessage message = (PacketMessage) action;
		switch (message.packet.getOpcode()) {
		// The player's guild, once created or joined: the profile names it as the next login's
		// would, GuildScreen is refreshed if already registered and shown otherwise, and the list
		// closes.
		case 12580:
			GuildInfo info = new GuildInfo();
			message.packet.deliverTo(info);
			GameSession.INSTANCE.getProfile().setGuildId(info.getLevel());
			GameSession.INSTANCE.getProfile().setGuildName(info.getName());
			GuildScreen.instance.setGuild(info);
			if (GuildScreen.instance.isRegistered()) {
				GuildScreen.instance.refreshView();
			} else {
				GuildScreen.instance.show();
			}
			panel.unregister();
			break;
		case 12582:
			GuildInfo state = new GuildInfo();
			message.packet.deliverTo(state);
			// This case needs a list already shown, because guildList and rowActions are read
			// without null checks and rowActions[i] must match items[i] as onClose built them.
			GuildInfo guilds[] = panel.guildList.getItems();
			for (int i = 0; i < guilds.length; i++) {
				if (guilds[i].getLevel() != state.getLevel()) {
					continue;
				}
				// Only the first row whose getLevel matches is updated. Its action buttons are
				// rebuilt the same way onClose builds them, then the loop breaks.
				guilds[i].setSubState(state.getSubState());
				panel.rowActions[i].removeAllChildren();
				TileSpec buttonAction = new TileSpec(guilds[i].getLevel(), guilds[i]
						.getSubState());
				switch (guilds[i].getSubState()) {
				case 1:
					ButtonView applyButton = new ButtonView("申请");
					applyButton.setSize(80, 30);
					applyButton.setClickListener(buttonAction.asClickListener());
					panel.rowActions[i].dispatchEvent(applyButton);
					break;
				case 2:
					ButtonView withdrawButton = new ButtonView("撤销");
					withdrawButton.setSize(80, 30);
					withdrawButton.setClickListener(buttonAction.asClickListener());
					panel.rowActions[i].dispatchEvent(withdrawButton);
					break;
				default:
					break;
				}
				ButtonView viewButton = new ButtonView("查看");
				viewButton.setSize(80, 30);
				viewButton.setMargin(5, 0, 0, 0);
				viewButton.setClickListener(buttonAction.asTouchListener());
				panel.rowActions[i].dispatchEvent(viewButton);
				break;
			}

			break;
		case 12546:
			// Each page goes into a fresh object so the previous list is replaced, and onClose
			// then redraws the rows and the pager.
			panel.guildList = new GuildListData();
			message.packet.deliverTo(panel.guildList);
			panel.onClose();
			break;
		// Opcodes not handled above only reach action.finish.
		default:
			break;
		case 12548:
			GuildInfo baseInfo = new GuildInfo();
			message.packet.deliverTo(baseInfo);
			GuildInfoPanel.INSTANCE.setGuildInfo(baseInfo);
			GuildInfoPanel.INSTANCE.refresh();
			GuildInfoPanel.INSTANCE.show();
			break;
		}

		action.finish();
	}
}
