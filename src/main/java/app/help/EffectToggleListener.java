/*
 * Applies the settings effect checkbox to GameScene: checked sets GameScene.visible to false and
 * disables scene input, and unchecked restores both.
 */
package app.help;

import app.sprite.actor.GameScene;
import engine.core.action.Action;
import d.a.listener.PacketListener;

final class EffectToggleListener implements PacketListener {
	final SettingsScreen screen;

	EffectToggleListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onPacket(Action event) {
		GameScene.visible = !this.screen.effectToggle.isChecked();
		GameScene.getInstance();
		GameScene.setInputEnabled(GameScene.visible);
		event.consume();
	}
}
