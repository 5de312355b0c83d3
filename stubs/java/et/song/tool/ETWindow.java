package et.song.tool;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for the ET library's window helper (et.song.tool.ETWindow): the activity's display
 * size in pixels, from its display metrics.
 */
public class ETWindow {

	public static int GetWindowWidth(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int GetWindowHeight(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
