/*
 * A UnityPhoneMessage that also carries the phone details from a semantic slot.
 */
package com.sh.android.macgicrubik.beans;

import com.sh.android.macgicrubik.unity3d.UnityPhoneMessage;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;

public class UnityPhoneMessage2 extends UnityPhoneMessage {
	public SEPhoneInfo phoneInfo;
}
