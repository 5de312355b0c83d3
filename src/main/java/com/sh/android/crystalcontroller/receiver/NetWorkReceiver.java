/*
 * Reacts to connectivity-change broadcasts by calling ShServiceManager.continueRun when an active
 * network is connected and stopRun otherwise. Either call happens only while the stored sh_is_exit
 * flag reads false.
 */
package com.sh.android.crystalcontroller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.crystalcontroller.utils.ShServiceManager;
import com.dranero.general.utils.BaseLog;

public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BaseLog.i("tag", "net receive ");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // The default passed is true, so the run is touched only after sh_is_exit has
                    // been stored as false.
                    if(!ShCcBaseSP.getBoolean(context,"sh_is_exit",true)){
                        ShServiceManager.continueRun(context);
                    }
                } else {
                    if(!ShCcBaseSP.getBoolean(context,"sh_is_exit",true)){
                        ShServiceManager.stopRun(context);
                    }
                }
            }
        }
    }
}
