/*
 * Methods the semantic service calls on a client registered by addCallBack: a typed message, or a
 * camera type.
 */
package com.sh.android.crystalcontroller.services;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 语义理解服务回调给客户端 (in the same process)
 */
public interface IRublikSemanticServiceCallBack extends IInterface {

	void updateUnity3d(int type, String message) throws RemoteException;

	void autoCamera(int cameraType) throws RemoteException;
}
