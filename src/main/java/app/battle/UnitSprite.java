/*
 * Holds one battle unit's on-screen state and draws it. init places the unit by its type code and
 * builds its sprite, bars and shield. update runs once per frame to advance animations, buffs, the
 * arcing move, the shake offsets and the queued timeline events. draw, drawAura and drawEffects
 * paint the unit relative to a camera offset. Callers poll hasArrived, isSpriteFinished,
 * isOverlayFinished and isSlotsClear to sequence actions, and those polls also restart or free
 * finished state; after release, update does nothing.
 */
package app.battle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import game.drawable.DrawableLoader;

import app.profile.PlayerProfile;

import app.sprite.frame.AnimPlayer;

import app.scene.SceneManager;

import app.overlay2.HorizontalAlign;

import app.overlay2.TextRenderer;

import app.overlay2.VerticalAlign;

public final class UnitSprite {
	private final byte hitFrames = 6;
	private final byte cycleFrames = 60;
	private final byte halfCycle = 30;
	
	// ==================
	// bar
	private static Drawable hpBarBack = DrawableLoader.loadDrawable("background_hp_bar");
	private static Drawable hpBarFront = DrawableLoader.loadDrawable("foreground_hp_bar");
	private static Drawable spBarBack = DrawableLoader.loadDrawable("background_hp_bar");
	private static Drawable spBarFront1 = DrawableLoader.loadDrawable("foreground_sp_bar_1");
	private static Drawable spBarFront2 = DrawableLoader.loadDrawable("foreground_sp_bar_2");
	/**
	 * 0 when star is at most 100, drawing one fill over a background; 1 above 100, drawing the
	 * first fill at full width with a second fill over it for the excess.
	 */
	private byte spBarType;
	// ==================
	
	private PlayerProfile unitData;
	private AnimPlayer sprite;
	private boolean ready;
	private boolean moving;
	private int moveDx;
	private int moveDy;
	private byte moveSteps;
	private byte moveStep;
	private int targetX;
	private int targetY;
	private boolean arrived;
	private boolean shakeLeft;
	private boolean shakeRight;
	private byte shakeStep;
	
	/**
	 * Ring of queued timeline events; slotCount is the next write index, and isSlotsClear empties
	 * the whole ring once every entry is finished.
	 */
	private TimelineEvent[] slots = new TimelineEvent[10];
	private int slotCount;
	private ArrayList buffs = new ArrayList();
	
	private AnimPlayer auraEffect;
	private boolean auraActive;
	private AnimPlayer overlayEffect;
	private boolean overlayActive;
	private boolean shieldOn;
	private AnimPlayer shieldEffect;
	
	// 位置
	private int posX;
	private int posY;
	private int homeX;
	private int homeY;
	
	// 血条数据
	private byte hpBarLength;
	private byte spBarLength;
	
	private int spriteHeight;
	private int spriteWidth;
	
	// 0-活动状态
	// 1-消失
	private byte mode;
	public final void setAlternate() {
		mode = 1;
	}
	
	private byte side;
	public final byte getSide() {
		return side;
	}
	/**
	 * @hidden
	 */
	public UnitSprite(PlayerProfile unitData) {
		this.unitData = unitData;
	}
	
	/**
	 * @hidden
	 */
	public final void init() {
		int code = unitData.getTypeCode();
		// Type codes below 10 are side 0, with column code / 3 and row code % 3; codes from 10 up
		// use the same split on code - 10 with slotPositions. For example, code 7 gives slotIds[2]
		// and slotDepths[1], and code 14 gives slotPositions[1] and slotDepths[1].
		if (code < 10) {
			posX = BattleScene.slotIds[code / 3];
			posY = BattleScene.slotDepths[code % 3];
			side = 0;
		} else {
			posX = BattleScene.slotPositions[(code - 10) / 3];
			posY = BattleScene.slotDepths[(code - 10) % 3];
			side = 1;
		}
		// The home position is what startShakeLeft and startShakeRight snap back to.
		homeX = posX;
		homeY = posY;
		
		sprite = new AnimPlayer(unitData.getLevel());
		sprite.play(2, 0);
		sprite.setLooping(side != 0);
        sprite.updateBounds();
        // Width and height are the absolute spans of bounds entries 0 to 2 and 1 to 3, and they
        // later place the bars, name and effects above the sprite.
        spriteHeight = Math.abs(sprite.bounds[3] - sprite.bounds[1]);
        spriteWidth = Math.abs(sprite.bounds[2] - sprite.bounds[0]);
		
		// The float cast keeps the fraction from truncating to 0; rank 450 of score 600 gives 0.75
		// * 60 = 45 px of the 60 px bar.
		hpBarLength = (byte)((unitData.getRank() / (float)unitData.getScore())*60);
		// Above 100 only the excess counts, so star 150 gives (150 - 100) * 60 / 100 = 30 px on
		// bar type 1, while star 80 gives 48 px on type 0.
		if (unitData.getStar() > 100) {
			spBarType = 1;
			spBarLength = (byte) ((unitData.getStar() - 100) * 60 / 100);
		} else {
			spBarType = 0;	
			spBarLength = (byte) ((unitData.getStar()) * 60 / 100);
		}
		// The shield starts at 100, one below the bar-type threshold, so star 100 has a shield but
		// a full type 0 bar.
		if (unitData.getStar() > 99) {
			setShield(true);
		} else {
			setShield(false);
		}
	}
	
	public final int getY() {
		return posY;
	}
	
	public final void setY(int y) {
		posY = y;
	}
	
	public final int getX() {
		return posX;
	}
	
	public final void setX(int x) {
		posX = x;
	}
	
	public final boolean isReady() {
		return ready;
	}
	
	public final void setReady(boolean ready) {
		this.ready = ready;
	}
	
	/**
	 * Ids of 0 or less are ignored, and an id that already has a buff keeps the existing one. The
	 * anchor argument only reaches a newly created effect.
	 */
	public final void addBuff(int functionID,byte anchor,boolean looping) {
		if (functionID > 0) {
			SpriteEffect buff = findBuff(functionID);
			if (buff == null) {
				buff = new SpriteEffect(functionID,anchor,looping);
				buff.setActive(true);
				buffs.add(buff);
			}
		}
	}
	
	public final void removeBuff(int functionID) {
		if (functionID > 0) {
			SpriteEffect buff = findBuff(functionID);
			if (buff != null) {
				buff.setActive(false);
				buffs.remove(buff);
			}
		}
	}
	
	/**
	 * Buffs are matched by comparing getAnimationId() with the id.
	 */
	private SpriteEffect findBuff(int functionID) {
		for (int index = 0, size = buffs.size(); index < size; index++) {
			SpriteEffect buff = (SpriteEffect) buffs.get(index);
			if (buff == null) {
				continue;
			}
			if (buff.getAnimationId() == functionID) {
				return buff;
			}
		}
		return null;
	}
	
	public final PlayerProfile getData() {
		return unitData;
	}
	
	public final void addEffect(TimelineEvent action) {
		// Once the count reaches 10, the next write wraps to slot 0 and overwrites it, so an
		// eleventh event replaces the first.
		if (slotCount >= 10) {
			slotCount = 0;
		}
		slots[slotCount] = action;
		slotCount++;
	}
	
	/**
	 * @hidden
	 */
	public final void update() {
		if (sprite == null) {
			return;
		}
		
		if (shieldOn && shieldEffect != null) {
			shieldEffect.advance();
		}
		sprite.advance();
		
		// Walking backwards lets remove(index) drop a finished buff without skipping the one after
		// it.
		for (int index = buffs.size() - 1; index >= 0; index--) {
			SpriteEffect buff = (SpriteEffect) buffs.get(index);
			buff.update();
			if (buff.done) {
				buffs.remove(index);
			}
		}
		
		if (moving) {
			boolean allDone = false;
			// Each step adds the per-step delta plus an arc. With 4 steps, moveSteps >> 1 is 2, so
			// steps 0 and 1 lift by 7 px and steps 2 and 3 drop by 7, and the two cancel out by
			// the end.
			if (moveStep < moveSteps) {
				posX += moveDx;
				posY += moveDy;
				if (moveStep < (moveSteps >> 1)) {
					posY -= 7;
				} else {
					posY += 7;
				}
				moveStep++;
				// Exact arrival ends the move on that step; otherwise the call after the last step
				// snaps to the target.
				if (posX == targetX && posY == targetY) {
					allDone = true;
				}
			} else {
				posX = targetX;
				posY = targetY;
				allDone = true;
			}
			if (allDone) {
				moving = false;
				arrived = true;
			}
		}
		
		
		if (overlayActive && overlayEffect != null) {
			overlayEffect.advance();
			if (overlayEffect.isFinished()) {
				overlayActive = false;
				overlayEffect.release();
				overlayEffect = null;
			}
		}
		
		if (auraActive && auraEffect != null) {
			auraEffect.advance();
			if (auraEffect.isFinished()) {
				auraActive = false;
				auraEffect.release();
				auraEffect = null;
			}
		}
		
		// shakeLeft wins over shakeRight when both are set. It is a 3-tick 5 px jolt: tick 1 moves
		// away (left for type codes below 10, right otherwise), and tick 3 moves back and ends it,
		// for a net move of zero.
		if (shakeLeft) {
			byte code = unitData.getTypeCode();
			shakeStep++;
			if (shakeStep == 1) {
				if (code < 10) {
					posX -= 5;
				} else {
					posX += 5;
				}
			} else if (shakeStep == 3) {
				if (code < 10) {
					posX += 5;
				} else {
					posX -= 5;
				}
				shakeStep = 0;
				shakeLeft = false;
			}
		} else if (shakeRight) {
			byte code = unitData.getTypeCode();
			// Ticks 1 to 3 move 10 px each for 30 px away, ticks 4 to 6 return the same 30 px, and
			// tick 7 ends the shake.
			shakeStep++;
			if (shakeStep < 4) {
				if (code < 10) {
					posX -= 10;
				} else {
					posX += 10;
				}
			} else if (shakeStep < 7) {
				if (code < 10) {
					posX += 10;
				} else {
					posX -= 10;
				}
			} else if (shakeStep == 7) {
				shakeStep = 0;
				shakeRight = false;
			}
		}
		
		// update slots
		if (slotCount > 0) {
			// When an event's advance returns true, the event in the next slot is activated and
			// advanced in the same tick, chaining events in slot order; slot 9 has no successor.
			for (int index = 0; index < slots.length; index++) {
				if (slots[index] != null && !slots[index].isFinished()) {
					if (slots[index].advance()) {
						if (index < slots.length - 1) {
							if (slots[index + 1] != null) {
								slots[index + 1].activate();
								slots[index + 1].advance();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * @hidden
	 */
	public final void draw(Canvas canvas, int offsetX, int offsetY) {
		// Layers are painted shield, sprite, sp bar, hp bar, name, buff icons and overlay, each
		// later one over the earlier.
		int screen_x = posX - offsetX;
		int screen_y = posY - offsetY;
		if (mode == 0) {
			if (shieldOn && shieldEffect != null) {
				shieldEffect.draw(canvas, screen_x, screen_y);
			}
			if (sprite != null) {
				sprite.draw(canvas, screen_x, screen_y);
			}
			// bar
			int offsetY2 = spriteHeight;
			// The sp bar is 6 px tall and 60 px wide, centred on screen_x and sitting right on the
			// sprite top.
			final Rect barbounds = new Rect(screen_x - 30,screen_y - offsetY2 - 6,screen_x + 30,screen_y - offsetY2);
			// Type 0 lays the first fill over the background; type 1 uses the full-width first
			// fill as the background for the second fill.
			if (spBarType == 0) {
				spBarBack.setBounds(barbounds);
				spBarBack.draw(canvas);
				if (spBarLength > 0) {
					barbounds.right = screen_x - 30 + spBarLength;
					spBarFront1.setBounds(barbounds);
					spBarFront1.draw(canvas);
				}
			} else {
				spBarFront1.setBounds(barbounds);
				spBarFront1.draw(canvas);
				if (spBarLength > 0) {
					barbounds.right = screen_x - 30 + spBarLength;
					spBarFront2.setBounds(barbounds);
					spBarFront2.draw(canvas);
				}
			}
			// The hp bar keeps the same 6 px height 7 px higher, leaving a 1 px gap above the sp
			// bar; its fill runs hpBarLength px from the left edge.
			barbounds.right = screen_x + 30;
			barbounds.top -= 7;
			barbounds.bottom = barbounds.top + 6;
			hpBarBack.setBounds(barbounds);
			hpBarBack.draw(canvas);
			if (hpBarLength > 0) {
				barbounds.right = screen_x - 30 + hpBarLength;			
				hpBarFront.setBounds(barbounds);
				hpBarFront.draw(canvas);
			}
			// name
			TextRenderer.drawOutlinedText(canvas, unitData.getTitle(), screen_x, screen_y - spriteHeight - 18 - 5, HorizontalAlign.Center, VerticalAlign.Bottom, 0xFF000000, 0xFFFFFFFF, 18);
			
			// draw function ICON
			for (int index = buffs.size() - 1; index >= 0; index--) {
				SpriteEffect buff = (SpriteEffect) buffs.get(index);
				if (buff != null) {
					buff.draw(canvas, screen_x, screen_y, spriteHeight);
				}
			}
			
			if (overlayActive) {
				if (overlayEffect != null) {
					overlayEffect.draw(canvas, screen_x, screen_y);
				}
			}
		} 
	}
	
	public final void drawAura(Canvas canvas, int offsetX, int offsetY) {
		int screen_x = posX - offsetX;
		int screen_y = posY - offsetY;
		if (mode == 0) {
			if (auraActive) {
				if (auraEffect != null) {
					// The aura is anchored on the sprite top, not its base.
					auraEffect.draw(canvas, screen_x, screen_y - spriteHeight);
				}
			}
		}
	}

	/**
	 * @hidden
	 */
	public final void drawEffects(Canvas canvas, int offsetX, int offsetY) {
		int screen_x = posX - offsetX;
		int screen_y = posY - offsetY;
		for (int index = 0; index < slots.length; index++) {
			if (slots[index] == null) {
				continue;
			}
			if (slots[index].isFinished()) {
				continue;
			}
			// Unfinished events are drawn 20 px above the sprite top and also get the sprite size
			// and side.
			slots[index].draw(canvas, screen_x, screen_y - spriteHeight - 20, spriteWidth, spriteHeight, side);
		}
	}
	
	public final boolean isSpriteFinished() {
		// A finished animation is restarted with the same play(2, 0) call that init uses, so the
		// sprite goes back to that animation after any other one ends.
		boolean done = sprite.isFinished();
		if (done) {
			sprite.play(2, 0);
		}
		return done;
	}
	
	/**
	 * @hidden
	 */
	public final void reset() {
		// Position is not restored here; only the ready, moving and arrived flags are cleared.
		ready = false;
		moving = false;
		arrived = false;
	}
	
	/**
	 * @hidden
	 */
	public final boolean isSlotsClear() {
		boolean done = true;
		for (int index = 0; index < slots.length; index++) {
			if (slots[index] == null) {
				continue;
			}
			if (slots[index].isFinished()) {
				continue;
			}
			done = false;
			break;
		}
		// Once every slot is null or finished, the ring is emptied and slotCount reset, so the
		// next addEffect writes slot 0.
		if (done) {
			slotCount = 0;
			for (int index = 0; index < slots.length; index++) {
				slots[index] = null;
			}
		}
		return done;
	}
	
	public final void startShakeLeft() {
		shakeLeft = true;
		shakeStep = 0;
		// Snapping home first keeps offsets from an earlier shake or move from adding up.
		posX = homeX;
		posY = homeY;
	}
	
	public final void startShakeRight() {
		shakeRight = true;
		shakeStep = 0;
		posX = homeX;
		posY = homeY;
	}

	/**
	 * stepX and stepY are per-step deltas, and destX and destY the target. The move always takes 4
	 * steps, so deltas of a quarter of the distance land exactly.
	 */
	public final void moveTo(int stepX, int stepY, int destX, int destY) {
		moveDx = stepX;
		moveDy = stepY;
		targetX = destX;
		targetY = destY;
		moveSteps = 4;
		moveStep = 0;
		moving = true;
	}
	
	public final boolean hasArrived() {
		return arrived;
	}
	
	/**
	 * @hidden
	 */
	public final void setOverlay(AnimPlayer overlay) {
		overlayEffect = overlay;
	}
	
	/**
	 * Activates only the first slot that is neither finished nor already active, one per call.
	 * Null slots are skipped.
	 */
	public final void triggerNextEffect() {
		if (slotCount > 0) {
			boolean done = false;
			for (int index = 0; index < slots.length; index++) {
				if (slots[index] == null) {
					continue;
				}
				if (slots[index].isFinished()) {
					continue;
				}
				if (slots[index].isActive()) {
					continue;
				}
				slots[index].activate();
				done = true;
				break;
			}
			if (done) {
				return;
			}
		}
	}
	
	public final void showOverlay() {
		overlayActive = true;
	}
	
	/**
	 * @hidden
	 */
	public final boolean isOverlayFinished() {
		// With no overlay set this reports finished; a finished overlay is released and cleared
		// here, as in update.
		boolean done = true;
		if (overlayEffect != null) {
			done = overlayEffect.isFinished();
			if (done) {
				overlayEffect.release();
				overlayEffect = null;
				overlayActive = false;
			}
		}
		return done;
	}
	
	/**
	 * @hidden
	 */
	public final void setAura(AnimPlayer aura) {
		auraEffect = aura;
	}
	
	public final void showAura() {
		auraActive = true;
	}
	
	/**
	 * @hidden
	 */
	public final void release() {
		if (shieldEffect != null) {
			shieldEffect.release();
		}
		// The unit's level is also the id given to AnimPlayer in init; when the scene manager
		// contains that id, the sprite is left unreleased. unitData is read here before it is
		// cleared below.
		if (!SceneManager.instance.containsId(unitData.getLevel())) {
			sprite.release();
		}
		shieldEffect = null;
		sprite = null;
		unitData = null;
	}

	public final void setShield(boolean on) {
		shieldOn = on;
		if (shieldOn) {
			// The shield player is created once and kept when the shield is turned off, so turning
			// it on again reuses it.
			if (shieldEffect == null) {
				shieldEffect = new AnimPlayer(254);
				shieldEffect.play(0, 0);
			}
		}
	}

	/**
	 * @hidden
	 */
	public final AnimPlayer getSprite() {
		return sprite;
	}
	
	public final void updateHpBar() {
		// Multiplying before dividing keeps integer math from truncating; rank 450 and score 600
		// give 27000 / 600 = 45 px.
		hpBarLength = (byte) (unitData.getRank() * 60 / unitData.getScore());
	}
	
	public final void clampValue() {
		// Star is capped at 200 so the type 1 fill peaks at (200 - 100) * 60 / 100 = 60 px, the
		// full bar.
		if (unitData.getStar() > 200) {
			unitData.setStar((short) 200);
		}
		if (unitData.getStar() > 100) {
			spBarType = 1;
			spBarLength = (byte) ((unitData.getStar() - 100) * 60 / 100);
		} else {
			spBarType = 0;	
			spBarLength = (byte) (unitData.getStar() * 60 / 100);
		}
	}
	
	public final byte getTypeCode() {
		return unitData.getTypeCode();
	}
}
