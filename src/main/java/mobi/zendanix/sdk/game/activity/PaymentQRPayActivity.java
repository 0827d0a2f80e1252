/*
 * Scans a QR code with the camera and, if its text is a URL under the configured pay server, posts
 * the order fields from the launching intent to that URL. The activity serves as both the surface
 * callback and the CaptureCallback for the capture code. Once the surface exists, initCamera opens
 * the camera and creates the CaptureHandler, and decoded results arrive in onDecodeResult. onPause
 * tears down the handler and preview so onResume can rebuild them. The server's reply, success or
 * failure, ends the activity, and back reports a cancelled payment.
 */
package mobi.zendanix.sdk.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import mobi.zendanix.sdk.http.HttpRequest;
import mobi.zendanix.sdk.http.RequestCallback;
import mobi.zendanix.sdk.game.GameSDK;
import mobi.zendanix.sdk.game.activity.view.PaymentProgressView;
import mobi.zendanix.sdk.game.activity.view.QRPayView;
import mobi.zendanix.sdk.game.object.QRPayResult;
import mobi.zendanix.sdk.game.object.parser.QRPayRequest;
import mobi.zendanix.sdk.thirdparty.zxing.camera.CameraManager;
import mobi.zendanix.sdk.thirdparty.zxing.CaptureCallback;
import mobi.zendanix.sdk.thirdparty.zxing.decoding.CaptureHandler;
import mobi.zendanix.sdk.thirdparty.zxing.decoding.InactivityTimer;
import mobi.zendanix.sdk.thirdparty.zxing.view.ViewfinderView;
import mobi.zendanix.sdk.util.MiscUtils;
import mobi.zendanix.sdk.util.SettingsUtil;
import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONObject;

public class PaymentQRPayActivity extends Activity implements
		SurfaceHolder.Callback, CaptureCallback {

	/**
	 * Vibration length in milliseconds, used after each decode.
	 */
	private static final long vibrateDuration = 200L;

	private QRPayView qrPayView;

	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Records whether the preview surface exists; it decides whether onResume opens the camera at
	 * once or waits for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private boolean shouldVibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qrPayView = new QRPayView(this);
		setContentView(qrPayView);

		// CameraManager is used through a static getInstance(), so it must be set up here before
		// onResume or initCamera reach it.
		CameraManager.init(getApplication());
		viewfinderView = qrPayView.getViewfinderView();
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = qrPayView.getSurfaceView();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On the first resume the surface is not ready, so the camera opens from surfaceCreated;
		// after a pause that kept the surface, hasSurface is still true and the camera reopens
		// here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces were needed for camera preview on older Android versions; newer
			// versions set this automatically and ignore the call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		shouldVibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the capture handler and nulling it lets initCamera build a fresh one on the
		// next resume.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.getInstance().stopPreview();
	}

	@Override
	protected void onDestroy() {
		// The inactivity timer lives as long as the activity, so it is shut down only here and not
		// in onPause.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity; the cancellation is reported after
		// that.
		super.onBackPressed();
		GameSDK.getInstance().notifyPaymentCancelled();
	}

	/**
	 * Either camera failure shows a toast and returns before a handler exists, so no decoding
	 * starts; a handler is created only when none exists.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(this, "相机打开失败，请退出再试！", Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "相机打开失败，请退出再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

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
		// Clearing the flag makes the next resume wait for a new surface instead of opening the
		// camera on this one.
		hasSurface = false;
	}

	@Override
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null between onPause and the next successful initCamera.
	 */
	@Override
	public Handler getHandler() {
		return captureHandler;
	}

	@Override
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onDecodeResult(Result rawResult, Bitmap barcode) {
		// Each decode resets the inactivity timer, shows the decoded bitmap in the viewfinder and
		// vibrates before the text is checked.
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);

		vibrateDevice();

		// Accepts only a non-empty QR_CODE whose text starts with the ZENDANIX_PAY_SERVER base, or
		// the fallback passed with it; that text becomes the request URL. Anything else shows a
		// decode-error toast, and this method starts no new scan.
		if (rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE
				&& !StringUtil.isEmpty(rawResult.getText())
				&& rawResult.getText().startsWith(SettingsUtil.getString(this,
						"ZENDANIX_PAY_SERVER", "https://pay.sdk.example/payment/"))) {

			Intent intent = getIntent();
			if (intent != null) {
				try {
					HttpRequest<QRPayResult> request = new HttpRequest<QRPayResult>(
							this, new PaymentProgressView(this),
							new QRPayRequest(),
							new RequestCallback<QRPayResult>() {
								@Override
								public void onFailure(int errorCode,
										String errorMessage) {
									GameSDK.getInstance(
											PaymentQRPayActivity.this)
											.makeToast("支付失败：" + errorMessage);
									// A failed submission toasts the server's message and closes
									// the scanner without sending a cancel notice.
									finish();
								}

								@Override
								public void onResult(QRPayResult object) {
									GameSDK.getInstance(
											PaymentQRPayActivity.this)
											.makeToast(
													"支付信息提交成功，请在电脑上完成支付流程！");
									// The activity is finished before GameSDK is told the payment
									// completed.
									finish();
									GameSDK.getInstance(
											PaymentQRPayActivity.this)
											.notifyPaymentFinish();
								}
							});
					// Reads the fields under the names PaymentActivity wrote for "qrpay": the
					// server id as "game_server_id" and the amount as "total_fee".
					String deviceId = intent.getStringExtra("device_id");
					String payway = intent.getStringExtra("payway");
					int packetId = intent.getIntExtra("packet_id", 0);
					int gameId = intent.getIntExtra("game_id", 0);
					int serverId = intent.getIntExtra("game_server_id", 0);
					String cpOrderId = intent.getStringExtra("cp_order_id");
					String userId = intent.getStringExtra("user_id");
					int amount = intent.getIntExtra("total_fee", 0);
					int ratio = intent.getIntExtra("ratio", 0);
					String coinName = intent.getStringExtra("coin_name");
					JSONObject payRequest = new JSONObject();
					payRequest.put("device_id", deviceId);
					payRequest.put("packet_id", packetId);
					payRequest.put("payway", payway);
					payRequest.put("game_id", gameId);
					payRequest.put("game_server_id", serverId);
					payRequest.put("cp_order_id", cpOrderId);
					payRequest.put("user_id", userId);
					payRequest.put("total_fee", amount);
					payRequest.put("ratio", ratio);
					payRequest.put("coin_name", coinName);
					// The scanned URL is saved through MiscUtils before the request is sent to it.
					MiscUtils.saveScanResult(rawResult.getText());
					request.execute(rawResult.getText(), payRequest.toString());
				} catch (Exception e) {
					Toast.makeText(this, "提交支付信息错误！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else {
			Toast.makeText(this, "二维码解码错误，请退出再试！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void vibrateDevice() {
		if (shouldVibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(vibrateDuration);
		}
	}
}
