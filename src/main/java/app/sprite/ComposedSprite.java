/*
 * Builds one bitmap from pieces of several source images described by a binary stream. readData
 * fills three tables: pieces (a source image index and rectangle), plans (lists of pieces with
 * offsets and flip flags) and entries (a plan placed at a position). loadImages then decodes each
 * listed image, render draws every entry onto a fresh ARGB bitmap, and release drops the tables
 * and recycles the source images. The calls must come in that order, because render reads the
 * arrays and bitmaps the earlier calls fill.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.image.cache.BitmapStore;

import com.game.app.AssetFileLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 一个由不同的块组成可复用的Sprite精灵
 * 
 */
final class ComposedSprite extends Sprite {

	/** 图片id数组 */
	private short[] imageIds;

	private Bitmap[] bitmaps;

	/** 整个图片切片个数 */
	private short pieceCount;

	// 整个图片最基本的切割区域
	private byte[] pieceBitmapIndex;
	private short[] pieceSrcX;
	private short[] pieceSrcY;
	private short[] pieceWidth;
	private short[] pieceHeight;

	/** 组合方案内容数量 */
	private byte[] partCounts;

	/** 组合方案的具体组成 */
	private short[][] partIndex;
	private short[][] partDx;
	private short[][] partDy; // 偏移
	private byte[][] partFlags; // 翻转

	private short entryCount;
	private byte[] entryGroup;
	private short[] entryX;
	private short[] entryY;

	ComposedSprite(short spriteId) {
		super(spriteId);
	}

	public final void loadImages() {

		// Images load once, and only after readData has read the ids. Each id maps to
		// images/m/<id>.png; a file that does not open leaves a null slot, which render skips.
		if (this.bitmaps == null && imageIds != null) {
			this.bitmaps = new Bitmap[imageIds.length];

			InputStream ds;
			for (int i = 0; i < imageIds.length; i++) {
				ds = AssetFileLoader.openFile("images/m/" + (int) imageIds[i] + ".png");
				if (ds != null) {
					this.bitmaps[i] = BitmapStore.decodeBitmap(new DataInputStream(ds));
				}
				if (ds != null) {
					try {
						ds.close();
					} catch (IOException err) {
					}
				}
			}
		}
	}

	/**
	 * Drawing goes through render, whose result Sprite.load wraps in a BitmapSprite.
	 */
	@Override
	public final void draw(Canvas g) {
	}

	final void readData(DataInputStream ds) throws IOException {

		// Width and height are read even when the flag is false. In that case every table stays
		// null and entryCount stays 0, so render loops over nothing.
		this.width = ds.readShort();
		this.height = ds.readShort();
		boolean composedSprite = ds.readBoolean();

		if (composedSprite == true) {

			// The image-id count is an unsigned byte (0 to 255), while the piece, plan and entry
			// counts are signed shorts.
			this.imageIds = new short[ds.readByte() & 0xff];
			for (int i = 0; i < imageIds.length; i++) {
				imageIds[i] = ds.readShort();
			}

			// 读取切片信息
			pieceCount = ds.readShort();
			pieceBitmapIndex = new byte[pieceCount];
			pieceSrcX = new short[pieceCount];
			pieceSrcY = new short[pieceCount];
			pieceWidth = new short[pieceCount];
			pieceHeight = new short[pieceCount];
			for (int i = 0; i < pieceCount; i++) {
				pieceBitmapIndex[i] = ds.readByte();
				pieceSrcX[i] = ds.readShort();
				pieceSrcY[i] = ds.readShort();
				pieceWidth[i] = ds.readShort();
				pieceHeight[i] = ds.readShort();
			}

			// 读取方案信息
			short planCount = ds.readShort();
			partCounts = new byte[planCount];
			partIndex = new short[planCount][];
			partDx = new short[planCount][];
			partDy = new short[planCount][];
			partFlags = new byte[planCount][];
			for (int j = 0; j < planCount; j++) {
				// The part count is read as unsigned and stored in a byte; render masks it back,
				// so 200, stored as -56, reads as 200 again.
				short count = (short) (ds.readByte() & 0xFF);
				partCounts[j] = (byte) count;
				partIndex[j] = new short[count];
				partDx[j] = new short[count];
				partDy[j] = new short[count];
				partFlags[j] = new byte[count];
				for (int i = 0; i < count; i++) {
					partIndex[j][i] = ds.readShort();
					partDx[j][i] = ds.readShort();
					partDy[j][i] = ds.readShort();
					partFlags[j][i] = ds.readByte();
				}
			}

			// 读取组合信息
			entryCount = ds.readShort();
			entryGroup = new byte[entryCount];
			entryX = new short[entryCount];
			entryY = new short[entryCount];
			for (int i = 0; i < entryCount; i++) {
				entryGroup[i] = ds.readByte();
				entryX[i] = ds.readShort();
				entryY[i] = ds.readShort();
			}
		}
	}

	@Override
	public final void release() {
		this.imageIds = null;
		pieceBitmapIndex = null;
		pieceSrcX = null;
		pieceSrcY = null;
		pieceWidth = null;
		pieceHeight = null;
		pieceWidth = null;
		pieceHeight = null;

		// 组合方案释放
		partCounts = null;
		partIndex = null;
		partDx = null;
		partDy = null;
		partFlags = null;

		// 组合组件释放
		entryGroup = null;
		entryX = null;
		entryY = null;

		// Only the source images are recycled; the bitmap returned by render is separate and stays
		// usable.
		if (this.bitmaps != null) {
			for (Bitmap img : this.bitmaps) {
				if (img != null) {
					img.recycle();
				}
			}
			this.bitmaps = null;
		}
	}

	/**
	 * 将图片的块组合成一个单一的图像对象 <br>
	 * 1.根据方案将图像切成的小零件还原大零件 <br>
	 * 2.根据方案将组件还原成图片
	 * 
	 * @return 组合成一个图片
	 */
	public final Bitmap render() {
		// 最终重组的图片
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas g = new Canvas(bitmap);

		for (int i = 0; i < entryCount; i++) {
			final byte group = entryGroup[i];
			final short basePosX = entryX[i];
			final short basePosY = entryY[i];

			int drawCount = partCounts[group] & 0xFF;
			g.save();
			{
				for (int j = 0; j < drawCount; j++) {
					final short partIdx = partIndex[group][j];
					int deltaX = basePosX + partDx[group][j];
					int deltaY = basePosY + partDy[group][j];
					final short width = pieceWidth[partIdx];
					final short height = pieceHeight[partIdx];
					// The piece's image index is masked to 0 to 255 before it indexes bitmaps.
					final Bitmap img = bitmaps[pieceBitmapIndex[partIdx] & 0xFF];

					final short srcX = pieceSrcX[partIdx];
					final short srcY = pieceSrcY[partIdx];

					// 处理翻转
					byte flag = partFlags[group][j];

					short x = 0;
					short y = 0;

					g.save();
					{
						// Each transform pivots on (deltaX, deltaY). (x, y) is the piece corner
						// that the transform carries onto the pivot. For example, flag 3 on a
						// 10x20 piece uses x=10, y=20: the clip spans deltaX-10..deltaX and
						// deltaY-20..deltaY, and the 180-degree turn maps that onto
						// deltaX..deltaX+10 and deltaY..deltaY+20.
						switch (flag) {
						case 5:
							// 顺时针旋转90度
							g.rotate(90, deltaX, deltaY);
							x = 0;
							y = height;
							break;
						case 4:
							// 镜像后顺时针旋转90度
							g.scale(-1, 1, deltaX, deltaY);
							g.rotate(90, deltaX, deltaY);
							x = 0;
							y = 0;
							break;
						case 3:
							// 旋转180度
							g.rotate(180, deltaX, deltaY);
							x = width;
							y = height;
							break;
						case 2:
							// 镜像
							g.scale(-1, 1, deltaX, deltaY);
							x = width;
							y = 0;
							break;
						case 1:
							// 镜像后旋转180度
							g.scale(-1, 1, deltaX, deltaY);
							g.rotate(180, deltaX, deltaY);
							x = 0;
							y = height;
							break;
						case 6:
							// 顺时针旋转270度
							g.rotate(270, deltaX, deltaY);
							x = width;
							y = 0;
							break;
						case 7:
							// 镜像后顺时针旋转270度
							g.scale(-1, 1, deltaX, deltaY);
							g.rotate(270, deltaX, deltaY);
							x = width;
							y = height;
							break;
						default:
							x = 0;
							y = 0;
						}

						// The clip limits drawing to the piece's own size. The source image is
						// shifted by srcX and srcY, so its piece rectangle falls exactly inside
						// the clip.
						g.clipRect(deltaX - x, deltaY - y, width + (deltaX - x), height + (deltaY - y));
						// 绘制图片
						if (img != null) {
							g.drawBitmap(img, deltaX - x - srcX, deltaY - y - srcY, null);
						}
					}
					// Restoring here drops this piece's rotation, mirror and clip before the next
					// piece.
					g.restore();
				}
			}
		}
		return bitmap;
	}

}
