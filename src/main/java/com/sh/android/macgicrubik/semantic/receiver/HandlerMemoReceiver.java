/*
 * Handles an alarm broadcast for a reminder. It reads the reminder details from intent extras,
 * then plays a beep and vibrates once per distinct remind time. Only when that sound plays does it
 * rebroadcast the details to the rublikAlarm action, and in every case it registers the alarm
 * again through RemindUtils.setAlarmToSystem. The static mCurrentRemindTime is shared by all
 * deliveries in the process, and it is what stops the same remind time from sounding and
 * rebroadcasting twice.
 */
package com.sh.android.macgicrubik.semantic.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.sh.android.macgicrubik.utils.RemindUtils;
import com.sh.android.macgicrubik.utils.ShMacgicBroadCastUtils;
import com.sh.android.macgicrubik.utils.UnityIdChange;
import com.dranero.general.utils.BaseLog;

/**
 * 处理广播闹钟提醒
 */
public class HandlerMemoReceiver extends BroadcastReceiver {

	private static final String TAG = HandlerMemoReceiver.class.getSimpleName();
	/**
	 * 代表当前的准点，为了避免在媒体播放时造成重复播放。--判断一下准点时间和这个静态值中的时间比较
	 */
	private static String mCurrentRemindTime;
	@Override
	public void onReceive(Context context, Intent intent) {
		BaseLog.i(TAG, "HandlerMemoReceiver开始执行。。。。。。。。。。。");
		String id = intent.getStringExtra("id");
		String time = intent.getStringExtra("time");
		String date = intent.getStringExtra("date");
		String repeat = intent.getStringExtra("repeat");
		String content = intent.getStringExtra("content");
		// requestCode falls back to 0 and isAheadRemind to false when the extra is absent.
		int requestCode = intent.getIntExtra("requestCode", 0);
		boolean isAheadRemind = intent.getBooleanExtra("isAheadRemind", false);
		String remindTime = intent.getStringExtra("remindTime");
		BaseLog.i(TAG, "mCurrentRemindTime:" + mCurrentRemindTime + "准点Time："+date+time+";RemindTime:"+remindTime);
		// The rebroadcast carries isAheadRemind as the string "true" or "false"; repeat and
		// requestCode are not forwarded.
		if (mediaShow(context, remindTime )) {
			ShMacgicBroadCastUtils.sendBoastcasts(
					"com.sh.android.macgicrubik.rublikAlarm", context, new String[] {
							"id", "time", "date", "content","isAheadRemind" }, new String[] {
							id, time, date, content,isAheadRemind+"" });
		}
		

		// Runs whether or not the beep played, passing the same id, date, time, repeat, content
		// and requestCode to RemindUtils.
		RemindUtils.setAlarmToSystem(context, id, date, time, repeat, content,
				requestCode);

	}

	/**
	 * 播放提示音并震动，同一提醒时间只处理一次
	 */
	private boolean mediaShow(Context context,  String remindTime ) {
		// Compares by value: the first delivery, or any remindTime that differs from the last
		// stored one, plays and returns true, while a second broadcast with the same remindTime
		// returns false. A null remindTime always plays, because the stored value then becomes
		// null again or fails equals.
		if (mCurrentRemindTime == null
				|| !mCurrentRemindTime.equals(remindTime)) {
			mCurrentRemindTime=remindTime;
			
			MediaPlayer mdp = MediaPlayer.create(context, UnityIdChange.getUntiyId(context,"raw", "beep"));
			mdp.setLooping(false);
			mdp.start();
			// The completion callback releases the player once the single non-looping play ends.
			mdp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					BaseLog.i(TAG, "多媒体播放结束，释放媒体资源。");
					mdp.release();
				}
			});
			//震动
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern {1000, 1000} waits 1000 ms and then vibrates for 1000 ms; a repeat index
			// of -1 runs the pattern once.
			vibrator.vibrate(new long[] {1000, 1000},-1);
		return true;	
		}else{
			return false;
		}
		
	}

}
