/*
 * Shows short or long toasts from any thread: both public methods pass into show, which displays
 * at once on the main thread and otherwise posts the same work to the main looper.
 */
package com.dranero.general.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具。Callers on other threads (services, socket, BLE) are posted to the main looper.
 */
public class BaseToast {

    public static void toast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void toastLongTime(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String text, final int duration) {
        // Comparing loopers detects the main thread; a thread with no looper gets null from
        // myLooper and so takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }
}
