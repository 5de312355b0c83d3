/*
 * Shows an update prompt with the release description and either downloads and installs the new
 * apk inside the app or passes the download to the system DownloadManager. Call
 * createConfirmDialog on the constructed dialog before show, and set a listener first if cancel or
 * finish events are wanted. In-app downloads go through SdkAliyunFile. When a patch URL and the
 * current apk both exist, a patch is fetched and merged into the full apk with PatchUtils.
 * Download callbacks post progress, failure or end messages to a Handler, which updates the
 * progress bar, dismisses the dialog or starts installation.
 */
package com.sh.android.crystalcontroller.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cundong.utils.PatchUtils;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.activity.WelcomeActivity;
import com.dranero.general.beans.Update;
import com.dranero.general.net.aliyun.IAliyunFileEnd;
import com.dranero.general.net.aliyun.SdkAliyunFile;
import com.dranero.general.net.http.SdkAutomaticUpdates;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseUtil;

import java.io.File;

public class ConfirmUpdateDialog extends Dialog {

    private Context mContext;

    public ConfirmUpdateDialog(Context context) {
        // The dialog style is looked up by name at runtime, like every layout and view id in this
        // class.
        super(context, Unity3dOperation.unityId(context, "CustomProgressDialog", "style"));
        mContext = context;
    }

    @SuppressLint("HandlerLeak")
    public ConfirmUpdateDialog createConfirmDialog(Context context, String title, String confirmText, String cancleText, final boolean isStartApp, final String finalApkPath, final Update update) {
        setContentView(getLa("check_version"));
        WindowManager.LayoutParams lay = this.getWindow().getAttributes();
        BaseUtil.getInstance().setDialogParams(lay, mContext, 0.8);
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(getId("cv_title"))).setText(title);
        ((TextView) findViewById(getId("cv_message"))).setText(update.getDescription().replace("\\r\\n", "\r\n"));
        final ProgressBar pb = (ProgressBar) findViewById(getId("cv_pb_download"));
        final TextView btnOk = (TextView) findViewById(getId("cv_btn_ok"));

        btnOk.setText(confirmText);
        final ShCcFileUtils fileUtils = new ShCcFileUtils(mContext);
        final String filepath = fileUtils.getApkFilePath();
        final String filePatchPath = fileUtils.getApkFilePath("app.patch");

        // The no-argument Handler binds to the calling thread's Looper. Create the dialog on the
        // UI thread so that download callbacks reach the views through these messages.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                // arg1 carries the total size and arg2 the bytes received so far. The bar appears
                // on the first progress message.
                case WHAT_PROGRESS:
                    pb.setVisibility(View.VISIBLE);
                    pb.setMax(msg.arg1);
                    pb.setProgress(msg.arg2);
                    break;
                case WHAT_FAIL:
                    ConfirmUpdateDialog.this.dismiss();
                    break;
                // Completion also calls OnUpdateCancel, so the listener hears about both cancel
                // and finished download. The file installed is filepath, which is either
                // downloaded directly or written by the patch step.
                case WHAT_END:
                    if (ConfirmUpdateDialog.this.listener != null) {
                        ConfirmUpdateDialog.this.listener.OnUpdateCancel();
                    }
                    Log.i("tag", "开始安装");
                    ConfirmUpdateDialog.this.dismiss();
                    SdkAutomaticUpdates.goToInstallFile(mContext, filepath);
                    break;
                }
            }

        };

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStartApp chooses between the in-app download below and the DownloadManager
                // download.
                if (isStartApp) {

                    // isFrist is set on the first tap and never reset, so each dialog instance
                    // starts at most one download, even after a failure.
                    if (isFrist)
                        return;
                    isFrist = true;

                    final boolean finalHasSourceApk;
                    String objectKey = null;
                    boolean isHasSourceApk = false;
                    // Download a patch instead of the full apk when the source apk is available
                    if (update.getPatchUrl() != null && !"".equals(update.getPatchUrl()) && finalApkPath != null && !"".equals(finalApkPath)) {
                        File fileSourceApk = new File(finalApkPath);
                        if (fileSourceApk.exists()) {
                            isHasSourceApk = true;
                            // The storage object key is the URL with the storage host prefix
                            // removed.
                            objectKey = update.getPatchUrl().replace("http://storage.example/", "");
                        }
                    }
                    // Without a usable source apk, the full apk URL is fetched into filepath.
                    if (!isHasSourceApk) {
                        objectKey = update.getUrl().replace("http://storage.example/", "");
                    }
                    // A final copy is needed so the anonymous callback can read the choice.
                    finalHasSourceApk = isHasSourceApk;
                    new SdkAliyunFile().downFile(finalHasSourceApk ? filePatchPath : filepath, objectKey, new IAliyunFileEnd() {

                        @Override
                        public void httpFileSucceed(String objectkey) {
                            if (finalHasSourceApk) {
                                // Combines the installed source apk with the downloaded patch to
                                // write the new apk at filepath. Any nonzero result counts as
                                // failure and dismisses the dialog.
                                int patchResult = PatchUtils.patch(finalApkPath, filepath, filePatchPath);
                                if (patchResult != 0) {
                                    BaseLog.i("tag", "patch ERR:" + patchResult);
                                    handler.obtainMessage(WHAT_FAIL).sendToTarget();
                                    return;
                                }
                                Log.i("tag", "合成成功：patchResult:" + patchResult);
                            }
                            handler.obtainMessage(WHAT_END).sendToTarget();
                        }

                        @Override
                        public void httpFilePropress(String objectKey, int byteCount, int totalSize) {
                            Message message = handler.obtainMessage(WHAT_PROGRESS);
                            message.arg1 = totalSize;
                            message.arg2 = byteCount;
                            message.sendToTarget();
                            BaseLog.i("tag", byteCount + "," + totalSize);
                        }

                        @Override
                        public void httpFileFail(int errCode, String errMsg) {
                            BaseLog.i("tag", "ERR:" + errCode + "," + errMsg);
                            handler.obtainMessage(WHAT_FAIL).sendToTarget();
                        }
                    });
                } else {
                    // Uses the app name as the download title and a fixed file name, then closes
                    // the dialog without waiting for the download.
                    SdkAutomaticUpdates.updataFileByDownloadManager(mContext, mContext.getResources().getString(R.string.app_name), update.getUrl(), "ShCrystal.apk");
                    dismiss();
                }

            }

        });
        TextView btnCancle = (TextView) findViewById(getId("cv_btn_cancel"));
        btnCancle.setText(cancleText);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a forced update opened from WelcomeActivity, cancel finishes that activity
                // instead of dismissing the dialog or notifying the listener.
                if (update.getForce() == 1 && mContext instanceof WelcomeActivity) {
                    ((WelcomeActivity) mContext).finish();
                } else {
                    if (ConfirmUpdateDialog.this.listener != null) {
                        ConfirmUpdateDialog.this.listener.OnUpdateCancel();
                    }
                    dismiss();
                }

            }
        });
        // Not cancelable, so neither back nor outside touches close the dialog by themselves. Back
        // is routed through onKeyDown.
        setCancelable(false);
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves exactly like the cancel button, including the forced-update rule.
            findViewById(getId("cv_btn_cancel")).performClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Resolves a resource id by name and type with the dialog's context. getId and getLa fix the
     * type to "id" and "layout".
     */
    public int getUnityId(String name, String type) {
        return Unity3dOperation.unityId(mContext, name, type);
    }

    public int getId(String name) {
        return getUnityId(name, "id");
    }

    public int getLa(String name) {
        return getUnityId(name, "layout");
    }

    /**
     * May be null. Every use checks for null before calling it.
     */
    private OnChangeActivity listener;

    public interface OnChangeActivity {
        public void OnUpdateCancel();

    }

    public void setOnChangeActivityListner(OnChangeActivity listener) {
        this.listener = listener;
    }

    /**
     * The message codes only need to be distinct from one another so handleMessage can tell them
     * apart.
     */
    private static final int WHAT_PROGRESS = 4;
    private static final int WHAT_END = 8;
    private static final int WHAT_FAIL = 16;

    private boolean isFrist = false;
}
