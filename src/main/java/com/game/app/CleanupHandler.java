/*
 * Listener that tears down client state when its message arrives. It clears all layers and drops
 * seal-hunt, session and task data, then releases the cached background bitmap. It then cycles the
 * sit-down panel, clears scenes and brings up the loading screen with a random tip before
 * completing the action.
 */
package com.game.app;

import app.image.cache.BitmapStore;
import game.session.GameSession;
import game.session.TaskManager;
import app.battle3.LoadingScreen;
import app.scene.SceneController;
import game.ui.sealhunt.SealHuntScreen;
import com.game.battle.SitDownPanel;
import app.blocks.TaggedBlock;
import app.quest.QuestList;
import engine.core.action.Action;
import app.layers.LayerManager;
import d.a.listener.PacketListener;

final class CleanupHandler implements PacketListener {

	final MessageRouter owner;

	CleanupHandler(MessageRouter o) {
		owner = o;
	}

	@Override
	public final void onPacket(Action msg) {
		LayerManager.getInstance().clearAll();
		SealHuntScreen.INSTANCE.setHuntData((TaggedBlock) null);
		GameSession.INSTANCE.reset();
		TaskManager.instance.setTasks((QuestList) null);
		BitmapStore.releaseBackground(0);
		BitmapStore.isCacheEmpty();
		// The panel is entered, reset and activated, then hidden, so it ends in its reset state
		// without being shown.
		SitDownPanel.INSTANCE.enter();
		SitDownPanel.INSTANCE.reset();
		SitDownPanel.activate();
		SitDownPanel.INSTANCE.setVisible(false);
		SceneController.instance.clearScenes();
		LoadingScreen.instance.showRandomTip();
		LoadingScreen.instance.register();
		msg.complete();
	}
}
