/*
 * Scans QR codes by running each camera preview frame through zxing on a background thread. The
 * camera is opened in onResume and released in onPause, and the preview surface comes and goes
 * through the SurfaceHolder callbacks; whichever of the two is ready second calls startPreview.
 * Each frame is copied and posted to the decode thread, and the result is posted back to the main
 * thread. The isDecoding and isDone flags are read and written only on the main thread, so at most
 * one frame is in flight and only one result is handed on. The decode thread lives from onCreate
 * until onDestroy quits it.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sh.android.crystalcontroller.base.BasicActivity;

/**
 * 扫描二维码：相机预览的每一帧交给 zxing 解码，解出的文字（水晶的序列号）交给 ScanAddActivity
 * （extra "result"），本页关闭。
 */
public class MipcaActivityCapture extends BasicActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null while paused, and also when opening failed, so every use checks it first.
	 */
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume starts the preview only
	 * while it is true.
	 */
	private boolean hasSurface;
	/**
	 * True from the moment a frame is posted for decoding until its result is back on the main
	 * thread; frames that arrive in between are dropped.
	 */
	private boolean isDecoding;
	/**
	 * Set once by handleDecode; after that every frame is ignored.
	 */
	private boolean isDone;

	/**
	 * Used only on the decode thread, and reset after every frame in decode.
	 */
	private final QRCodeReader mReader = new QRCodeReader();
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_capture"));
		((TextView) findViewById("home_title_txt")).setText("扫描二维码");
		findViewById("home_title_back").setOnClickListener(this);
		mHolder = ((SurfaceView) findViewById("preview_view")).getHolder();
		mHolder.addCallback(this);

		mDecodeThread = new HandlerThread("decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() throws a RuntimeException when the camera can't be opened and returns
			// null when there is no back-facing camera; both cases end in the toast below.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			showToast("打开相机失败");
			return;
		}
		// Rotates only what is shown on the surface; the bytes passed to onPreviewFrame keep the
		// sensor's orientation.
		mCamera.setDisplayOrientation(90);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The callback is cleared before stopPreview and release, so that no frame reaches
			// onPreviewFrame for a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDecodeThread.quit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getId("home_title_back")) {
			finish();
		}
	}

	private void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			// A failure here is only logged, and the preview is still started.
			mCamera.setPreviewDisplay(mHolder);
		} catch (Exception e) {
			Log.i(TAG, "setPreviewDisplay failed: " + e.getMessage());
		}
		mCamera.setPreviewCallback(this);
		mCamera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * One preview frame (NV21: its first width*height bytes are the luminance). A frame is decoded
	 * only when the previous one is done.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (isDone || isDecoding || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		// The NV21 luminance plane takes width*height bytes, for example 640*480 = 307200. A
		// shorter buffer cannot back the luminance source, so it is skipped.
		if (data.length < width * height) {
			return;
		}
		isDecoding = true;
		// The copy gives the decode thread its own array while the camera goes on delivering
		// frames.
		final byte[] frame = data.clone();
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(frame, width, height);
				// The result is handled back on the main thread, which keeps the flags
				// single-threaded and lets handleDecode start an activity.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						isDecoding = false;
						if (text != null) {
							handleDecode(text);
						}
					}
				});
			}
		});
	}

	private String decode(byte[] frame, int width, int height) {
		// The crop is the whole frame (left 0, top 0, full width and height), with no horizontal
		// flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
		try {
			Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// The reset runs on both success and failure, so no state carries over from one frame
			// to the next.
			mReader.reset();
		}
	}

	private void handleDecode(String text) {
		// Keeps the hand-off to ScanAddActivity to a single call even if a further result arrives.
		if (isDone) {
			return;
		}
		isDone = true;
		Intent intent = new Intent(this, ScanAddActivity.class);
		intent.putExtra("result", text);
		startActivity(intent);
		finish();
	}
}
