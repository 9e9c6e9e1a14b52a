package app.sprite.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.image.cache.BitmapStore;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A frame animation read from data/a/&lt;id&gt;.s: modules are rectangles of the sheets
 * images/a/&lt;image&gt;.png, a frame places modules around the draw point, a group is a run of
 * frames with their durations, and a sequence (what AnimPlayer plays) names a group. Players share
 * one instance and count themselves in refCount.
 * <p>
 * File layout (big-endian): image count (byte) and ids (short); module count (short), each image
 * index (byte), x, y, w, h (short); frame count (short), each piece count (byte), each module
 * (short), dx, dy (short), orientation (byte); group count (short), each length (byte), each frame
 * (short) and duration in ticks (byte); sequence count (byte), each group (short).
 */
public final class Animation {

	public int refCount;

	private final int resId;
	private short[] imageIds;
	private byte[] moduleImage;
	private short[][] moduleRects;
	private OrientedBitmap[] modules;
	private short[][] pieceModule;
	private short[][] pieceX;
	private short[][] pieceY;
	private byte[][] pieceOrient;
	private short[][] groupFrames;
	private byte[][] groupDurations;
	private short[] sequences;

	public Animation(int resId) {
		this.resId = resId;
	}

	public final void read(DataInputStream in) throws IOException {
		imageIds = new short[in.readByte() & 0xff];
		for (int i = 0; i < imageIds.length; i++) {
			imageIds[i] = in.readShort();
		}
		int count = in.readShort();
		moduleImage = new byte[count];
		moduleRects = new short[count][4];
		for (int i = 0; i < count; i++) {
			moduleImage[i] = in.readByte();
			for (int j = 0; j < 4; j++) {
				moduleRects[i][j] = in.readShort();
			}
		}
		count = in.readShort();
		pieceModule = new short[count][];
		pieceX = new short[count][];
		pieceY = new short[count][];
		pieceOrient = new byte[count][];
		for (int i = 0; i < count; i++) {
			int n = in.readByte() & 0xff;
			pieceModule[i] = new short[n];
			pieceX[i] = new short[n];
			pieceY[i] = new short[n];
			pieceOrient[i] = new byte[n];
			for (int j = 0; j < n; j++) {
				pieceModule[i][j] = in.readShort();
				pieceX[i][j] = in.readShort();
				pieceY[i][j] = in.readShort();
				pieceOrient[i][j] = in.readByte();
			}
		}
		count = in.readShort();
		groupFrames = new short[count][];
		groupDurations = new byte[count][];
		for (int i = 0; i < count; i++) {
			int n = in.readByte() & 0xff;
			groupFrames[i] = new short[n];
			groupDurations[i] = new byte[n];
			for (int j = 0; j < n; j++) {
				groupFrames[i][j] = in.readShort();
				groupDurations[i][j] = in.readByte();
			}
		}
		sequences = new short[in.readByte() & 0xff];
		for (int i = 0; i < sequences.length; i++) {
			sequences[i] = in.readShort();
		}
	}

	/** Builds the modules on their sheets; a missing sheet leaves its modules undrawn. */
	public final void initialize() {
		modules = new OrientedBitmap[moduleRects.length];
		for (int i = 0; i < modules.length; i++) {
			Bitmap sheet = BitmapStore.getButton(imageIds[moduleImage[i] & 0xff]);
			if (sheet != null) {
				modules[i] = new OrientedBitmap();
				modules[i].setOrigin(moduleRects[i][0], moduleRects[i][1]);
				modules[i].setFrameSize(moduleRects[i][2], moduleRects[i][3]);
				modules[i].setBitmap(sheet);
			}
		}
	}

	/** Drops the sheets and the cache entry, so the next getAnimation loads it again. */
	public final void release() {
		BitmapStore.releaseAnimation(resId);
		if (modules != null) {
			for (OrientedBitmap m : modules) {
				if (m != null) {
					m.releaseBitmap();
				}
			}
		}
		for (short id : imageIds) {
			BitmapStore.releaseButton(id);
		}
	}

	public final boolean usesImage(int id) {
		for (short image : imageIds) {
			if (image == id) {
				return true;
			}
		}
		return false;
	}

	public final int getSequenceCount() {
		return sequences.length;
	}

	/** The group of a sequence, or -1. */
	public final int getGroupIndex(int sequence) {
		return sequence >= 0 && sequence < sequences.length ? sequences[sequence] : -1;
	}

	public final int getFrameCount(int group) {
		return group >= 0 && group < groupFrames.length ? groupFrames[group].length : 0;
	}

	public final int getFrameDuration(int group, int step) {
		return groupDurations[group][step];
	}

	public final void draw(Canvas canvas, int group, int step, int x, int y, int orient) {
		if (canvas == null || group < 0 || step < 0 || step >= getFrameCount(group)) {
			return;
		}
		int frame = groupFrames[group][step];
		for (int i = 0; i < pieceModule[frame].length; i++) {
			int o = pieceOrient[frame][i] ^ orient;
			OrientedBitmap m = modules[pieceModule[frame][i]];
			if (m != null) {
				int dx = (o & AnimPlayer.ORT_FLIP_HORIZONTAL) != 0 ? -pieceX[frame][i] : pieceX[frame][i];
				m.drawFrame(canvas, x + dx, y + pieceY[frame][i], o);
			}
		}
	}

	/** Bounds (left, top, right, bottom around the draw point) of one frame of a group. */
	public final void fillFrameBounds(int[] bounds, int group, int step, int orient) {
		bounds[0] = bounds[1] = bounds[2] = bounds[3] = 0;
		if (group < 0 || step < 0 || step >= getFrameCount(group)) {
			return;
		}
		int frame = groupFrames[group][step];
		int[] piece = new int[4];
		for (int i = 0; i < pieceModule[frame].length; i++) {
			fillModuleBounds(piece, pieceModule[frame][i], 0, pieceOrient[frame][i] ^ orient,
					pieceX[frame][i], pieceY[frame][i]);
			union(bounds, piece, i == 0);
		}
	}

	/** Bounds of every frame of a group, upright. */
	public final void fillGroupBounds(int[] bounds, int group, int step) {
		int[] frame = new int[4];
		for (int i = 0; i < getFrameCount(group); i++) {
			fillFrameBounds(frame, group, i, 0);
			union(bounds, frame, i == 0);
		}
	}

	/** Bounds of one module placed at (dx, dy); a horizontal flip mirrors it around the point. */
	public final void fillModuleBounds(int[] bounds, int module, int unused, int orient, int dx, int dy) {
		int w = moduleRects[module][2];
		int h = moduleRects[module][3];
		if ((orient & AnimPlayer.ORT_FLIP_HORIZONTAL) != 0) {
			bounds[0] = -dx - w;
			bounds[2] = -dx;
		} else {
			bounds[0] = dx;
			bounds[2] = dx + w;
		}
		bounds[1] = dy;
		bounds[3] = dy + h;
	}

	private static void union(int[] into, int[] b, boolean first) {
		if (first) {
			System.arraycopy(b, 0, into, 0, 4);
		} else {
			into[0] = Math.min(into[0], b[0]);
			into[1] = Math.min(into[1], b[1]);
			into[2] = Math.max(into[2], b[2]);
			into[3] = Math.max(into[3], b[3]);
		}
	}
}
