/*
 * Holds one process-wide camera wrapper. init must run before get returns anything but null, and
 * later init calls keep the first context. openDriver opens the camera and starts the preview into
 * a surface, requestPreviewFrame then hands single frames to a Handler, and closeDriver stops and
 * releases the camera.
 */
package mobi.zendanix.sdk.thirdparty.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 摄像头：打开并预览，按需取一帧预览数据。
 */
public final class CameraController {

	private static CameraController instance;

	private final Context context;

	private Camera camera;

	private CameraController(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraController(context);
		}
	}

	public static CameraController get() {
		return instance;
	}

	/**
	 * Does nothing while a camera is already open, so repeated calls keep the same preview.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null when the device has no back-facing camera, and that case
			// becomes an IOException.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Cleared so that a later openDriver opens the camera again.
			camera = null;
		}
	}

	/**
	 * 下一帧预览数据以 Message(what, width, height, byte[]) 交给 handler。
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// Without an open camera, no frame is requested and the handler receives nothing.
		if (camera == null) {
			return;
		}
		// The callback is one-shot, so each call yields at most one frame and a caller that wants
		// more must call again.
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				Camera.Size size = cam.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}
}
