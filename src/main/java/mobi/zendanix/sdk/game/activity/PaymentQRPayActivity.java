/*
 * Scans a payment QR code with the camera and posts the order fields, which arrive as intent
 * extras from the qrpay branch of PaymentActivity, to the URL the code holds. Camera work follows
 * the lifecycle: onResume opens the camera at once if the preview surface exists or waits for
 * surfaceCreated, initCamera then starts a ScanHandler, onPause stops that handler and closes the
 * camera, and onDestroy shuts down the idle timer. Decoded results come back through handleDecode.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import mobi.zendanix.sdk.game.GameSdk;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.game.activity.view.QRPayView;
import mobi.zendanix.sdk.game.model.parser.CodeMessageParser;
import mobi.zendanix.sdk.c.HttpTask;
import mobi.zendanix.sdk.thirdparty.zxing.ScanHost;
import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraController;
import mobi.zendanix.sdk.thirdparty.zxing.decoding.IdleTimer;
import mobi.zendanix.sdk.thirdparty.zxing.decoding.ScanHandler;
import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import mobi.zendanix.sdk.util.ErrorLogger;
import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONObject;

public class PaymentQRPayActivity extends Activity implements SurfaceHolder.Callback, ScanHost {
	
	private QRPayView qrPayView;
	
	// 扫描二维码
	private ScanHandler captureHandler;
	private ViewfinderView viewfinderView;

	/**
	 * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
	 * camera itself and keeps surfaceCreated from opening it twice.
	 */
	private boolean hasSurface;
	// 解析类型对象
	private Vector decodeFormats;
	// 字符集
	private String characterSet;
	// 空闲扫描对象
	private IdleTimer inactivityTimer;
	// 解码成功后是否震动
	private boolean playBeep;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// GameSdk must already be set up; orientation then follows isReady as in the other payment
		// screens.
		GameSdk.requireInstance();
		if (GameSdk.isReady()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
			
		qrPayView = new QRPayView(this);
		setContentView(qrPayView);
		
		
		
		// The camera controller is set up with the application before any onResume calls
		// CameraController.get.
		CameraController.init(getApplication());
		
		viewfinderView = qrPayView.getScanView();
		hasSurface = false;
		inactivityTimer = new IdleTimer(this);
	}
	
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and nulled so the next initCamera builds a new one; the camera is
		// closed on every pause.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraController.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取Surface View
		SurfaceHolder surfaceHolder = qrPayView.getSurfaceView().getHolder();
		if (hasSurface) {
			// 摄像头预览
			initCamera(surfaceHolder);
		} else {
			// 若Surface view没有开启，就添加回调以便开启它
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Neither is ever set to anything else, so every ScanHandler gets null formats and
		// charset.
		decodeFormats = null;
		characterSet = null;

		// Re-enabled on each resume; when true, handleDecode vibrates for 200 ms.
		playBeep = true;

	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	@Override
	public Handler getCaptureHandler() {
		// Null until initCamera succeeds, and again after onPause.
		return captureHandler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);

		if (playBeep) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}

		
		
		if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE  && !StringUtil.isEmpty ( rawResult.getText() ) && rawResult.getText().startsWith("http://") ) {
			// 提交二维码支付信息
			Intent intent = getIntent() ;
			// Without an intent the decode is dropped silently.
			if(intent != null ){
				
				try{
					HttpTask httpTask = new HttpTask(this, new PaymentProgressView(this),
							new CodeMessageParser(), new QrPayCallback(this));
					
					
					String deviceId = intent.getStringExtra("device_id");
					
					String payway = intent.getStringExtra("payway") ;
					// Missing int extras fall back to 0 and missing strings to null, which
					// org.json leaves out of the JSON.
					int packetId = intent.getIntExtra("packet_id", 0);
					int gameId = intent.getIntExtra("game_id", 0);
					int gameServerId = intent.getIntExtra("game_server_id", 0);
					String cpOrderId = intent.getStringExtra("cp_order_id");
					String userId = intent.getStringExtra("user_id");
					int totalFee = intent.getIntExtra("total_fee", 0);
					int ratio = intent.getIntExtra("ratio", 0);
					String coinName  = intent.getStringExtra("coin_name");
					
					JSONObject jsonObject = new JSONObject() ;
					jsonObject.put("device_id", deviceId);
					jsonObject.put("packet_id", packetId);
					jsonObject.put("payway", payway);
					jsonObject.put("game_id", gameId);
					jsonObject.put("game_server_id", gameServerId);
					jsonObject.put("cp_order_id", cpOrderId);
					jsonObject.put("user_id", userId);
					jsonObject.put("total_fee", totalFee);
					jsonObject.put("ratio", ratio);
					jsonObject.put("coin_name", coinName);
					ErrorLogger.log(rawResult.getText());
					// The scanned text itself is the request URL, with the JSON as body and
					// QrPayCallback getting the CodeMessageParser result; the text is logged
					// first.
					httpTask.execute( rawResult.getText() , jsonObject.toString());
				}catch( Exception e){
					Toast.makeText(this, "\u63d0\u4ea4\u652f\u4ed8\u4fe1\u606f\u9519\u8bef\uff01",Toast.LENGTH_SHORT).show();
				}
				
			}
		}else{
			Toast.makeText(this, "\u4e8c\u7ef4\u7801\u89e3\u7801\u9519\u8bef\uff0c\u8bf7\u9000\u51fa\u518d\u8bd5\uff01",Toast.LENGTH_SHORT).show();
		}
	}

	

	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}
	/**
	 * If opening the camera throws an IOException or RuntimeException, it returns without a
	 * handler, so no scanning happens until a later resume succeeds.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraController.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new ScanHandler(this,
					decodeFormats, characterSet);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes the activity, then GameSdk is told the payment failed.
		GameSdk.requireInstance().notifyPayFailed();
	}
}
