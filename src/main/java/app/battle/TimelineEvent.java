/*
 * Carries one effect on a battle unit, built from a PlayerStats record whose primary type picks
 * the behaviour. queueFlagEvents turns a flag mask into such events, adds them to a UnitSprite and
 * triggers each one. After activate, advance is stepped once per call and draw renders the current
 * state until isFinished turns true. advance finds its target unit through BattleScene's animator
 * by the record's secondary type, so it needs a live BattleScene with a non-null animator. Type 0
 * changes the target's rank and floats a number upward, type 2 plays an animation beside the unit,
 * and types 1 and 3 apply a star value or a buff in one step and end on the next.
 */
package app.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.image.cache.BitmapStore;
import app.sprite.frame.AnimPlayer;
import app.profile.PlayerStats;
import app.overlay2.HorizontalAlign;
import app.overlay2.VerticalAlign;

import com.util.DigitRenderer;

/**
 * An event applied to a unit during battle: a floating number for type 0,
 * an animation for type 2, and stat or buff changes for types 1 and 3.
 */
public final class TimelineEvent {
    /**
     * -1 means not yet set; the first draw fixes it to that call's x, so the event keeps that x
     * even if the unit later moves.
     */
    private short baseX = -1;
    /**
     * Width of the type 2 animation's bounds, measured when it is created, and used to place it
     * beside the unit.
     */
    private int width;
    /**
     * Rise of the floating number: +12 on phases 1 and 2, +6 on 3 and 4, +3 on 6 and 7, 42 in
     * total, which fits in a byte.
     */
    private byte yOffset;
    private AnimPlayer sprite;
    /**
     * Incremented by advance; each type reads it as its own step counter.
     */
    private byte phase;
    private boolean active;
    private boolean finished;
    private PlayerStats event;
    /**
     * Placement mode for type 2; count 2 leaves it at its default of 0.
     */
    private byte layout;
    /**
     * Shared by all events and loaded on the first type 0 draw.
     */
    private static Bitmap iconFrame;
    private static Bitmap iconSheet;

    /**
     * Creates a new timeline event.
     * @param event Stats describing the event.
     */
    public TimelineEvent(PlayerStats event) {
        this.event = event;
    }

    /**
     * Creates and queues timeline events on the target unit, one for each set flag.
     * @param flags Effect flag bitmask.
     * @param target Target unit sprite.
     * @param power Value passed on to each created event.
     */
    public static void queueFlagEvents(short flags, UnitSprite target, int power) {
        // Each set bit makes one event aimed at the target with the same power, in the order of
        // the checks below; each is added and triggered at once. For example, flags 0x11 queue
        // counts 1 and then 3 and shake the scene.
        PlayerStats stats;
        if ((flags & 1) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(1);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
            // Only the 0x1 bit shakes the whole battle scene.
            BattleScene.getInstance().shake();
        }
        if ((flags & 0x10) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(3);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
        if ((flags & 8) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(5);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
            // The 0x8 bit also shakes the target to the right.
            target.startShakeRight();
        }
        if ((flags & 0x20) != 0) {
            // The 0x20 bit queues no event; it only shakes the target to the left.
            target.startShakeLeft();
        }
        if ((flags & 0x40) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(6);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
        if ((flags & 0x80) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(7);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
        if ((flags & 0x100) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(8);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
        if ((flags & 0x200) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(9);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
        if ((flags & 0x400) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(10);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
        if ((flags & 0x800) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            stats.setCount(11);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
        if ((flags & 0x1000) != 0) {
            stats = new PlayerStats();
            stats.initPrimaryType();
            // Uses count 9, the same count as the 0x200 bit.
            stats.setCount(9);
            stats.setSecondaryType(target.getTypeCode());
            stats.setBonus(power);
            target.addEffect(new TimelineEvent(stats));
            target.triggerNextEffect();
        }
    }

    /**
     * Draws the timeline event.
     * For type 0 events, renders the number with an icon next to it.
     * For type 2 events, draws the event's animation placed by its layout.
     * @param canvas Canvas to draw onto.
     * @param x Unit's screen x position.
     * @param y Unit's screen y position.
     * @param width Unit's sprite width.
     * @param height Unit's sprite height.
     * @param side Facing side of the unit; selects on which side the animation is placed.
     */
    public final void draw(Canvas canvas, int x, int y, int width, int height, byte side) {
        if (this.active) {
            // Fixed on the first active draw and kept after that.
            if (this.baseX < 0) {
                this.baseX = (short)x;
            }
            switch (this.event.getPrimaryType()) {
                case 0: {
                    short drawX = this.baseX;
                    int drawY = y - this.yOffset;
                    // Only iconSheet is tested, and both bitmaps are loaded together.
                    if (iconSheet == null) {
                        iconFrame = BitmapStore.getBackground(13);
                        iconSheet = BitmapStore.getBackground(6);
                    }
                    int count = this.event.getCount();
                    // A positive count, which lowers the rank in advance, takes digits from x 0 of
                    // the sheet and the icon at 26..52; zero or less takes digits from x 31 and
                    // the icon at 0..26.
                    if (count > 0) {
                        int right = DigitRenderer.drawNumber(canvas, iconSheet, 0, 25, 31, drawX, drawY, count, HorizontalAlign.Center, VerticalAlign.Top);
                        // A 26 by 27 icon placed from the value drawNumber returns, 28 to 2 pixels
                        // left of it.
                        Rect dst = new Rect(right - 28, drawY + 2, right - 2, drawY + 29);
                        Rect src = new Rect(26, 0, 52, 27);
                        canvas.drawBitmap(iconFrame, src, dst, BattleScene.textPaint);
                    } else {
                        int right = DigitRenderer.drawNumber(canvas, iconSheet, 31, 25, 31, drawX, drawY, count, HorizontalAlign.Center, VerticalAlign.Top);
                        Rect dst = new Rect(right - 28, drawY + 2, right - 2, drawY + 29);
                        Rect src = new Rect(0, 0, 26, 27);
                        canvas.drawBitmap(iconFrame, src, dst, BattleScene.textPaint);
                    }
                    break;
                }
                case 2:
                    if (this.sprite != null) {
                        int drawX = this.baseX;
                        // Starts 20 below the unit's bottom and is raised by part of its height:
                        // with height 90 it ends at y+50 for layouts 0 and 2, and at y+80 for
                        // layouts 1, 3 and 4.
                        int drawY = y + height + 20;
                        switch (this.layout) {
                            // Layouts 0 and 1 put the animation on the right for side 0 and on the
                            // left otherwise; layouts 2 and 3 mirror that, and layout 4 keeps
                            // baseX. With baseX 100, unit width 60 and animation width 40, side 0
                            // with layout 0 gives 100+30+20 = 150.
                            case 0:
                                if (side == 0) {
                                    drawX = this.baseX + width / 2 + this.width / 2;
                                } else {
                                    drawX = this.baseX - width / 2 - this.width / 2;
                                }
                                drawY -= height * 2 / 3;
                                break;
                            case 1:
                                if (side == 0) {
                                    drawX = this.baseX + width / 2 + this.width / 2;
                                } else {
                                    drawX = this.baseX - width / 2 - this.width / 2;
                                }
                                drawY -= height / 3;
                                break;
                            case 2:
                                if (side == 0) {
                                    drawX = this.baseX - width / 2 - this.width / 2;
                                } else {
                                    drawX = this.baseX + width / 2 + this.width / 2;
                                }
                                drawY -= height * 2 / 3;
                                break;
                            case 3:
                                if (side == 0) {
                                    drawX = this.baseX - width / 2 - this.width / 2;
                                } else {
                                    drawX = this.baseX + width / 2 + this.width / 2;
                                }
                                drawY -= height / 3;
                                break;
                            case 4:
                                drawY -= height / 3;
                                break;
                        }
                        this.sprite.draw(canvas, drawX, drawY);
                    }
                    break;
            }
        }
    }

    /**
     * Whether this event has finished its animation.
     * @return true if finished.
     */
    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Whether this event is currently active (visible and animating).
     * @return true if active.
     */
    public final boolean isActive() {
        return this.active;
    }

    /**
     * Activates this event so it begins rendering and advancing.
     */
    public final void activate() {
        this.active = true;
    }

    /**
     * State machine advance for the timeline event animation.
     * Applies value changes, buffs, animations or shields depending on event type.
     * @return true on a held frame, or when a type 1 or type 3 event ends.
     */
    public final boolean advance() {
        if (!this.active) {
            return false;
        }
        int hp;
        UnitSprite target;
        if (this.event.getPrimaryType() == 0) {
            // Looked up on every call, since the final phase reads the target again.
            target = BattleScene.getInstance().animator.getUnit(this.event.getSecondaryType());
            if (this.phase == 0) {
                // The new value is getRank() minus count, clamped to 0..getScore(). For
                // example, 50 - 12 gives 38, while a count of -20 with value 50 and height 60
                // gives 70, capped to 60.
                hp = target.getData().getRank() - this.event.getCount();
                if (hp <= 0) {
                    hp = 0;
                } else if (hp > target.getData().getScore()) {
                    hp = target.getData().getScore();
                }
                target.getData().setRank(hp);
                target.updateHpBar();
                // Power above 0 also changes a buff: with bit 0x1000 set, the buff in the low 12
                // bits is removed, so 0x1005 removes 5; otherwise that buff is added with the
                // tier.
                if (this.event.getPower() > 0) {
                    if ((this.event.getPower() & 0x1000) != 0) {
                        target.removeBuff(this.event.getPower() & 0xFFF);
                    } else {
                        target.addBuff(this.event.getPower() & 0xFFF, this.event.getTier(), true);
                    }
                }
                // The value change happens on the first call after activation, and that call
                // returns false.
                ++this.phase;
                return false;
            }
            if (this.phase < 3) {
                this.yOffset += 12;
            } else if (this.phase < 5) {
                this.yOffset += 6;
            } else {
                // Phase 5 returns true once, the held frame.
                if (this.phase == 5) {
                    ++this.phase;
                    return true;
                }
                if (this.phase < 8) {
                    this.yOffset += 3;
                } else if (this.phase == 15) {
                    this.active = false;
                    this.finished = true;
                    if (target.getData().getRank() <= 0) {
                        target.setAlternate();
                    }
                }
            }
            ++this.phase;
            return false;
        }
        if (this.event.getPrimaryType() == 2) {
            if (this.phase == 0) {
                // Counts 1 to 11 each pick an animation and most also pick a layout.
                switch (this.event.getCount()) {
                    case 1:
                        this.sprite = new AnimPlayer(19);
                        this.layout = 0;
                        break;
                    case 2:
                        this.sprite = new AnimPlayer(20);
                        break;
                    case 3:
                        this.sprite = new AnimPlayer(21);
                        this.layout = 1;
                        break;
                    case 4:
                        this.sprite = new AnimPlayer(23);
                        this.layout = 1;
                        break;
                    case 5:
                        this.sprite = new AnimPlayer(28);
                        this.layout = 4;
                        break;
                    case 6:
                        this.sprite = new AnimPlayer(27);
                        this.layout = 1;
                        break;
                    case 7:
                        this.sprite = new AnimPlayer(26);
                        this.layout = 0;
                        break;
                    case 8:
                        this.sprite = new AnimPlayer(22);
                        this.layout = 2;
                        break;
                    case 9:
                        this.sprite = new AnimPlayer(25);
                        this.layout = 2;
                        break;
                    case 10:
                        this.sprite = new AnimPlayer(24);
                        this.layout = 0;
                        break;
                    case 11:
                        this.sprite = new AnimPlayer(29);
                        this.layout = 0;
                        break;
                }
                this.sprite.play(0, AnimPlayer.FLAG_STATE_BEGIN);
                this.sprite.updateBounds();
                // Width comes from the bounds after updateBounds, as a positive value whatever the
                // order of the edges.
                this.width = Math.abs(this.sprite.bounds[2] - this.sprite.bounds[0]);
            } else {
                // Phase 4 returns true once and does not step the sprite.
                if (this.phase == 4) {
                    ++this.phase;
                    return true;
                }
                if (this.sprite != null) {
                    this.sprite.advance();
                }
                // The event ends on phase 10 even if the animation is still running, or earlier
                // when the animation finishes.
                if (this.phase == 10) {
                    if (this.sprite != null) {
                        this.sprite.release();
                        this.sprite = null;
                    }
                    this.active = false;
                    this.finished = true;
                } else if (this.sprite.isFinished()) {
                    this.sprite.release();
                    this.sprite = null;
                    this.active = false;
                    this.finished = true;
                }
            }
            ++this.phase;
            return false;
        }
        if (this.event.getPrimaryType() == 1) {
            if (this.phase == 0) {
                target = BattleScene.getInstance().animator.getUnit(this.event.getSecondaryType());
                // The count is stored as the star value, and clampValue runs before the shield
                // check, so the shield follows the clamped value.
                target.getData().setStar((short)this.event.getCount());
                target.clampValue();
                if (target.getData().getStar() > 99) {
                    target.setShield(true);
                } else {
                    target.setShield(false);
                }
            } else if (this.phase == 1) {
                this.active = false;
                this.finished = true;
                // A type 1 event always takes exactly two advance calls.
                return true;
            }
            ++this.phase;
            return false;
        }
        if (this.event.getPrimaryType() == 3) {
            if (this.phase == 0) {
                target = BattleScene.getInstance().animator.getUnit(this.event.getSecondaryType());
                if ((this.event.getPower() & 0x1000) != 0) {
                    target.removeBuff(this.event.getPower() & 0xFFF);
                } else {
                    // The last argument is true only when the count is 0, whereas type 0 always
                    // passes true.
                    target.addBuff(this.event.getPower() & 0xFFF, this.event.getTier(), this.event.getCount() == 0);
                }
            } else if (this.phase == 1) {
                this.active = false;
                this.finished = true;
                return true;
            }
            // Phase 0 falls through to the final return, so it returns false.
            ++this.phase;
        }
        // Any other primary type only returns false and is never marked finished here.
        return false;
    }
}
