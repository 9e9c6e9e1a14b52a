/*
 * Handles reply 4107: reads a short result and a download URL and offers an update. Result 1
 * offers a forced update that exits after opening the URL, and any other value offers an optional
 * one.
 */
package com.bridatro.android.mh.session;

import com.game.battle.ConnectionHelper;
import com.game.battle.MessageBox;

import engine.core.action.Action;
import d.a.b.message.PacketMessage;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import message.dialog.TextShortMessage;

final class VersionCheckCallback implements PacketListener {

    final LoginScene scene;

    VersionCheckCallback(LoginScene scene) {
	this.scene = scene;
    }

    @Override
    public final void onPacket(Action action) {
	Packet packet = ((PacketMessage) action).packet;
	TextShortMessage message = new TextShortMessage();
	packet.deliverTo(message);
	final short result = message.getShortValue();
	final String url = message.getText();

	if (result == 1) {
	    MessageBox.createConfirm("您的客户端过旧,立即更新版本?",
		    new ForceUpdateCallback(this, url), null);
	} else {
	    MessageBox.createConfirm("您的客户端较旧,更新可获更好的游戏体验!",
		    new OptionalUpdateCallback(this, url), null);
	}
	// The connection is dropped as soon as the prompt is built, whatever the user later chooses.
	ConnectionHelper.disconnect();
	action.recycle();
    }
}
