/*
 * Holds one process-wide partial wake lock and one full-mode Wi-Fi lock, both created lazily from
 * the application context, plus two network checks. lock acquires the wake lock, and the Wi-Fi
 * lock as well only while on Wi-Fi. unlock releases whichever of the two is held. lock, unlock and
 * both getters first check the WAKE_LOCK permission, and without it lock and unlock do nothing.
 */
package com.sh.android.crystalcontroller.longSocket;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * SocketService Utils
 */
public class SocketUtils {
    private static final String PERMISSION_WAKE_LOCK = "android.permission.WAKE_LOCK";

    private static final String WAKE_LOCK_NAME = "cn.buga.android.kitwatch.wake_lock";
    private static final String WIFI_LOCK_NAME = "cn.buga.android.kitwatch.wifi_lock";
    /**
     * These volatile statics are created at most once inside the synchronized getters.
     */
    private static volatile PowerManager.WakeLock WAKE_LOCK = null;
    private static volatile WifiManager.WifiLock WIFI_LOCK = null;

    public static void lock(Context context) {
        if (context.checkCallingOrSelfPermission(PERMISSION_WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            PowerManager.WakeLock wakeLock = getWakeLock(context.getApplicationContext());
            // Both locks count references, so checking isHeld before acquiring keeps lock from
            // stacking counts that a single release in unlock could not undo.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            if (isWifi(context)) {
                WifiManager.WifiLock wifiLock = getWifiLock(context.getApplicationContext());
                if (!wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
            }
        }
    }

    public static void unlock(Context context) {
        if (context.checkCallingOrSelfPermission(PERMISSION_WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            PowerManager.WakeLock wakeLock = getWakeLock(context.getApplicationContext());
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // The Wi-Fi lock is released whatever the current network is, since lock may have
            // taken it while the device was on Wi-Fi.
            final WifiManager.WifiLock wifiLock = getWifiLock(context.getApplicationContext());
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
        }
    }

    private synchronized static WifiManager.WifiLock getWifiLock(Context context) {
        if (context.checkCallingOrSelfPermission(PERMISSION_WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (WIFI_LOCK == null) {
            WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WIFI_LOCK = mgr.createWifiLock(WifiManager.WIFI_MODE_FULL, WIFI_LOCK_NAME);
            WIFI_LOCK.setReferenceCounted(true);
        }
        return WIFI_LOCK;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network, such as when offline, gives false. Otherwise it needs an
        // available network whose type is TYPE_WIFI.
        return ni != null && ni.isAvailable() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private synchronized static PowerManager.WakeLock getWakeLock(Context context) {
        if (context.checkCallingOrSelfPermission(PERMISSION_WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        if (WAKE_LOCK == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off.
            WAKE_LOCK = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_NAME);
            WAKE_LOCK.setReferenceCounted(true);
        }
        return WAKE_LOCK;
    }

    /**
     * Returns true for any available active network of any type. SocketMain.loop stops for good
     * when this is false.
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }
}
