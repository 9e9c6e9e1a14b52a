package app.sprite;

import android.graphics.Rect;

/**
 * The view onto the map: the map point shown at the screen's top-left corner (the offset that
 * callers subtract from map coordinates to get screen coordinates, also read as getLeft and
 * getTop), kept inside the map sprite and left of the current stage's limit. Callers place it
 * by the map point to show in the middle.
 */
public final class Camera {

	public static final Camera instance = new Camera();

	/** The viewport size; a smaller map sprite is stretched to it. */
	public short minWidth;
	public short minHeight;

	/** The viewport on the screen. */
	public final Rect viewRect = new Rect();

	public int offsetX;
	public int offsetY;

	private int mapWidth;
	private int mapHeight;

	/** The right edge the view may reach: the stage id (a map x) or the map width. */
	private int stageLimit;

	private Camera() {
	}

	public final void setViewport(int w, int h) {
		minWidth = (short) w;
		minHeight = (short) h;
		viewRect.set(0, 0, w, h);
		clamp(offsetX, offsetY);
	}

	public final void setSprite(Sprite sprite) {
		mapWidth = sprite != null ? sprite.width : 0;
		mapHeight = sprite != null ? sprite.height : 0;
		stageLimit = mapWidth;
		clamp(offsetX, offsetY);
	}

	public final void setStageLimit(short stageId) {
		stageLimit = stageId;
		clamp(offsetX, offsetY);
	}

	/** Shows the map point (x, y) in the middle of the view, as far as the map allows. */
	public final void centerOn(int x, int y) {
		clamp(x - (minWidth >> 1), y - (minHeight >> 1));
	}

	public final void setOffset(int x, int y) {
		centerOn(x, y);
	}

	public final void setPosition(int x, int y) {
		centerOn(x, y);
	}

	private void clamp(int x, int y) {
		int right = Math.min(mapWidth, stageLimit) - minWidth;
		int bottom = mapHeight - minHeight;
		offsetX = Math.max(0, Math.min(x, right));
		offsetY = Math.max(0, Math.min(y, bottom));
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final int getX() {
		return offsetX;
	}

	public final int getY() {
		return offsetY;
	}

	public final int getLeft() {
		return offsetX;
	}

	public final int getTop() {
		return offsetY;
	}

	/** Whether the map rectangle (l, t, r, b) meets the view. */
	public final boolean intersects(int l, int t, int r, int b) {
		return r > offsetX && l < offsetX + minWidth && b > offsetY && t < offsetY + minHeight;
	}
}
