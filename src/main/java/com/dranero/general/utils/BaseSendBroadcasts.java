/*
 * Builds an Intent for the given action, optionally adds one int extra, one string extra or a set
 * of string extras, logs the action at debug level and sends it as a broadcast from the given
 * Context.
 */
package com.dranero.general.utils;

import android.content.Context;
import android.content.Intent;

public class BaseSendBroadcasts {

    public static void sendBoastcasts(String action, Context context) {
        BaseLog.d("BaseSendBroadcasts", "发送广播：" + action);
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    public static void sendBoastcasts(String action, Context context, String key, int value) {
        BaseLog.d("BaseSendBroadcasts", "发送广播：" + action);
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    public static void sendBoastcasts(String action, Context context, String key, String value) {
        BaseLog.d("BaseSendBroadcasts", "发送广播：" + action);
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    /**
     * Pairs keys[i] with values[i] for each index of values, so keys needs at least as many
     * entries as values; any extra keys are ignored.
     */
    public static void sendBoastcasts(String action, Context context, String[] keys, String[] values) {
        BaseLog.d("BaseSendBroadcasts", "发送广播：" + action);
        Intent intent = new Intent(action);
        for (int i = 0; i < values.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        context.sendBroadcast(intent);
    }
}
