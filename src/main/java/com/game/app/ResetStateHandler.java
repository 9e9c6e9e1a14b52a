/*
 * Resets client state for a new session and loads the profile. It clears guard, chat, guild, map,
 * loading and skill state, then decodes the packet into the record from GameSession.getProfile and
 * applies its update. It then resets guide, reward and activity state, reloads the message box
 * list and takes the training panel out of the sit-down panel.
 */
package com.game.app;

import app.sprite.actor.GameScene;
import game.session.GameSession;
import game.session.GuardManager;
import app.chat.ui.ChatPanel;
import app.chat.ui.ChatToolbar;
import app.chatbox.MessageBoxPanel;
import app.chatbox.TrainPanel;
import app.guide.GuideState;
import app.guide.RewardPanel;
import app.guild.GuildScreen;
import app.battle3.LoadingScreen;
import app.reward.ActivityManager;
import app.skill2.SkillPanel;
import app.config.ProfileConfig;
import app.obnofen.GuildInfo;
import app.codec.records.Counter;
import app.codec.records.EntryRecord;
import com.game.battle.SitDownPanel;
import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;

final class ResetStateHandler implements PacketListener {

	final MessageRouter owner;

	ResetStateHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		Packet packet = ((PacketMessage) msg).packet;
		GuardManager.instance.clearProfile();
		ChatToolbar.instance.addEmptySlots();
		ChatPanel.instance.resetChannels();
		GameScene.currentMap = null;
		GuildScreen.instance.setGuild((GuildInfo) null);
		LoadingScreen.instance.resetState();
		SkillPanel.reset();

		EntryRecord p = GameSession.INSTANCE.getProfile();
		packet.deliverTo(p);
		// The update is optional; applyUpdate runs only when getUpdate is non-null.
		if (p.getUpdate() != null) {
			GameSession.INSTANCE.applyUpdate(p.getUpdate());
		}
		GameSession.INSTANCE.markDirty();
		Packet.newOutgoing(p.getOutgoingOpcode());
		GuideState.reset();
		RewardPanel.rewardShowing = false;
		ActivityManager.getInstance().reset();
		ProfileConfig.instance = null;

		MessageBoxPanel.getInstance().clearList();
		// The list is emptied first and then refilled by a fresh request.
		MessageBoxPanel.requestMessageBoxInfo();
		
		TrainPanel.instance.setCharacter((Counter) null);
		// The training panel is emptied and disabled before it is detached below.
		TrainPanel.instance.setEnabled(false);
		// out of the town's root, whose showing shows every child; a meditation adds it again
		if (SitDownPanel.INSTANCE.hasChild(TrainPanel.instance)) {
			SitDownPanel.INSTANCE.removeChild(TrainPanel.instance);
		}
		msg.complete();

	}
}
