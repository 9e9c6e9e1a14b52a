/*
 * Plays a list of battles in order: loadCurrent builds a BattleField from sources[index], advance
 * ticks it each frame and, when its update reports the battle over, releases it and loads the next
 * record, and draw paints whichever field is current.
 */
package app.battle;

import android.graphics.Canvas;

import app.profile.GroupRecord;

public final class SpriteAnimator {
	private byte index = 0;
	private GroupRecord[] sources;
	private BattleField battleField;
	
	public SpriteAnimator(GroupRecord[] records) {
		sources = records;
	}
	/**
	 * @hidden
	 */
	final UnitSprite getUnit(byte slot) {
		return battleField.findUnit(slot);
	}

	final UnitSprite findSprite(byte slot) {
		return getUnit(slot);
	}

	/**
	 * @hidden
	 */
	final void loadCurrent() {
		// loadCurrent must run before advance or getUnit, since battleField starts null.
		battleField = new BattleField(sources[index]);
	}

	/**
	 * @hidden
	 */
	public final void draw(Canvas canvas, int offsetX, int offsetY) {
		if (battleField != null) {
			battleField.draw(canvas, offsetX, offsetY);
		}
	}

	/**
	 * @hidden
	 */
	final boolean advance() {
		if (battleField != null && battleField.running && !battleField.finished) {
			if (battleField.update()) {
				battleField.release();
				// On the last record nothing more is loaded and true is returned; with three
				// records, finishing index 2 ends the sequence while index stays at 2.
				if (index >= sources.length - 1) {
					return true;
				}
				index++;
				loadCurrent();
			}
		}
		return false;
	}
}
