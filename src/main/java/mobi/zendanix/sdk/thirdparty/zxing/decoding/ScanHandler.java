/*
 * Runs a decode loop across two threads: this handler runs on the main looper, and decodeHandler
 * runs on its own "decode" HandlerThread. The camera delivers one frame to decodeHandler, decode
 * runs ZXing on it and posts DECODED or FAILED back here. FAILED requests the next frame, while
 * DECODED passes the result to the host and ends the loop. CameraController must be initialised,
 * since get() is used directly, and its camera must be open, or no frame ever arrives.
 */
package mobi.zendanix.sdk.thirdparty.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import mobi.zendanix.sdk.thirdparty.zxing.ScanHost;
import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraController;

/**
 * 扫码：在解码线程上用 ZXing 解码预览帧，成功后在界面线程上交给 ScanHost.handleDecode，
 * 失败时取下一帧。
 */
public final class ScanHandler extends Handler {

	private static final int FRAME = 1;
	private static final int DECODED = 2;
	private static final int FAILED = 3;

	private final ScanHost host;

	private final HandlerThread decodeThread;

	private final Handler decodeHandler;

	private final MultiFormatReader reader = new MultiFormatReader();

	/**
	 * Cleared by quitSynchronously, after which any message that still reaches handleMessage is
	 * dropped.
	 */
	private boolean running = true;

	public ScanHandler(ScanHost host, Vector decodeFormats, String charset) {
		super(Looper.getMainLooper());
		this.host = host;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty format list limits decoding to QR codes.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
				? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
		if (charset != null) {
			hints.put(DecodeHintType.CHARACTER_SET, charset);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		host.drawViewfinder();
		// This first frame request starts the loop.
		CameraController.get().requestPreviewFrame(decodeHandler, FRAME);
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// The whole frame is used as the luminance source, not just the framing rectangle, and
			// it is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (Exception e) {
			result = null;
		} finally {
			// The reader is reset after every frame so that its state does not carry over to the
			// next one.
			reader.reset();
		}
		if (result != null) {
			obtainMessage(DECODED, result).sendToTarget();
		} else {
			obtainMessage(FAILED).sendToTarget();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running) {
			return;
		}
		if (msg.what == DECODED) {
			// No bitmap is passed, so the host receives null for the barcode image, and no further
			// frame is requested.
			host.handleDecode((Result) msg.obj, null);
		} else if (msg.what == FAILED) {
			CameraController.get().requestPreviewFrame(decodeHandler, FRAME);
		}
	}

	public void quitSynchronously() {
		running = false;
		// Stops the decode thread and waits at most 500 ms for it, then removes any results
		// already posted to the main looper.
		decodeThread.quit();
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
		}
		removeMessages(DECODED);
		removeMessages(FAILED);
	}
}
