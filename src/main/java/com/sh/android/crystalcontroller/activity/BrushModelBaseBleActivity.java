/*
 * Binds to SyncBleService and sends encoded gear settings through the ISyncService binder.
 * startBleConnection records the device address in Global.DEVICE_ARR and binds. Once
 * onServiceConnected stores iservice and registers bleCb, setOneGear and setTwoGear encode a
 * frequency and duty ratio with BoothbrushUtils and pass the bytes through sendByte. onDestroy
 * unregisters the callback and unbinds; subclasses must call startBleConnection themselves.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.services.ISyncService;
import com.sh.android.crystalcontroller.services.SyncBleService;
import com.sh.android.crystalcontroller.services.bean.Global;
import com.sh.android.crystalcontroller.services.callback;
import com.sh.android.crystalcontroller.utils.BoothbrushUtils;

public class BrushModelBaseBleActivity extends BasicActivity {
    public static String TAG = "BrushModelBaseBleActivity";

    boolean checked = false;
    private ISyncService iservice = null;

    /**
     * Binding is asynchronous, so iservice stays null until onServiceConnected runs, and sendByte
     * returns false until then. A disconnect sets it back to null.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iservice = null;
            Log.i(TAG, "---->onServiceDisconnected");

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "---->onServiceConnected");
            iservice = ISyncService.Stub.asInterface(service);
            try {
                iservice.addCallback(bleCb);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Callback registered with the service; it only logs send results and state changes, and
     * ignores received data.
     */
    private callback bleCb = new callback() {


        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void syncSendValuesResult(boolean result)
                throws RemoteException {

            Log.i(TAG, result ? "数据发送成功" : "数据发送失败");
        }

        @Override
        public void onUpdateState(int state,final  String message)
                throws RemoteException {

            Log.i(TAG, "onUpdateState:state=" + state);

        }


        @Override
        public void onReceiveData(byte[] value, int index) throws RemoteException {
        }
    };


    /**
     * The address goes into the shared Global.DEVICE_ARR before binding; BIND_AUTO_CREATE creates
     * the service if it is not already running.
     */
    protected void startBleConnection(String adress) {
        Global.DEVICE_ARR=adress;
        Intent intent = new Intent(this, SyncBleService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bind  SyncBleService 。。。");

    }

    /**
     * Exceptions are swallowed so that onDestroy still completes, for example when unbindService
     * is called without a matching bind.
     */
    protected void stopBleConnection() {
        try {
            if (iservice != null) {
                iservice.removeCallback(bleCb);
            }
            unbindService(connection);
        } catch (Exception e) {
            Log.e(TAG, "close service exception");
        }
    }

    /**
     * @param frequency 频率
     * @param dutyRatio 占空比
     */
    public boolean setOneGear(int frequency, int dutyRatio) {
        byte[] values = BoothbrushUtils.getGearBytes(frequency, dutyRatio);
        return sendByte(values, 2);
    }

    /**
     * Same encoding as setOneGear; the only difference is that the bytes go to the service with
     * index 3 instead of 2.
     */
    public boolean setTwoGear(int frequency, int dutyRatio) {
        byte[] values = BoothbrushUtils.getGearBytes(frequency, dutyRatio);
        return sendByte(values, 3);
    }

    /**
     * Returns false without contacting the service while unbound. A RemoteException also yields
     * false, and a false result from a bound service shows a short toast.
     */
    private boolean sendByte(byte[] valus, int index) {
        boolean result = false;
        if (iservice == null) {
            Log.i("tag", "绑定服务为null:iservice == null");
            return result;
        } else {
            try {
                result = iservice.sendValues(valus, index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (result) {
                Log.i("tag", "设置成功");
            } else {
                Toast.makeText(this, "发送失败！", Toast.LENGTH_SHORT).show();
            }

            return result;
        }
    }

    @Override
    protected void onDestroy() {
        //停止绑定
        stopBleConnection();
        super.onDestroy();
    }

    /**
     * @param array byte数组
     * @return String
     * @MethodName toMyString
     */
    public static String toMyString(final byte[] array) {
        // A null input yields the text "null" instead of an exception.
        if (array == null) {
            return "null";
        }
        if (array.length == 0) {
            return "[]";
        }
        // Each byte takes two hex digits plus a ", " separator, so length*6 presizes the buffer. A
        // negative byte prints unsigned; for example, {0x0A, (byte) 0xFF} gives "[0A, FF]".
        final StringBuilder sb = new StringBuilder(array.length * 6);
        sb.append('[');
        sb.append(String.format("%02X", array[0]));
        for (int i = 1; i < array.length; i++) {
            sb.append(", ");
            sb.append(String.format("%02X", array[i]));
        }
        sb.append(']');
        return sb.toString();
    }
}
