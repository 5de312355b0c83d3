/*
 * Builds a TV remote with 25 keys and one extended key; the constructors mark keys as state 1 with
 * zeroed fields, state 3 filled from a row lookup, or state 2 filled from a brand row and column
 * lookup.
 */
package com.sh.android.crystalcontroller.remote.etclass;

import et.song.remote.face.IR;
import et.song.remote.instance.TV;

public class ETDeviceTV extends ETDevice {
	
	private IR tv = null;
	
	public ETDeviceTV() {
		tv = new TV();
		
		for (int i = 0; i < 25; i++){
			ETKey key = new ETKey();
			key.SetState(1);
			// Codes are i*2+1 OR 0x2000: i=0 gives 0x2001, i=24 gives 49, so 0x2031.
			key.SetKey(i * 2 + 1 | 0x2000);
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
			keyex.SetKey(i * 2 + 1 | 0x12000);
			try {
				keyex.SetValue(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SetKeyEx(keyex);			//键值引用全部为空
		}
	}
	
	public ETDeviceTV(int row) {
		tv = new TV();
		
		for (int i = 0; i < 25; i++){
			ETKey key = new ETKey();
			key.SetState(3);
			key.SetKey(i * 2 + 1 | 0x2000);
			key.SetRow(row);
			
			// Search errors are printed, and the key keeps no value but is still registered.
			try {
				key.SetValue(tv.Search(row, key.GetKey()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			SetKey(key);
		}
		
		for (int i = 0; i < 1; i ++){
			ETKeyEx keyex = new ETKeyEx();
			// Only i=0 runs, giving extended key 0x12001.
			keyex.SetKey(i * 2 + 1 | 0x12000);
			try {
				keyex.SetValue(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SetKeyEx(keyex);			//键值引用全部为空
		}
	}
	
	public ETDeviceTV(int row, int col){
		
		tv = new TV();
		
		for (int i = 0; i < 25; i++){
			ETKey key = new ETKey();
			key.SetState(2);
			key.SetKey(i * 2 + 1 | 0x2000);
			key.SetBrandIndex(row);
			key.SetBrandPos(col);
			
			try {
				key.SetValue(tv.Search(row, col, key.GetKey()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			SetKey(key);
		}
		
		for (int i = 0; i < 1; i ++){
			ETKeyEx keyex = new ETKeyEx();
			keyex.SetKey(i * 2 + 1 | 0x12000);
			try {
				keyex.SetValue(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SetKeyEx(keyex);			//键值引用全部为空
		}
	}
}
