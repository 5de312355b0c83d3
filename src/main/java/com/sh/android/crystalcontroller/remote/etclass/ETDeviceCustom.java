/*
 * Looks up the key for a value and returns its Study result only when the key is in state 1,
 * otherwise null.
 */
package com.sh.android.crystalcontroller.remote.etclass;

public class ETDeviceCustom extends ETDevice {
	
	@Override
	public byte[] GetKeyValue(int value) throws Exception  {
		ETKey key = GetKeyByValue(value);
		if (key.GetState() == 1){
			return Study(key.GetValue());
		}
		return null;
	}
}
