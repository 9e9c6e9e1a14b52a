/*
 * Base for sprites. load turns a sprite id into a BitmapSprite: if data/m/<id>.s opens, it
 * composes the image through ComposedSprite, and otherwise it decodes images/m/<id>.png directly.
 * The class also holds optional parts. initParts places them in a column near the right edge, each
 * with its own animation from frame set 274. drawParts draws the parts that fall inside the camera
 * and advances all of them. hitTest finds the part under a point using a 96 by 150 box.
 */
package app.sprite;

import android.graphics.Canvas;

import app.image.cache.BitmapStore;
import app.sprite.frame.AnimPlayer;

import com.game.app.AssetFileLoader;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class Sprite {

	private byte spawnCount = 3;

	/** 角色命中宽度,用于命中判断 */
	private int hitWidth = 96;

	/** 角色命中高度,用于命中判断 */
	private int hitHeight = 150;

	protected short width;

	protected short height;
	
	// 部件的位置信息
	private short[] partX;
	private short[] partY;

	/** 角色身上的部件动画 */
	private AnimPlayer[] partSprites;

	/** 部件数量 */
	private byte partCount;

	/** 角色id */
	protected short spriteId;

	Sprite(short spriteId) {
		this.spriteId = spriteId;
	}

	public static Sprite load(int spriteId) {
		Sprite sprite = null;

		// 自绘图片
		DataInputStream ds = null;

		try {
			ds = AssetFileLoader.openFile("data/m/" + spriteId + ".s");
			// An IOException anywhere in this block leaves sprite null, so callers receive null
			// for unreadable data.
			if (ds == null) {
				sprite = loadBitmapSprite(spriteId, spriteId);
			} else {
				ComposedSprite cmpSprite = new ComposedSprite((short) spriteId);
				cmpSprite.readData(ds);
				// The stream is closed and nulled here so that finally does not close it a second
				// time.
				ds.close();
				ds = null;
				cmpSprite.loadImages();
				sprite = new BitmapSprite((short) spriteId, cmpSprite.render());
				cmpSprite.release();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (ds != null) {
				try {
					ds.close();
				} catch (IOException err) {
					err.printStackTrace();
				}
			}
		}

		return sprite;
	}

	/**
	 * 加载完整的图片作为人物
	 */
	private static Sprite loadBitmapSprite(int id, int imgIndex) {

		DataInputStream is = AssetFileLoader.openFile("images/m/" + imgIndex + ".png");

		Sprite sprite = null;
		try {
			if (is != null) {
				sprite = new BitmapSprite((short) id, BitmapStore.decodeBitmap(is));
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sprite;
	}

	/**
	 * 判断是否命中人物身上的部件,返回命中部件的序号,未命中返回-1
	 */
	public final byte hitTest(int x, int y) {
		if (partCount > 0) {
			for (byte i = 0; i < partCount; i++) {
				// The box test is strict, and the first matching part wins. For a part at x 500,
				// only x values 453 through 547 hit.
				if (x > partX[i] - (hitWidth >> 1) && x < partX[i] + (hitWidth >> 1)) {
					if (y > partY[i] - (hitHeight >> 1) && y < partY[i] + (hitHeight >> 1))
						return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 初始化部件个数,每个部件的位置
	 * 
	 * @param partCount
	 *            人物身上部件个数
	 */
	public final void initParts(byte partCount) {

		// 角色身上部件个数
		this.partCount = partCount;

		// 初始化信息
		if (this.partCount > 0) {
			partX = new short[this.partCount];
			partY = new short[this.partCount];
			partSprites = new AnimPlayer[this.partCount];
			for (int i = 0; i < this.partCount; i++) {
				// Every part shares one x: width minus half the hit width minus 5. For example,
				// width 400 gives 347.
				partX[i] = (short) (width - (hitWidth >> 1) - 5);
				partSprites[i] = new AnimPlayer(274);
				partSprites[i].play(0, 0);
			}
			// A single part sits at y 330; several parts are stacked 100 apart from y 230 (230,
			// 330, 430, and so on).
			if (this.partCount == 1) {
				partY[0] = 330;
			} else {
				for (int i = 0; i < this.partCount; i++) {
					partY[i] = (short) (230 + i * 100);
				}
			}
		}
	}

	public abstract void draw(Canvas g);

	public abstract void release();

	public final void drawParts(Canvas g) {
		short centerX;
		short centerY;
		for (int i = 0; i < partCount; i++) {
			centerX = partX[i];
			centerY = partY[i];
			if (Camera.instance.intersects(centerX - (hitWidth >> 1), centerY - (hitHeight >> 1), centerX + (hitWidth >> 1), centerY + (hitHeight >> 1))) {
				partSprites[i].draw(g, centerX - Camera.instance.offsetX, centerY - Camera.instance.offsetY);
			}
			// Parts are advanced even when off camera, so their animations keep running while
			// unseen.
			partSprites[i].advance();
		}
	}

	public final short[] getLabelPosition() {
		if (partCount > 0) {
			// The label sits 40 pixels below the first part's centre; the method returns null when
			// there are no parts.
			return new short[] { partX[0], (short) (partY[0] + 40) };
		}
		return null;
	}

	public final int getWidth() {
		return this.width;
	}
}
