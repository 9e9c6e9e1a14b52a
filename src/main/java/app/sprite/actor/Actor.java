/*
 * Represents one on-map character built from an ActorData record: an AnimPlayer renders it, and a
 * small movement state machine walks it toward a target. moveTo turns a screen tap into a
 * direction mask and a world target, and computeSpeed splits the distance into per-update steps.
 * update then calls updateMovement each frame until the actor is within 15 px of the target. When
 * the hero comes to rest, handleIdle acts on whatever the scene had selected: a building, another
 * unit or a scene exit. Actors with flag bit 2 also send a battle request when the hero gets
 * close, and draw stacks name, guild and title labels above the sprite.
 */
package app.sprite.actor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import game.session.GameSession;
import app.sprite.frame.AnimPlayer;
import app.battle3.DungeonScreen;
import app.chatbox.PlayerActionPanel;
import app.chatbox.PlayerInfoPanel;
import app.chatbox.TrainPanel;
import game.drawable.DrawableLoader;
import app.guide.GuideState;
import app.ui.menu.MenuManager;
import app.ranking.RankPanel2;
import app.scene.SceneController;
import app.task.ConfirmListener;
import app.task.TaskActionDialog;
import app.sprite.Camera;

import com.game.app.GameEngine;
import com.game.battle.AutoBattleScreen;
import com.game.battle.ConnectionHelper;
import com.game.battle.SitDownPanel;

import com.bridatro.logging.Logger;

import d.a.b.message.PacketMessage;
import app.layers.LayerManager;
import d.a.network.Packet;
import app.overlay2.HorizontalAlign;
import app.overlay2.TextRenderer;
import app.overlay2.VerticalAlign;

import app.data3.ItemCategory;
import app.quest.Quest;
import app.codec.records.ActorData;
import app.codec.records.EntryRecord;

import java.util.Random;

public class Actor extends BaseSprite {
    /**
     * Lazily filled cache of 12 drawables, indexed by number minus one; see getNumberDrawable.
     */
    public static Drawable[] numberDrawables = null;
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * Sprite footprint used by updateMovement to convert between the anchor position and a
     * top-left corner; the two conversions cancel, so only the step changes the position.
     */
    public static byte spriteWidth = 14;
    public static byte spriteHeight = 14;
    /**
     * Set by moveTo when a move starts and cleared when the tap lands inside the dead zone; while
     * it is set, draw shows the shared animation at the hero's target.
     */
    boolean attacking;
    public Actor target;

    /**
     * Shared by every actor, created from animation 202 by the first constructor call and drawn at
     * the hero's move target.
     */
    private static AnimPlayer sharedPlayer;
    private static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private short waitTime;
    /**
     * Moving destination x offset
     */

    protected int targetX = -100;
    /**
     * World pixels of the move target for both axes; -100 means no target, since setTarget only
     * computes steps for x above -100 and every stop writes -100 back.
     */
    protected int targetY = -100;
    /**
     * Bit set of MOV_MASK_* flags; 0 means idle, and MOV_MASK_WALKING alone means the walk
     * animation plays without moving.
     */
    protected byte moveState;
    /**
     * Pixels moved per update along each axis, recomputed from the remaining distance by
     * computeSpeed.
     */
    protected byte moveStepX;
    protected byte moveStepY;
    private AnimPlayer effect;
    /**
     * A value of 1 hides the actor in draw; 0 lets a flag-2 actor trigger a battle in update,
     * which then sets it to 2 so the request is sent once.
     */
    private byte status;
    private int nameWidth;
    ActorData data;
    public int homeX;
    public int homeY;
    /**
     * 0 after a left move, 1 after a right move or activate.
     */
    byte facing;

    /**
     * With null data only the shared animation is set up; with data, the actor starts idle at its
     * record's position, which also becomes its home. boundsHeight comes from the first idle
     * frame's bounds and places the name labels; nameWidth is measured at size 18, the same size
     * draw uses.
     */
    public Actor(ActorData actor) {
        this.data = actor;
        if (this.data != null) {
            player = new AnimPlayer(this.data.getSpriteId());
            posX = actor.getX();
            posY = actor.getY();
            homeX = posX;
            homeY = posY;
            player.play(0, 0);
            player.setLooping(facing != 0);
            player.updateBounds();

            boundsHeight = Math.abs(player.bounds[3] - player.bounds[1]);
            waitTime = 3000;
            String name = actor.getName();
            textPaint.setTextSize(18f);
            nameWidth = (int) textPaint.measureText(name);
        }

        // Created on the first actor ever built and never released here.
        if (sharedPlayer == null) {
            sharedPlayer = new AnimPlayer(202);
            sharedPlayer.play(0, 0);
        }
    }

    /**
     * Valid for x from 1 to 12; each drawable is loaded once from the decimal text of x and then
     * reused, so x = 3 loads "3" into slot 2.
     */
    public static Drawable getNumberDrawable(int x) {
        if (numberDrawables == null) {
            numberDrawables = new Drawable[12];
        }
        if (numberDrawables[x - 1] == null) {
            numberDrawables[x - 1] = DrawableLoader.loadDrawable("" + x);
        }
        return numberDrawables[x - 1];
    }

    /**
     * Runs the arrival side effects once movement has stopped; while moveState is nonzero it
     * returns at once, which is why updateMovement can call it on every step. Only the hero reacts
     * to the scene's selection, checked in order: a selected building, then a targeted unit, then,
     * when offline, an exit under the hero's position.
     */
    private void handleIdle() {
        if (moveState != 0) {
            return;
        }

        if (player != null) {
            player.play(0, 0);
        }
        targetX = -100;
        targetY = -100;
        // Flag-2 actors get their wait time reset only while status is still 0.
        if ((data.getFlags() & 2) != 0) {
            if (status == 0) {
                waitTime = 3000;
            }
        }
        moveStepY = 0;
        moveStepX = 0;
        GameScene scene = GameScene.getInstance();
        if (this == scene.getHero()) {
            if (GameScene.getInstance().getSelectedId() > 0) {
                BuildingView v = GameScene.getInstance().findBuilding(GameScene
                        .getInstance().getSelectedId());
                if (v != null) {
                    boolean e = false;
                    Quest task;
                    // When a confirmation was suppressed and the building holds the quest for its
                    // last code, the task dialog opens for that quest instead of the info panel,
                    // closing and reopening it if it is already showing.
                    if (ConfirmListener.suppressed
                            && ConfirmListener.lastCode > 0
                            && (task = v
                            .findItem(ConfirmListener.lastCode)) != null) {
                        e = true;

                        if (TaskActionDialog.instance
                                .isOpen()) {
                            TaskActionDialog.instance
                                    .close();
                        }
                        TaskActionDialog.instance
                                .setTask(task);
                        TaskActionDialog.instance.open();
                    }
                    if (!e) {
                        PlayerInfoPanel.instance
                                .updateRole(v);
                        PlayerInfoPanel.instance
                                .open();
                        // The guide advances only when its current step matches this building's
                        // getRateY value.
                        if (GuideState.isCurrent((int) v.getData()
                                .getRateY())) {
                            GuideState.advance();
                        }
                    }
                    // The selection and the pending confirmation are cleared whenever the building
                    // was found, whichever panel opened.
                    GameScene.getInstance()
                            .setSelectedId((short) 0);
                    ConfirmListener.suppressed = false;
                    ConfirmListener.lastCode = 0;
                }
            } else if (GameScene.getInstance().targetId > 0) {
                UnitView life = GameScene.getInstance().findUnitView(
                        GameScene.getInstance().targetId);
                if (life != null) {
                    PlayerActionPanel.instance.setPlayer(life);
                    PlayerActionPanel.instance.show();
                    // The unit target is cleared only when the unit view exists, so a missing unit
                    // keeps its id for a later arrival.
                    GameScene.getInstance().targetId = 0;
                }
            } else if (!ConnectionHelper.isConnected() && GameScene.getInstance().currentMap != null) {
                // A negative result means no exit; otherwise it indexes the map's code table
                // below.
                byte exit = SceneController.instance.getRenderer()
                        .hitTest(posX, posY);
                if(exit >= 0){
                    Logger.debug("request go to new scene");
                    LayerManager.getInstance().getMidLayer()
                            .stopAll();
                    LayerManager
                            .getInstance()
                            .getLowLayer()
                            .load(GameScene.getInstance().messages);
                    DungeonScreen.instance.open();
                    ConnectionHelper.sendWithValue((short) 12291,
                            (short) 12292);
                    // The leave request carries the map width and the exit's code, and it is
                    // handed straight to the scene's own packet handler rather than sent over a
                    // connection, since this branch only runs while disconnected.
                    Packet p = Packet
                            .newOutgoing((short) 12291);
                    ItemCategory leaveSceneRequest = new ItemCategory();
                    leaveSceneRequest
                            .setVersion(GameScene.getInstance().currentMap.getWidth());
                    leaveSceneRequest.setCount(GameScene.getInstance().currentMap.getCodes()[exit]);
                    leaveSceneRequest.enableDefaults();
                    p.writeBody(leaveSceneRequest);

                    PacketMessage packet = new PacketMessage(
                            p);
                    GameScene.getInstance().packetHandler
                            .onPacket(packet);
                }
            }
        }
    }

    /**
     * Sets facing to 1 and the player's bit 0x2, which AnimPlayer also reads as
     * ORT_FLIP_HORIZONTAL, so the frames draw mirrored.
     */
    public final void activate() {
        facing = 1;
        if (player != null) {
            player.setLooping(facing != 0);
        }
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final void setHomeX(int x) {
        homeX = x;
    }

    /**
     * Coordinates are world pixels; an x of -100 or lower means no target and stops the actor.
     */
    public final void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
        if (targetX > -100) {
            computeSpeed();
        } else {
            setMoveState((byte) 0);
        }
    }

    /**
     * Converts the world anchor to screen by subtracting the camera offset, then draws in layers:
     * the hero's target animation, the sprite, the labels, the effect and the hero's floating
     * texts.
     */
    @Override
    public void draw(Canvas g, int offx, int offy) {
        if (status == 1) {
            return;
        }
        int nx = posX - offx;
        int ny = posY - offy;

        // Only the hero with flag bit 1 and a move in progress shows the shared animation, and
        // only at a positive target position.
        if ((data.getFlags() & 1) != 0) {
            if (targetX > 0 && targetY > 0) {
                if (this == GameScene.getInstance().getHero() && attacking) {
                    sharedPlayer.draw(g, targetX - offx, targetY - offy);
                    sharedPlayer.advance();
                }
            }
        }
        if (player != null) {
            player.draw(g, nx, ny);
        }

        // draw name
        if (data.getName() != null) {
            // Guild, VIP and title come from the session profile, not from this actor's record,
            // and are drawn only for actors with flag bit 1.
            EntryRecord v = GameSession.INSTANCE.getProfile();
            int yo = 5;
            // Labels stack upward from 5 px above the sprite's top, and each drawn line moves
            // labelY up 23 px, so the guild sits lowest, then the name, then the title.
            int labelY = ny - boundsHeight - yo;

            if ((data.getFlags() & 1) != 0) {
                if (v.getGuildId() > 0) {
                    TextRenderer.drawOutlinedText(g, "[" + v.getGuildName() + "]", nx,
                            labelY, HorizontalAlign.Center,
                            VerticalAlign.Bottom,
                            -14284487,
                            -1822209, 18);
                    labelY -= 23;
                }
            }

            if ((data.getFlags() & 1) != 0) {
                if (v.getVipLevel() > 0) {
                    Drawable iconDrawable = getNumberDrawable((int) v
                            .getVipLevel());
                    // The 28 by 17 icon sits just left of the centred name, which moves 14 px
                    // right to make room: with nx 100 and nameWidth 60, the icon spans x 55 to 83
                    // and the name 84 to 144.
                    iconDrawable.setBounds(nx - (nameWidth >> 1) - 15, labelY
                                    - 15, nx + 13 - (nameWidth >> 1),
                            labelY + 2);
                    iconDrawable.draw(g);
                    TextRenderer.drawOutlinedText(g, data.getName(), nx + 14, labelY,
                            HorizontalAlign.Center,
                            VerticalAlign.Bottom,
                            -16770486,
                            -16711696, 18);
                } else {
                    TextRenderer.drawOutlinedText(g, data.getName(), nx, labelY,
                            HorizontalAlign.Center,
                            VerticalAlign.Bottom,
                            -16770486,
                            -16711696, 18);
                }
                labelY -= 23;
            } else {
                TextRenderer.drawOutlinedText(g, data.getName(), nx, labelY,
                        HorizontalAlign.Center, VerticalAlign.Bottom,
                        -14545911,
                        -983296, 18);
            }
            if ((data.getFlags() & 1) != 0) {
                // Title levels 1 to 10 map to levelTitles entries 0 to 9; other values draw no
                // title.
                if (v.getTitleLevel() > 0 && v.getTitleLevel() < 11) {
                    String name = RankPanel2.levelTitles[v
                            .getTitleLevel() - 1];

                    TextRenderer.drawOutlinedText(g, name, nx, labelY,
                            HorizontalAlign.Center,
                            VerticalAlign.Bottom,
                            -14545911,
                            -983296, 18);
                }
            }
        }

        // draw effect animation
        if (effect != null) {
            effect.draw(g, nx, ny);
        }
        {
            if (this == GameScene.getInstance().getHero()) {
                GameScene.getInstance().drawFloatingTexts(g, nx);
            }
        }
    }

    /**
     * true plays the walk animation in place, so isStanding becomes true; false stops the actor
     * and clears the target.
     */
    public final void setWalking(boolean walking) {
        setMoveState(walking ? MOV_MASK_WALKING : (byte) 0);
    }

    /** direction flags */
    protected static final byte MOV_MASK_LEFT = 0x01;
    protected static final byte MOV_MASK_RIGHT = 0x02;
    protected static final byte MOV_MASK_UP = 0x04;
    protected static final byte MOV_MASK_DOWN = 0x08;
    protected static final byte MOV_MASK_WALKING = 0x10;

    public final byte getFacing() {
        return facing;
    }

    /**
     * Only the first matching direction, in the order left, right, up, down, picks the animation
     * and facing; the final OR then keeps the whole mask, so RIGHT|DOWN (0x0A) still moves
     * diagonally. Sequence 1 is restarted only when another sequence is playing, so repeated calls
     * do not reset the walk cycle.
     */
    public void setMoveState(byte movement) {
        moveState = 0;
        if ((movement & MOV_MASK_LEFT) != 0) {
            if ((moveState & MOV_MASK_RIGHT) != 0) {
                moveState -= MOV_MASK_RIGHT;
            }
            facing = 0;
            if (player != null) {
                // Left sets bit 0x2 in the player flags, which AnimPlayer also reads as
                // ORT_FLIP_HORIZONTAL, so left-facing frames draw mirrored; right clears it.
                player.setLooping(facing == 0);
                if (player.position != 1) {
                    player.play(1, 0);
                }
            }
        } else if ((movement & MOV_MASK_RIGHT) != 0) {
            if ((moveState & MOV_MASK_LEFT) != 0) {
                moveState -= MOV_MASK_LEFT;
            }
            facing = 1;
            if (player != null) {
                player.setLooping(facing == 0);
                if (player.position != 1) {
                    player.play(1, 0);
                }
            }
        } else if ((movement & MOV_MASK_UP) != 0) {
            if ((moveState & MOV_MASK_DOWN) != 0) {
                moveState -= MOV_MASK_DOWN;
            }
            if (player != null) {
                if (player.position != 1) {
                    player.play(1, 0);
                }
            }
        } else if ((movement & MOV_MASK_DOWN) != 0) {
            if ((moveState & MOV_MASK_UP) != 0) {
                moveState -= MOV_MASK_UP;
            }
            if (player != null) {
                if (player.position != 1) {
                    player.play(1, 0);
                }
            }
        } else if (movement == 0) {
            // Stopping returns to idle sequence 0 and drops the target.
            moveState = 0;
            if (player != null && player.position != 0) {
                player.play(0, 0);
            }
            targetX = -100;
            targetY = -100;
        } else if (movement == MOV_MASK_WALKING) {
            // update skips movement for exactly this mask, so sequence 4 plays while the actor
            // stays put.
            moveState = MOV_MASK_WALKING;
            if (player != null && player.position != 4) {
                player.play(4, 0);
            }
            targetX = -100;
            targetY = -100;
        }
        moveState |= movement;
    }

    /**
     * x and y are screen pixels. A 10 px dead zone around the actor's screen position decides each
     * axis: with the actor at screen (200, 300), a tap at (250, 295) gives RIGHT only, while (250,
     * 340) gives RIGHT|DOWN. A tap inside the zone stops the actor and runs handleIdle at once.
     */
    public void moveTo(int x, int y) {
        final int sltRx = 10;
        // sprite position on screen
        int screenX = posX - Camera.instance.getOffsetX();
        int screenY = posY - Camera.instance.getOffsetY();
        int direction;
        if (x > screenX + sltRx) {
            direction = MOV_MASK_RIGHT;
            if (y > screenY + sltRx) {
                direction |= MOV_MASK_DOWN;
            } else if (y < screenY - sltRx) {
                direction |= MOV_MASK_UP;
            }
        } else if (x < screenX - sltRx) {
            direction = MOV_MASK_LEFT;
            if (y > screenY + sltRx) {
                direction |= MOV_MASK_DOWN;
            } else if (y < screenY - sltRx) {
                direction |= MOV_MASK_UP;
            }
        } else if (y > screenY + sltRx) {
            direction = MOV_MASK_DOWN;
        } else if (y < screenY - sltRx) {
            direction = MOV_MASK_UP;
        } else {
            direction = 0;
        }
        setMoveState((byte) direction);
        if (direction > 0) {
            // The target is stored in world pixels by adding the camera offset back.
            setTarget(Camera.instance.getOffsetX() + x, Camera.instance.getOffsetY() + y);
            attacking = true;
            ConfirmListener.suppressed = false;
            ConfirmListener.lastCode = 0;
            // Starting a hero move closes the sit-down view when training still has time left, and
            // sets the main panel state to 1.
            if (this == GameScene.getInstance().getHero()) {
                if (SitDownPanel.INSTANCE
                        .hasChild(TrainPanel.instance)
                        && TrainPanel.instance
                        .hasRemaining()) {
                    SitDownPanel.INSTANCE
                            .showSitDown(false);
                }
                MenuManager.INSTANCE
                        .getMainPanel()
                        .setState((byte) 1);
            }
        } else {
            attacking = false;
            handleIdle();
        }
    }

    /**
     * Treats x and y as screen coordinates, exactly like moveTo.
     */
    public final void setPosition(int x, int y) {
        moveTo(x, y);
    }

    public final ActorData getData() {
        return data;
    }

    public final ActorData getInfo() {
        return getData();
    }

    public final void setPosX(int posX) {
        this.posX = posX;
    }

    public final byte getStatus() {
        return status;
    }

    public final void setPosY(int posY) {
        this.posY = posY;
    }

    /**
     * The axis with the larger distance, compared in tens of pixels, moves 10 px per update, and
     * the other axis is scaled to keep the path straight: dx 30 and dy 100 give steps of 3 and 10.
     * A scaled step that rounds to 0 becomes 1 only when that axis is more than 7 px away, so dx 5
     * and dy 200 leave x at 0, and updateMovement drops the x bit.
     */
    protected final void computeSpeed() {
        int dx = Math.abs(posX - targetX);
        int dy = Math.abs(posY - targetY);
        if ((dx / 10) < (dy / 10)) {
            moveStepY = 10;
            moveStepX = (byte) (moveStepY * dx / dy);
            if (dx > 7 && moveStepX <= 0) {
                moveStepX = 1;
            }
        } else {
            moveStepX = 10;
            moveStepY = (byte) (moveStepX * dy / dx);
            if (dy > 7 && moveStepY <= 0) {
                moveStepY = 1;
            }
        }
    }

    @Override
    public final int getX() {
        return posX;
    }

    @Override
    public final int getY() {
        return posY;
    }

    public final boolean isMoving() {
        return moveState != 0 && moveState != MOV_MASK_WALKING;
    }

    public final boolean isStanding() {
        return moveState == MOV_MASK_WALKING;
    }

    /**
     * Steps are recomputed from the current distance on each call, so the direction re-aims at the
     * target as the actor approaches. An axis whose step is 0 loses its direction bit; once the
     * actor is strictly within 15 px of the target on both axes, moveState becomes 0 and the
     * trailing handleIdle call runs the arrival actions.
     */
    public void updateMovement() {
        computeSpeed();
        int x = posX - spriteWidth / 2;
        int y = posY - spriteHeight;
        // the scene size lookups below have no effect on the movement
        if ((moveState & MOV_MASK_LEFT) != 0) {
            if (moveStepX > 0) {
                x -= moveStepX;
                GameScene.getInstance().getSceneSize();
                GameScene.getInstance().getSceneSize();
            } else {
                moveState -= MOV_MASK_LEFT;
            }
        } else if ((moveState & MOV_MASK_RIGHT) != 0) {
            if (moveStepX > 0) {
                x += moveStepX;
                GameScene.getInstance().getSceneSize();
                GameScene.getInstance().getSceneSize();
            } else {
                moveState -= MOV_MASK_RIGHT;
            }
        }

        if ((moveState & MOV_MASK_UP) != 0) {
            if (moveStepY > 0) {
                y -= moveStepY;
                GameScene.getInstance().getSceneSize();
                GameScene.getInstance().getSceneSize();
            } else {
                moveState -= MOV_MASK_UP;
            }
        } else if ((moveState & MOV_MASK_DOWN) != 0) {
            if (moveStepY > 0) {
                y += moveStepY;
                GameScene.getInstance().getSceneSize();
                GameScene.getInstance().getSceneSize();
            } else {
                moveState -= MOV_MASK_DOWN;
            }
        }

        posX = x + spriteWidth / 2;
        posY = y + spriteHeight;

        if (posX > targetX - 15 && posX < targetX + 15 && posY > targetY - 15
                && posY < targetY + 15) {
            moveState = 0;
        }
        // Walking the hero to within 50 px of the role shown in the info panel closes that panel.
        if (this == GameScene.getInstance().getHero()) {
            if (PlayerInfoPanel.instance
                    .isOpen()) {
                int px = PlayerInfoPanel.instance
                        .getRole().posX;
                int py = PlayerInfoPanel.instance
                        .getRole().posY;
                if (posX > px - 50 && posX < px + 50 && posY > py - 50
                        && posY < py + 50) {
                    PlayerInfoPanel.instance
                            .close();
                }
            }
        }
        handleIdle();

    }

    /**
     * Called once per frame: advances the animation, advances the effect or releases it once its
     * cycle has ended, and steps movement only for directional masks.
     */
    @Override
    public void update() {
        if (player != null) {
            player.advance();
        }

        // update effect
        if (effect != null) {
            if (effect.isFinished()) {
                effect.release();
                effect = null;
            } else {
                effect.advance();
            }
        }

        // update movement
        if (moveState > 0 && moveState != MOV_MASK_WALKING) {
            updateMovement();
        }

        // Only the x axis is compared: with homeX 800, any hero x above 650 sends the request,
        // whether the hero is left or right of the actor.
        if (status == 0
                && (data.getFlags() & 2) != 0
                && GameScene.getInstance()
                .getHero().posX > homeX - 150) {
            Logger.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>>");
            // status becomes 2 so the request goes out once; the hero stops, targets this actor,
            // has its home saved into the scene and takes this actor's homeY.
            if (!AutoBattleScreen.instance.isActive()) {
                status = 2;
                SitDownPanel.INSTANCE.hideButton();
                setMoveState((byte) 0);
                GameScene.getInstance().getHero().setMoveState((byte) 0);
                GameScene.getInstance().getHero().setTarget(-100, -100);
                GameScene.getInstance().getHero().target = this;

                GameScene.getInstance().savedHomeX = GameScene.getInstance()
                        .getHero().homeX;
                GameScene.getInstance().savedHomeY = GameScene.getInstance()
                        .getHero().homeY;
                GameScene.getInstance().getHero().homeY = homeY;
                AutoBattleScreen.battleMode = 0;

                ConnectionHelper.sendWithValue((short) 24577, (short) 24578);
                AutoBattleScreen.bgmPlaying = true;

                Packet packet = Packet.newOutgoing((short) 24577);
                // self is the same object as data, so request type 3, set after prepare(), is part
                // of the body written to the packet.
                ActorData self = data;
                self.prepare();
                data.setRequestType(3);

                packet.writeBody(self);
                GameEngine.getInstance().getConnection().send(packet);
            }

        }
    }
}
