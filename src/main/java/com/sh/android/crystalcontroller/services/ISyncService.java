package com.sh.android.crystalcontroller.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of SyncBleService (toothbrush BLE sync). The service runs in the app's own
 * process, so a bound screen gets the service's own Stub back from asInterface.
 */
public interface ISyncService extends IInterface {

	void updateState(int state, String message) throws RemoteException;

	void addCallback(callback cb) throws RemoteException;

	void removeCallback(callback cb) throws RemoteException;

	void onReceive(byte[] data, int index) throws RemoteException;

	void close() throws RemoteException;

	void connect() throws RemoteException;

	boolean sendValues(byte[] values, int index) throws RemoteException;

	int getConnectionState() throws RemoteException;

	void notifySendValuesResult(boolean result) throws RemoteException;

	boolean readvlues(int index) throws RemoteException;

	public static abstract class Stub extends Binder implements ISyncService {
		private static final String DESCRIPTOR = "com.sh.android.crystalcontroller.services.ISyncService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the service's own Stub for a binder from this process; null for null or for a
		 * binder of another process (no remote proxy).
		 */
		public static ISyncService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ISyncService) {
				return (ISyncService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
