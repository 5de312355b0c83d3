/*
 * Self-timer photo screen. A countdown starts on creation, and the camera is opened and configured
 * when the preview surface appears. The JPEG taken at the end of the countdown is saved to
 * external storage, opened in an image viewer and announced to the media scanner, and then the
 * screen closes. The handler runnable, the surface callbacks and the picture callback all share
 * the camera field. The countdown relies on surfaceCreated having opened the camera before it
 * ends; a failed takePicture ends the screen.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.android.crystalcontroller.base.BasicActivity;
import com.dranero.general.utils.BaseToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CameraActivity extends BasicActivity implements
		SurfaceHolder.Callback, View.OnClickListener, Camera.PictureCallback {
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	private ImageView mImageView;
	/**
	 * Countdown value shown on screen; it starts at 10, and the picture is taken on the run that
	 * finds it at 1.
	 */
	private int currentTimer = 10;
	private TextView mTextView;
	private Camera camera;
	private Handler mHandler;
	private static final String CAMERA_CONTROLL = "CAMERA_CONTROLL";
	/**
	 * Posted at once in onCreate and then every second. The first run shows 9 and the ninth shows
	 * 1. The tenth run, about nine seconds after start, takes the picture instead of re-posting.
	 */
	private Runnable timerUpdateTask = new Runnable() {

		@Override
		public void run() {
			if (currentTimer > 1) {
				currentTimer -= 1;
				mHandler.postDelayed(timerUpdateTask, 1000);
				mTextView.setText(currentTimer + "");
			} else {
				try {
					
					camera.takePicture(null, null, null, CameraActivity.this);
					mTextView.setText("");
				} catch (Exception e) {
					Log.e("tag", "已经被释放了---------》"+e.getMessage());
					if (!isFinishing()) {
						finish();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_camera"));
		mSurfaceView = (SurfaceView) findViewById("camera_surface");
		mTextView = (TextView) findViewById("camera_text");
		mImageView =  (ImageView) findViewById("tupian");
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
		mHandler = new Handler();
		mHandler.post(timerUpdateTask);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The file name is the current time to the second, so two shots in the same second would
		// share a name.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
		String date = sDateFormat.format(new Date());  
		FileOutputStream out = null;
		String path = "";
		try {
			path = Environment.getExternalStorageDirectory() + "/dranero/photo/"+date+".jpg";  
			File f = new File(Environment.getExternalStorageDirectory()+ "/dranero/photo");
			if (!f.exists()) {
				f.mkdirs();
			}
			out = new FileOutputStream(path);
			out.write(data);
			out.close();
			
		} catch (Exception e) {
			if(out != null){
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			showToast("图片保存失败");
			finish();
			return;
		}
		File file = new File(path);
		// The saved file is opened in a viewer, then the media-scanner broadcast makes it visible
		// to gallery apps.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		startActivity(intent);
		Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent1.setData(uri);
		sendBroadcast(intent1);
		BaseToast.toastLongTime(this,"图片保存至" + Environment.getExternalStorageDirectory()+ "/dranero/photo文件夹下");
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		int cameraNums = Camera.getNumberOfCameras();
		Log.e(CAMERA_CONTROLL, cameraNums + "");
		// Opens the highest camera index, e.g. id 1 when there are two cameras. If opening fails,
		// a toast is shown and the screen ends.
		int cameraId = cameraNums - 1;
		try {
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			Log.e(CAMERA_CONTROLL, e.getMessage());
			showToast("获取相机权限失败.");
			finish();
			return;
		}
		
		try {
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			// In portrait the preview is turned 90 degrees and the saved JPEG is given rotation
			// 270.
			if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				parameters.set("orientation", "portrait");
				camera.setDisplayOrientation(90);
				parameters.setRotation(270);
			}

			// Solarize is applied only if the device lists it (null: no color effects at all).
			List<String> colorEffects = parameters.getSupportedColorEffects();
			Iterator<String> cei = colorEffects == null ? Collections.<String>emptyList().iterator() : colorEffects.iterator();
			while (cei.hasNext()) {
				String currentEffect = cei.next();
				if (currentEffect.equals(Camera.Parameters.EFFECT_SOLARIZE)) {
					parameters.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
					break;
				}
			}
			// Parameter changes only take effect once written back to the camera.
			camera.setParameters(parameters);
		} catch (Exception e) {
			// Any failure while configuring releases the camera just opened before the screen
			// closes.
			camera.release();
			showToast("获取相机权限失败.");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		try {
			// Preview starts once the surface reports its size; errors, such as a camera that
			// failed to open, are ignored.
			camera.startPreview(); // 开始预览
		} catch (Exception e) {

		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is stopped and released when the surface goes away, so takePicture in the
		// countdown then throws and ends the screen.
		try {
			camera.stopPreview(); // 停止预览
			camera.release(); // 释放相机资源
		} catch (Exception e) {
		}
	}

}
