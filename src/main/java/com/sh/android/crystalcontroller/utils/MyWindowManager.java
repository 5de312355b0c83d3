/*
 * Shows at most one floating ball over other apps that reflects the voice wake-up flag and can be
 * dragged. createSmallWindow builds and adds the ball and keeps the window manager, view and image
 * in static fields. updateView redraws the icon from the flag and does nothing while no ball is
 * shown. removeSmallWindow takes the ball down and clears the fields so it can be created again.
 * The layout params come from the application object, so a dragged position carries over to the
 * next ball.
 */
package com.sh.android.crystalcontroller.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dranero.general.utils.BaseConfig;
import com.dranero.general.utils.BaseLog;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.macgicrubik.utils.UnityIdChange;

/**
 * 语音唤醒悬浮球: a small window over other apps showing whether voice wake-up is on
 * (BaseConfig.OPEN_VOICE_WAKE_UP); a finger drags it, and the application keeps its position
 * (CrystalAppliction.getMywmParams).
 */
public class MyWindowManager {

	private static final String TAG = "MyWindowManager";

	private static WindowManager mWindowManager;
	private static View smallWindow;
	private static ImageView floatImage;

	/**
	 * 显示悬浮球 (once; again does nothing)
	 */
	public static void createSmallWindow(Context context) {
		if (smallWindow != null) {
			return;
		}
		// The static view is inflated from the application context so that it does not keep an
		// activity alive.
		final Context app = context.getApplicationContext();
		final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		View view = LayoutInflater.from(app).inflate(UnityIdChange.getUntiyId(app, "layout", "floatball"), null);
		floatImage = (ImageView) view.findViewById(UnityIdChange.getUntiyId(app, "id", "float_image"));
		final WindowManager.LayoutParams params = ((CrystalAppliction) app).getMywmParams();
		// From API 26 an app overlay has to use TYPE_APPLICATION_OVERLAY; older systems use
		// TYPE_PHONE.
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		// Touches outside the ball go to the windows below it, and the ball never takes key focus.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner, which the drag
		// arithmetic relies on.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		view.findViewById(UnityIdChange.getUntiyId(app, "id", "float_layout")).setOnTouchListener(new View.OnTouchListener() {
			private float downX, downY;
			private int startX, startY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Raw screen coordinates are used because the view itself moves during the drag; a
				// start x of 100, a press at 300 and a finger at 340 give x = 140.
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					startX = params.x;
					startY = params.y;
					break;
				case MotionEvent.ACTION_MOVE:
					params.x = startX + (int) (event.getRawX() - downX);
					params.y = startY + (int) (event.getRawY() - downY);
					if (smallWindow != null) {
						wm.updateViewLayout(smallWindow, params);
					}
					break;
				}
				// Returning true for the down event keeps the move events of the gesture coming to
				// this listener.
				return true;
			}
		});
		try {
			wm.addView(view, params);
		} catch (Exception e) {
			// e.g. no permission to draw over other apps
			BaseLog.e(TAG, "无法显示悬浮球:" + e);
			// floatImage is cleared so that updateView does nothing; smallWindow stays null, so
			// the next call tries to add the ball again.
			floatImage = null;
			return;
		}
		// The fields are set only after addView succeeds, so the guard above treats a failed add
		// as not shown.
		mWindowManager = wm;
		smallWindow = view;
		updateView();
	}

	/**
	 * 关闭悬浮球
	 */
	public static void removeSmallWindow(Context context) {
		if (smallWindow != null) {
			// The view is removed only if it is shown, and the fields are cleared in either case.
			mWindowManager.removeView(smallWindow);
		}
		smallWindow = null;
		floatImage = null;
		mWindowManager = null;
	}

	/**
	 * 按唤醒状态更新悬浮球
	 */
	public static void updateView() {
		if (floatImage == null) {
			return;
		}
		Context context = floatImage.getContext();
		floatImage.setImageResource(UnityIdChange.getUntiyId(context, "drawable",
				BaseConfig.OPEN_VOICE_WAKE_UP ? "wake_on" : "wake_off"));
	}
}
