package com.sh.android.crystalcontroller.utils;

/**
 * Wheel adapter over an array of strings. The array is kept, not copied, so a caller that rewrites
 * its entries in place sees the wheel show the new texts on the next draw.
 */
public class StrericWheelAdapter implements WheelAdapter {

	private String[] strContents;

	public StrericWheelAdapter(String[] strContents) {
		this.strContents = strContents;
	}

	@Override
	public int getItemsCount() {
		return strContents.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return strContents[index];
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (String s : strContents) {
			if (s != null && s.length() > max) {
				max = s.length();
			}
		}
		return max;
	}
}
