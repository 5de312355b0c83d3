package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's host activity (com.unity3d.player.UnityPlayerActivity, from the
 * Unity Android export): a plain Activity whose content is an empty player view where the 3D scene
 * would render. It makes itself {@link UnityPlayer#currentActivity}, the activity the scene talks to.
 * The scene's own calls into the app (e.g. RecevieCommond("{\"TypeId\":100}") when it has loaded)
 * are made by whoever plays the scene (the start command or a test).
 */
public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 场景视图（此处为空白的占位视图）
		setContentView(new FrameLayout(this));
		UnityPlayer.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (UnityPlayer.currentActivity == this) {
			UnityPlayer.currentActivity = null;
		}
	}
}
