/*
 * Raises an alarm reminder when started with a Mark extra, unless the saved exit flag is set or
 * the terminal's saved alarm entry is -1. It switches the ringer to normal, and a second later
 * plays a beep at half music volume with a vibration. It shows the text in a dialog or as a
 * notification. The ringer mode and music volume captured before forcing are restored when the
 * beep completes and again in onDestroy. Confirming or dismissing the dialog stops the player and
 * the service.
 */
package com.sh.android.crystalcontroller.services;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.beans.response.Mark;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShUtil;
import com.dranero.general.utils.ShTimeUtils;

/**
 * 类描述：闹钟服务(service的形式)
 */
public class AlarmService extends Service {
    /**
     * One dialog per service instance; while it is showing, later alarms append to it instead of
     * opening another.
     */
    private MyDialog dialog;
    private Vibrator vibrator;
    /**
     * Static, so ids keep rising across service instances; the pre-increment makes the first id 1.
     */
    private static int notificationId = 0;
    Context mContext;
    AudioManager audio;
    int maxVolume;
    /**
     * tempVolume and RingerMode hold the values from before forcing; soundForced keeps a second
     * alarm, arriving before restoration, from capturing the already-forced values.
     */
    int tempVolume;
    int RingerMode;
    boolean soundForced;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean isExit = ShCcBaseSP.getBoolean(getApplicationContext(), "sh_is_exit");
        // A null intent carries no Mark, so the service just stops.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        Mark mark = (Mark) intent.getSerializableExtra("mark");
        SharedPreferences pre = getSharedPreferences("zq.save.bbwc",
                MODE_PRIVATE);
        // The entry defaults to 0 and only -1 suppresses the alarm, so a terminal with no saved
        // entry still rings.
        int isCheck = pre.getInt("alarm_" + mark.terminalId, 0);
        if (!isExit && isCheck != -1) {
            // Sound and vibration are scheduled before the display choice, so both the dialog path
            // and the notification path get them.
            mediaShow(this);
            // The dialog is used only when both ShUtil checks return true; otherwise the reminder
            // goes out as a notification.
            if (ShUtil.isForeground(this) && ShUtil.isLock(this)) {// 如果程序运行了,不锁屏,就dialog
                if (dialog != null && dialog.isShowing()) {
                    dialog.addContent(mark.content, dealDate(mark.time));
                } else {
                    dialog = new MyDialog(this, dealDate(mark.time),
                            mark.content) {
                        @Override
                        public void ok() {
                            if (mdp != null) {
                                mdp.stop();
                            }
                            stopSelf();
                        }

                        @Override
                        public void no() {
                        }
                    };
                    // Dismissal does the same cleanup as ok(), so closing the dialog any other way
                    // still stops the beep and the service.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mdp != null) {
                                mdp.stop();
                            }
                            stopSelf();
                        }
                    });
                    dialog.show();
                }
            } else {
                ShUtil.dealNotification(this, "大圣魔脑", mark.content,mark.content, ++notificationId);
            }
        } else {
            Log.i("zq", "---------------收到闹钟提醒不显示 exit=" + isExit + " check="+ isCheck);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private String dealDate(String time) {
        String tm=ShTimeUtils.greenwichToLocalTime(time);
        // Takes the first 12 characters of the local time as year (four digits), month, day, hour
        // and minute, and joins them as year/month/day hour:minute. A local time shorter than 12
        // characters throws StringIndexOutOfBoundsException.
        String date = tm.substring(0, 4) + "/" + tm.substring(4, 6) + "/"
                + tm.substring(6, 8) + " " + tm.substring(8, 10) + ":"
                + tm.substring(10, 12);
        return date;
    }

    private void mediaShow(Context context) {
        mContext = context;
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (!soundForced) {
            RingerMode = audio.getRingerMode();
            tempVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            soundForced = true;
        }
        maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The beep and vibration run one second later on the handler, after the ringer mode has
        // been switched to normal.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Built with the no-argument constructor, so messages run on the thread that creates the
     * service, the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Integer half of the maximum, e.g. a maximum of 15 gives 7.
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                            maxVolume / 2, 0);
                    if (vibrator == null) {
                        vibrator = (Vibrator) mContext
                                .getSystemService(Context.VIBRATOR_SERVICE);
                    }
                    // The pattern waits 1000 ms and then vibrates 1000 ms; -1 means it does not
                    // repeat.
                    vibrator.vibrate(new long[]{1000, 1000}, -1);
                    // The player is created once per service and reused. Its completion listener
                    // restores the saved volume and ringer mode, then clears soundForced so the
                    // next alarm captures fresh values.
                    if (mdp == null) {
                        mdp = MediaPlayer.create(mContext, R.raw.beep);
                        mdp.setLooping(false);
                        mdp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                audio.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0);
                                audio.setRingerMode(RingerMode);
                                soundForced = false;
                                Log.i("zq", "--------------播放完成=" + RingerMode+" =" + maxVolume + " " + tempVolume);
                            }
                        });
                    }
                    // Starting a non-looping player that has completed replays the beep from the
                    // beginning.
                    mdp.start();
                    break;

                default:
                    break;
            }
        }
    };

    private MediaPlayer mdp;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release frees the player's resources; setting it to null makes the later mdp != null
        // checks skip it.
        if (mdp != null) {
            mdp.release();
            mdp = null;
        }
        // 未保存过音量和铃声模式时不做恢复
        if (audio == null) {
            return;
        }
        // Restores the values captured by mediaShow even if the completion listener already did,
        // which just sets the same values again.
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0);
        audio.setRingerMode(RingerMode);
        soundForced = false;
        Log.i("zq", "--------------播放完成=" + RingerMode + " =" + maxVolume + " " + tempVolume);
    }
}
