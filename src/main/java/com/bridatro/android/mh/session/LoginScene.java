/*
 * Login screen built once as a singleton. The constructor lays out the version label and the login
 * and update buttons, and it registers handlers for server replies 4100, 4107 and 4114. Each
 * registration sets the backgrounds and starts the SDK login, whose success sends the login
 * request with the SDK account and session. Replies lead to the server select panel, an update
 * prompt or a message dialog. Unregistering releases the progress overlay and any open dialog.
 */
package com.bridatro.android.mh.session;

import app.widget.DeferredView;
import app.widget.Label;
import app.overlay.shape.BitmapOverlay;
import app.overlay2.HorizontalAlign;
import app.overlay2.Overlay;
import app.overlay2.VerticalAlign;
import app.image.cache.BitmapStore;
import app.data.RecordData;
import com.game.app.AppConfig;
import com.game.app.GameEngine;
import com.game.battle.ConnectionHelper;
import com.game.battle.MessageDialog;
import com.bridatro.android.mh.platform.sdk.SdkManager;
import game.drawable.ProgressEffectView;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import d.a.network.PacketSender;

public final class LoginScene extends DeferredView {

    /**
     * Single shared instance that MHActivity sets as the scene and shows.
     */
    public static LoginScene instance = new LoginScene();

    private ProgressEffectView background;

    /**
     * Created by ServerListCallback on the first reply and reused after that; cleared on
     * unregister.
     */
    MessageDialog connection;

    private final PacketListener versionCallback = new VersionCheckCallback(
	    this);

    private final PacketListener updateCallback = new UpdateButtonCallback(
	    this);

    private final PacketListener roleInfoCallback = new RoleInfoCallback(this);

    private final PacketListener serverListCallback = new ServerListCallback(
	    this);

    private LoginScene() {
	fillParent();
	final Label versionLabel = new Label("版本号: V " + AppConfig.versionName,
		-1, 16);
	versionLabel.pack();
	versionLabel.setSpacing(5);
	versionLabel.setAlign(HorizontalAlign.Right, VerticalAlign.Top);
	addChild(versionLabel);
	registerPacketListener((short) 4100, roleInfoCallback);
	registerPacketListener((short) 4100, roleInfoCallback);
	registerPacketListener((short) 4107, versionCallback);
	registerPacketListener((short) 4114, serverListCallback);
	Label loginButton = new Label("登录", -1, 24);
	loginButton.setSize(200, 93);
	loginButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
	// above the update button (93 high, 10 above the bottom)
	loginButton.setPadding(0, 0, 0, 103);
	loginButton.pack();
	loginButton.setHAlign(HorizontalAlign.Center);
	loginButton
		.setBackground(new BitmapOverlay(BitmapStore.getBackground(158)));

	// Clicking login restarts the SDK login through ReturnCallback.
	loginButton.setClickListener(new ReturnCallback(this));
	addChild(loginButton);
	Label updateButton = new Label("版本更新", -1, 24);
	updateButton.setSize(200, 93);
	updateButton.setAlign(HorizontalAlign.Center, VerticalAlign.Bottom);
	updateButton.setPadding(0, 0, 0, 10);
	updateButton.pack();
	updateButton.setHAlign(HorizontalAlign.Center);
	updateButton
		.setBackground(new BitmapOverlay(BitmapStore.getBackground(158)));
	updateButton.setClickListener(updateCallback);
	addChild(updateButton);
	requestShow();
	detach();
    }

    public static void sendLoginRequest(String username, String password) {
	ConnectionHelper.sendWithValue((short) 4097, (short) 4098);
	// The outgoing packet carries the client version code as its parameter.
	final Packet packet = Packet.newOutgoing((short) 4097);
	packet.setParam(AppConfig.versionCode);
	final RecordData data = new RecordData();
	// The password goes in the name field and the username in the code field, each followed by its
	// own flag, plus the spId tag.
	data.setName(password);
	data.addFlags(1);
	data.setCode(username);
	data.addFlags(2);
	data.setTag(AppConfig.spId);
	data.addFlags(512);
	packet.writeBody(data);
	PacketSender.getInstance().send(packet);
    }

    final void initSdk() {
	SdkManager.getInstance();
	SdkManager.isSdkAvailable();

	SdkManager.getInstance().login(GameEngine.getInstance().getContext(),
		new SdkLogCallback(this));
    }

    @Override
    public final void onUnregistered() {
	setBackground((Overlay) null);
	setOverlay((Overlay) null);
	// background is only created in onRegistered, so this relies on an earlier registration.
	background.release();
	background = null;
	if (connection != null) {
	    connection.unregister();
	    connection = null;
	}
    }

    @Override
    public final void onRegistered() {
	BitmapOverlay bg = new BitmapOverlay(BitmapStore.getBackground(0));
	bg.setTileMode((byte) 0);
	setBackground(bg);
	background = new ProgressEffectView(329, 0);
	background.setVAlign(VerticalAlign.Bottom);
	setOverlay(background);
	initSdk();
    }
}
