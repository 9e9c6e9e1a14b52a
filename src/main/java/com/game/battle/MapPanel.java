/*
 * Singleton world-map panel that steers the player toward a chosen map. refresh loads the
 * background, reads the player's position from the profile map matching the current scene, and
 * creates or resets the DirectionPad overlay. selectMap then reads the target map's coordinates,
 * passes them to the pad, and picks a direction code from the player's offset; it casts the
 * overlay, so refresh must have run first. Registering rebuilds the walking sprite when needed,
 * and unregistering drops it, clears the target and releases the background bitmap.
 */
package com.game.battle;

import d.a.b.message.PacketMessage;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;
import app.overlay.shape.BitmapOverlay;
import game.session.GameSession;
import app.image.cache.BitmapStore;
import app.sprite.actor.GameScene;

public final class MapPanel extends app.widget.DeferredView {

    public static MapPanel instance = new MapPanel();
    private d.a.listener.PacketListener closeListener;
    private d.a.listener.PacketListener dismissListener;
    private ui.widget.Component marker;
    /**
     * Chosen map id; zero or below means no target.
     */
    int mapId;
    app.sprite.frame.AnimPlayer mapSprite;

    int playerX;
    int playerY;
    int targetX;
    int targetY;

    private MapPanel() {
        marker = new ui.widget.Component();
        // -100 is the value used whenever no map is chosen; selectMap and onUnregistered restore
        // it.
        targetX = -100;
        targetY = -100;
        closeListener = new MapCloseListener(this);
        dismissListener = new MapDismissListener(this);
        requestShow();
        setSize(SitDownPanel.INSTANCE.getWidth(), SitDownPanel.INSTANCE.getHeight());
        marker.setSize(56, 56);
        marker.setHorizontalAlign(HorizontalAlign.Right);
        marker.setVerticalAlign(VerticalAlign.Top);
        marker.setListener(closeListener);
        setContent(marker);
        addPacketListener(PacketMessage.encodeOpcode((short) 12288), dismissListener);
    }

    /**
     * Linear search of the profile's maps for the entry whose getSize equals mapId. Returns its
     * position, or -1 when none matches.
     */
    private static int indexOfMap(int mapId) {
        app.codec.records.Indexes maps[] = GameSession.INSTANCE.getProfile().getMaps();
        for (int i = 0; i < maps.length; i++) {
            if (maps[i].getSize() == mapId) return i;
        }
        return -1;
    }

    public final void selectMap(int i) {
        mapId = i;
        if (mapId > 0) {
            int mapIndex = indexOfMap(mapId);
            if (mapIndex >= 0) {
                app.codec.records.Indexes map[] = GameSession.INSTANCE.getProfile().getMaps();
                targetX = map[mapIndex].getExtras()[0];
                targetY = map[mapIndex].getExtras()[1];
                DirectionPad pad = (DirectionPad) getOverlay();
                pad.targetX = targetX;
                pad.targetY = targetY;
                // direction code from the player's position relative to the target
                byte direction = 0;
                // Each axis has a 10-unit dead zone. Codes are 1 or 2 for X and 4 or 8 for Y, and
                // diagonals are their sums. For example, player (50, 20) and target (30, 40): 50 >
                // 40 gives 1, then 20 < 30 gives 9. Within 10 on both axes the code stays 0.
                if (playerX > targetX + 10) {
                    direction = 1;
                    if (playerY > targetY + 10) {
                        direction = 5;
                    } else if (playerY < targetY - 10) {
                        direction = 9;
                    }
                } else if (playerX < targetX - 10) {
                    direction = 2;
                    if (playerY > targetY + 10) {
                        direction = 6;
                    } else if (playerY < targetY - 10) {
                        direction = 10;
                    }
                } else if (playerY > targetY + 10) {
                    direction = 4;
                } else if (playerY < targetY - 10) {
                    direction = 8;
                }
                pad.setDirection(direction);
            } else {
                // An id missing from the profile only shows a message and leaves the pad and
                // target unchanged.
                MessageBox.show("前往的地图还未开启!");
            }
        } else {
            targetX = -100;
            targetY = -100;
            ((DirectionPad) getOverlay()).setDirection((byte) 0);
        }
    }

    @Override
    public final void onUnregistered() {
        super.onUnregistered();
        mapSprite = null;
        targetX = -100;
        targetY = -100;
        ((DirectionPad) getOverlay()).setDirection((byte) 0);
        if (getBackground() != null) {
            setBackground((app.overlay2.Overlay) null);
            // Bitmap 85, the one refresh loads, is released only when a background was actually
            // set.
            BitmapStore.releaseBackground(85);
        }
    }

    @Override
    public final void onRegistered() {
        // The sprite is rebuilt only if onUnregistered dropped it or it was never made.
        if (mapSprite == null) createMapSprite();
        super.onRegistered();
    }

    /** The pad button of the chosen map. */
    final int getSelectableIndex() {
        return indexOfMap(mapId);
    }

    /** Releases the walking sprite; onUnregistered drops it. */
    final void clearBuffer() {
        if (mapSprite != null) {
            mapSprite.release();
        }
    }

    public final void createMapSprite() {
        app.codec.records.EntryRecord profile = GameSession.INSTANCE.getProfile();
        mapSprite = new app.sprite.frame.AnimPlayer(profile.getActors()[0].getSpriteId());
        mapSprite.play(0, 0);
        mapSprite.setLooping(true);
    }

    public final void refresh() {
        // Background bitmap 85 is loaded lazily and kept until onUnregistered releases it.
        if (getBackground() == null) {
            BitmapOverlay effect = new BitmapOverlay(BitmapStore.getBackground(85));
            effect.setTileMode((byte) 0);
            setBackground(effect);
        }
        app.codec.records.Indexes maps[] = GameSession.INSTANCE.getProfile().getMaps();
        // The current scene's map is matched by its width against the profile's map ids. With no
        // match, the player coordinates keep their old values and activeIndex becomes -1.
        int i = indexOfMap(GameScene.currentMap.getWidth());
        if (i >= 0) {
            playerX = maps[i].getExtras()[0];
            playerY = maps[i].getExtras()[1];
        }
        if (getOverlay() == null) {
            // The pad serves as both overlay and click listener; it is created once and only reset
            // by later calls.
            DirectionPad pad = new DirectionPad(this);
            setOverlay(pad);
            setClickListener(pad);
            pad.activeIndex = (byte) i;
        } else {
            DirectionPad pad = (DirectionPad) getOverlay();
            pad.initButtons();
            pad.activeIndex = (byte) i;
        }
    }
}
