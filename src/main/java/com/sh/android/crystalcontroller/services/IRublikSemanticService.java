package com.sh.android.crystalcontroller.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 语义理解服务对外的接口. The service and its clients live in one process, so a client gets the
 * service's own Stub back from asInterface; there is no cross-process proxy.
 */
public interface IRublikSemanticService extends IInterface {

	void removeCallBack(String packageName) throws RemoteException;

	void addCallBack(String packageName, IRublikSemanticServiceCallBack clb) throws RemoteException;

	void stopAudio() throws RemoteException;

	void getLocationWeather(String curData, boolean alarm, int messageID) throws RemoteException;

	void startUnderstander() throws RemoteException;

	void unity3dVoiceSpeak(String message, int waveMode) throws RemoteException;

	void callTelephone(String phone) throws RemoteException;

	void sendMessage(String phone, String message) throws RemoteException;

	void batchedAction(int code, String data) throws RemoteException;

	abstract class Stub extends Binder implements IRublikSemanticService {

		private static final String DESCRIPTOR = "com.sh.android.crystalcontroller.services.IRublikSemanticService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service behind the binder of onServiceConnected, or null when there is none in this
		 * process.
		 */
		public static IRublikSemanticService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IRublikSemanticService) {
				return (IRublikSemanticService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
