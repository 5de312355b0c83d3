package com.sh.android.crystalcontroller.services;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Listener a screen registers on ISyncService to hear the toothbrush: connection state changes,
 * data read or notified from a characteristic (by index), and the result of a write.
 */
public interface callback extends IInterface {

	void syncSendValuesResult(boolean result) throws RemoteException;

	void onUpdateState(int state, String message) throws RemoteException;

	void onReceiveData(byte[] data, int index) throws RemoteException;
}
