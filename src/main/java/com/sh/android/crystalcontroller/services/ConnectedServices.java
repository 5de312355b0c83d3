/*
 * Callback through which BleService reports each connection outcome and socket.
 */
package com.sh.android.crystalcontroller.services;

import android.bluetooth.BluetoothSocket;

public interface ConnectedServices {
	public void bleConnectedState(boolean connectedState,BluetoothSocket socket);
}
