package com.sh.android.crystalcontroller.remote;

/**
 * Remote page of a power switch (type 0x2B00): its one key switches it (0x2B01). A click sends it,
 * a long click opens the learning dialog for it.
 */
public class FragmentPOWER extends FragmentDC {

	public FragmentPOWER() {
		super("fragment_power", "text_power_switch", 0x2B01, "ic_power_selector");
	}
}
