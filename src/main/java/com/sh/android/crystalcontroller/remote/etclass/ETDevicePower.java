package com.sh.android.crystalcontroller.remote.etclass;

import et.song.jni.ir.ETIR;
import et.song.remote.face.IR;

/**
 * A power switch (type 0x2B00): one key, 0x2B01 (on/off), looked up in brand row row of the ET
 * power table.
 */
public class ETDevicePower extends ETDevice {

	public ETDevicePower(int row) {
		IR power = ETIR.Builder(0x2B00);
		ETKey key = new ETKey();
		key.SetState(3);
		key.SetKey(0x2B01);
		key.SetRow(row);
		try {
			key.SetValue(power.Search(row, key.GetKey()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SetKey(key);
	}
}
