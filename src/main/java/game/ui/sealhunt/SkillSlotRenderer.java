/*
 * Draws one seal slot, in the bag grid or on an actor page. Kind 1 draws a shared lock bitmap, a
 * slot holding an item plays an AnimPlayer built from the item's weight, and any other slot draws
 * nothing. index names the slot group and is sent with merges.
 */
package game.ui.sealhunt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.blocks2.Enchantment;
import app.image.cache.BitmapStore;
import app.overlay2.Overlay;
import app.sprite.frame.AnimPlayer;
import ui.widget.Component;

final class SkillSlotRenderer extends Overlay {
	Enchantment skill = null;
	byte index = 0;
	AnimPlayer icon = null;
	static Bitmap lockBitmap = null;
	SkillSlotRenderer(Enchantment enchantment, byte idx) {
		this.setData(enchantment);
		this.index = idx;
		this.width = 64;
		this.height = 64;
	}

	@Override
	public final void reset() {
		if (icon != null) {
			icon.advance();
		}
	}
	@Override
	public final void draw(Canvas g, Component component) {
		if (skill != null) {
			Rect rect = component.getBounds();
			if (skill.getKind() == 1) {
				g.drawBitmap(lockBitmap, null, rect, null);
			} else if (icon != null) {
				icon.draw(g, rect.centerX(), rect.centerY());
			}
		}
	}
	final void setData(Enchantment enchantment) {
		// A null argument leaves the previous skill and icon untouched.
		if (enchantment != null) {
			if (enchantment.getKind() == 1) {
				icon = null;
				// Loaded on the first locked slot; draw can rely on it, because skill is set only
				// here and only after this load.
				if (lockBitmap == null) {
					lockBitmap = BitmapStore.getBackground(117);
				}
			} else if (enchantment.getItem() != null) {
				// A new player is made on every call, so a refresh restarts the animation.
				icon = new AnimPlayer(enchantment.getItem().getWeight());
				icon.play(0, 0);
			} else {
				icon = null;
			}
			this.skill = enchantment;
		}
	}
}
