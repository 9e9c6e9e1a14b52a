/*
 * Holds one escort cart on the escort screen: its record, an animated sprite chosen by category, a
 * random vertical position, and a horizontal position kept in remaining, which SceneRenderer
 * advances and draws.
 */
package app.escort;

import android.graphics.Canvas;

import app.sprite.frame.AnimPlayer;
import app.serial.DetailRecord;

import java.util.Random;

public final class GuardEntry {
	
	static final short[] Y_RANGE = { 204, 375 };
	/**
	 * Shared by every entry, so entries built at the same moment still get different rows.
	 */
	private static Random random = new Random(System.currentTimeMillis());
	
	boolean charged;
	int remaining;
	
	DetailRecord info;
	AnimPlayer sprite;
	int yOffset;
	int height;
	int width;
	
	GuardEntry(final DetailRecord record) {
		this.info = record;
		sprite = new AnimPlayer(record.getCategory() + 318);
		sprite.play(0, 0);
		// nextInt(171) + 204 gives a y from 204 to 374, because the upper bound of nextInt is
		// exclusive.
		yOffset = random.nextInt(Y_RANGE[1] - Y_RANGE[0])
				+ Y_RANGE[0];
		computeRemaining();
		sprite.updateBounds();
		height = Math.abs(sprite.bounds[3] - sprite.bounds[1]);
		width = Math.abs(sprite.bounds[2] - sprite.bounds[0]);
	}
	
	final void computeRemaining() {
		int limit = 0;
		short cooldown = EscortScreen.cooldownTimes[info.getCategory()];
		// 按类别取时间上限(毫秒)
		switch (info.getCategory()) {
		case 0:
			limit = 10 * 60 * 1000;
			break;
		case 1:
			limit = 15 * 60 * 1000;
			break;
		case 2:
			limit = 20 * 60 * 1000;
			break;
		case 3:
			limit = 25 * 60 * 1000;
			break;
		case 4:
			limit = 30 * 60 * 1000;
			break;
		}

		// The time left before the category's limit, divided by its cooldown, sets the position.
		// For example, a limit of 600000 ms, a score of 120000 and a cooldown of 1000 give 480.
		remaining = (limit - info.getScore()) / cooldown;
	}
	
	final void draw(Canvas canvas) {
		// remaining is the x coordinate shifted right by 35, and the sprite's bottom sits at
		// yOffset + height.
		sprite.draw(canvas, remaining + 35, yOffset + height);
		sprite.advance();
	}
}
