/*
 * Overlay for a MapPanel that draws one button per profile map entry plus the player's map sprite,
 * and walks that sprite across the panel. A touch while standing still picks the button under the
 * pointer, marks it active and passes that map's size to the owner's selectMap. setDirection loads
 * directionBits, and each reset advances the sprite animation and, while bits remain, steps the
 * owner's playerX and playerY. When the bits reach zero it stops, sends the owner's mapId, shows
 * the loading screen and unregisters the owner.
 */
package com.game.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.codec.records.Indexes;
import app.data3.Descriptor;
import app.battle3.LoadingScreen;
import app.image.cache.BitmapStore;
import app.overlay2.Overlay;
import engine.core.action.Action;
import engine.core.action.input.PointerEvent;
import d.a.listener.PacketListener;
import d.a.network.Packet;
import com.game.app.GameEngine;
import game.session.GameSession;
import ui.widget.Component;

final class DirectionPad extends Overlay implements PacketListener {
    /**
     * Shares playerX, playerY, targetX, targetY, mapId and mapSprite with this pad.
     */
    final MapPanel owner;
    private Bitmap[] frameBitmaps;
    private Bitmap[] activeBitmaps;
    byte activeIndex;
    /**
     * One x,y pair per button, read from each map entry's extras.
     */
    private short[][] buttonPositions;
    /**
     * Step sizes are computed against this pair; -100 marks no target after a stop.
     */
    int targetX;
    int targetY;
    // Bits 1/2 move left/right, bits 4/8 move up/down.
    private byte directionBits;
    /**
     * Set to 0 for bit 1 and 1 for bit 2, and passed to setLooping as facing == 0.
     */
    private byte facing;
    private int stepX;
    private int stepY;

    private Paint paint = new Paint();

    public DirectionPad(MapPanel panel) {
        super();
        this.owner = panel;
        this.initButtons();
    }

    @Override
    public final void reset() {
        // The sprite animates every tick, moving or not.
        if (this.owner.mapSprite != null) {
            this.owner.mapSprite.advance();
        }

        if (this.directionBits > 0) {
            int absX = Math.abs(this.owner.playerX - this.targetX);
            int absY = Math.abs(this.owner.playerY - this.targetY);
            // The axis with more whole tens of distance steps 10, and the other is scaled to
            // match. For example, absX 30 and absY 100 give stepY 10 and stepX 3. absX 8 gives
            // 80/100 = 0, which is bumped to 1. absX 5 stays 0, so that axis's bit is dropped
            // below.
            if (absX / 10 < absY / 10) {
                this.stepY = 10;
                this.stepX = (byte)(this.stepY * absX / absY);
                if (absX > 7 && this.stepX <= 0) {
                    this.stepX = 1;
                }
            } else {
                this.stepX = 10;
                this.stepY = (byte)(this.stepX * absY / absX);
                if (absY > 7 && this.stepY <= 0) {
                    this.stepY = 1;
                }
            }

            int x = this.owner.playerX;
            int y = this.owner.playerY;
            // Bit 1 is checked before bit 2, so left wins if both are set. A zero step clears the
            // axis bit instead of moving.
            if ((this.directionBits & 1) != 0) {
                if (this.stepX > 0) {
                    x -= this.stepX;
                } else {
                    --this.directionBits;
                }
            } else if ((this.directionBits & 2) != 0) {
                if (this.stepX > 0) {
                    x += this.stepX;
                } else {
                    this.directionBits = (byte)(this.directionBits - 2);
                }
            }

            if ((this.directionBits & 4) != 0) {
                if (this.stepY > 0) {
                    y -= this.stepY;
                } else {
                    this.directionBits = (byte)(this.directionBits - 4);
                }
            } else if ((this.directionBits & 8) != 0) {
                if (this.stepY > 0) {
                    y += this.stepY;
                } else {
                    this.directionBits = (byte)(this.directionBits - 8);
                }
            }

            this.owner.playerX = x;
            this.owner.playerY = y;
            // Arrival means being strictly inside a 15-pixel box around the owner's target, which
            // clears all bits at once.
            if (this.owner.playerX > this.owner.targetX - 15 && this.owner.playerX < this.owner.targetX + 15 && this.owner.playerY > this.owner.targetY - 15 && this.owner.playerY < this.owner.targetY + 15) {
                this.directionBits = 0;
            }

            // Stop sequence: zero the sprite motion, reset the target to -100 and clear the steps.
            // Then send the owner's mapId in the descriptor width, and register the loading screen
            // before unregistering the owner.
            if (this.directionBits == 0) {
                this.owner.mapSprite.setMotion(0, 0);
                this.targetY = -100;
                this.targetX = -100;
                this.owner.getSelectableIndex();
                this.owner.clearBuffer();
                this.stepX = this.stepY = 0;
                Packet packet = Packet.newOutgoing((short)12289);
                Descriptor descriptor = new Descriptor();
                descriptor.setWidth((short)this.owner.mapId);
                descriptor.enableWidth();
                packet.writeBody(descriptor);
                GameEngine.getInstance().getConnection().send(packet);
                LoadingScreen.instance.showRandomTip();
                LoadingScreen.instance.register();
                this.owner.unregister();
            }
        }

    }

    /**
     * Bits are cleared first, so after the call directionBits equals direction exactly. Only the
     * first set bit in the order 1, 2, 4, 8 gets sprite setup.
     */
    public final void setDirection(byte direction) {
        this.directionBits = 0;
        // Creating the sprite lazily lets every branch below call into it.
        if (this.owner.mapSprite == null) {
            this.owner.createMapSprite();
        }

        if ((direction & 1) != 0) {
            if ((this.directionBits & 2) != 0) {
                this.directionBits = (byte)(this.directionBits - 2);
            }

            this.facing = 0;
            this.owner.mapSprite.setLooping(this.facing == 0);
            // Motion 1 is set only when the sprite is not already at position 1, so an ongoing
            // walk isn't restarted.
            if (this.owner.mapSprite.position != 1) {
                this.owner.mapSprite.setMotion(1, 0);
            }
        } else if ((direction & 2) != 0) {
            if ((this.directionBits & 1) != 0) {
                --this.directionBits;
            }

            this.facing = 1;
            this.owner.mapSprite.setLooping(this.facing == 0);
            if (this.owner.mapSprite.position != 1) {
                this.owner.mapSprite.setMotion(1, 0);
            }
        } else if ((direction & 4) != 0) {
            if ((this.directionBits & 8) != 0) {
                this.directionBits = (byte)(this.directionBits - 8);
            }

            if (this.owner.mapSprite.position != 1) {
                this.owner.mapSprite.setMotion(1, 0);
            }
        } else if ((direction & 8) != 0) {
            if ((this.directionBits & 4) != 0) {
                this.directionBits = (byte)(this.directionBits - 4);
            }

            if (this.owner.mapSprite.position != 1) {
                this.owner.mapSprite.setMotion(1, 0);
            }
        } else if (direction == 0) {
            this.directionBits = 0;
            this.owner.mapSprite.setMotion(0, 0);
            this.targetX = -100;
            this.targetY = -100;
        }

        this.directionBits = (byte)(this.directionBits | direction);
    }

    @Override
    public final void draw(Canvas canvas, Component bounds) {
        for(int i = 0; i < this.frameBitmaps.length; ++i) {
            if (this.activeIndex == i) {
                // The button at index 4 is drawn 25 pixels above its stored position. With fewer
                // than five buttons, this never applies.
                canvas.drawBitmap(this.activeBitmaps[i], this.buttonPositions[i][0], i == 4 ? this.buttonPositions[i][1] - 25 : this.buttonPositions[i][1], this.paint);
            } else {
                canvas.drawBitmap(this.frameBitmaps[i], this.buttonPositions[i][0], i == 4 ? this.buttonPositions[i][1] - 25 : this.buttonPositions[i][1], this.paint);
            }
        }

        if (this.owner.mapSprite != null) {
            // The sprite is drawn 20 pixels left of and 25 below the player point.
            this.owner.mapSprite.draw(canvas, this.owner.playerX - 20, this.owner.playerY + 25);
        }

    }

    @Override
    public final void onPacket(Action action) {
        PointerEvent pointer = (PointerEvent)action;
        int x = pointer.x;
        int y = pointer.y;
        // Taps are ignored while walking but still consumed.
        if (this.directionBits == 0) {
            for(int i = 0; i < this.frameBitmaps.length; ++i) {
                // The hit test uses the normal frame's size with strict bounds, and the first
                // matching button wins.
                if (x > this.buttonPositions[i][0] && x < this.buttonPositions[i][0] + this.frameBitmaps[i].getWidth() && y > this.buttonPositions[i][1] && y < this.buttonPositions[i][1] + this.frameBitmaps[i].getHeight()) {
                    // The profile maps array is indexed like the buttons, because initButtons
                    // built them from the same array.
                    short slotSize = GameSession.INSTANCE.getProfile().getMaps()[i].getSize();
                    this.activeIndex = (byte)i;
                    this.owner.selectMap(slotSize);
                    break;
                }
            }
        }

        action.consume();
    }

    /**
     * For each map entry, values[0] is the normal frame effect, values[1] the active frame effect,
     * and extras the draw position. This must run before draw or onPacket index these arrays.
     */
    public final void initButtons() {
        Indexes[] slots = GameSession.INSTANCE.getProfile().getMaps();
        this.frameBitmaps = new Bitmap[slots.length];
        this.activeBitmaps = new Bitmap[slots.length];
        this.buttonPositions = new short[slots.length][];

        for(int i = 0; i < slots.length; ++i) {
            this.frameBitmaps[i] = BitmapStore.getEffect(slots[i].getValues()[0]);
            this.activeBitmaps[i] = BitmapStore.getEffect(slots[i].getValues()[1]);
            this.buttonPositions[i] = slots[i].getExtras();
        }

    }
}
