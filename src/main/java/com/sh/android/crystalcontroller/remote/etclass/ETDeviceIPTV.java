/*
 * Builds an IPTV remote with 23 keys and one extended key; the constructors differ in how keys are
 * filled: state 3 from a row lookup, state 1 with zeroed fields, or state 2 from a brand row and
 * column lookup.
 */
package com.sh.android.crystalcontroller.remote.etclass;

import et.song.remote.face.IR;
import et.song.remote.instance.IPTV;

public class ETDeviceIPTV extends ETDevice {
	
	private IR iptv = null;

	public ETDeviceIPTV(int row) {
		iptv = new IPTV();
		
		// Codes are i*2+1 OR 0x2100: i=0 gives 0x2101, i=22 gives 45 and so 0x212D.
		for (int i = 0; i < 23; i++){
			ETKey key = new ETKey();
			key.SetState(3);
			key.SetKey(i * 2 + 1 | 0x2100);
			key.SetRow(row);
			
			// A failed Search is printed and the key is still added, without a value.
			try {
				key.SetValue(iptv.Search(row, key.GetKey()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			SetKey(key);
		}
		
		for (int i = 0; i < 1; i ++){
			ETKeyEx keyex = new ETKeyEx();
			// The loop runs once, so the single extended key gets 0x12101 and no value.
			keyex.SetKey(i * 2 + 1 | 0x12100);
			try {
				keyex.SetValue(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SetKeyEx(keyex);			//键值引用全部为空
		}
	}
	
	public ETDeviceIPTV() {
		iptv = new IPTV();
		
		for (int i = 0; i < 23; i++){
			ETKey key = new ETKey();
			// State 1 keys get zeroed fields and no code value.
			key.SetState(1);
			key.SetKey(i * 2 + 1 | 0x2100);
			key.SetDID(0);
			key.SetBrandIndex(0);
			key.SetBrandPos(0);
			key.SetName("");
			key.SetPos(0, 0);
			key.SetRes(0);
			key.SetRow(0);
			SetKey(key);
		}
		
		for (int i = 0; i < 1; i ++){
			ETKeyEx keyex = new ETKeyEx();
			keyex.SetKey(i * 2 + 1 | 0x12100);
			try {
				keyex.SetValue(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SetKeyEx(keyex);			//键值引用全部为空
		}
	}
	
	public ETDeviceIPTV(int row, int col){
		
		iptv = new IPTV();
		
		for (int i = 0; i < 23; i++){
			ETKey key = new ETKey();
			// Row and col go into brand index and position, the fields that ETGroup.GetDeviceItem
			// matches on.
			key.SetState(2);
			key.SetKey(i * 2 + 1 | 0x2100);
			key.SetBrandIndex(row);
			key.SetBrandPos(col);
			
			try {
				key.SetValue(iptv.Search(row, col, key.GetKey()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			SetKey(key);
		}
		
		for (int i = 0; i < 1; i ++){
			ETKeyEx keyex = new ETKeyEx();
			keyex.SetKey(i * 2 + 1 | 0x12100);
			try {
				keyex.SetValue(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SetKeyEx(keyex);			//键值引用全部为空
		}
	}
}
