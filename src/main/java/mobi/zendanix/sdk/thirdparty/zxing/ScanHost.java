/*
 * An interface with no state, which a scanning screen implements so that scan code can reach its
 * viewfinder, its message Handler and its result callback.
 */
package mobi.zendanix.sdk.thirdparty.zxing;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;

/**
 * 扫码界面：提供取景框与消息 Handler，接收解码结果。
 */
public interface ScanHost {

	public ViewfinderView getViewfinderView();

	public Handler getCaptureHandler();

	public void drawViewfinder();

	/**
	 * Takes the zxing Result together with a Bitmap passed alongside it.
	 */
	public void handleDecode(Result result, Bitmap barcode);
}
