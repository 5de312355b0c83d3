/*
 * Checks ShTimeUtils's yyyyMMddHHmmss conversions with the default zone at UTC+8. For example,
 * 23:00 GMT on 7 May is 07:00 local on 8 May.
 */
package com.dranero.general.utils;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** GMT/local conversions, on a phone in China (UTC+8); the zone is set before ShTimeUtils loads. */
public class ShTimeUtilsTest {

	static {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@Test
	public void convertsBetweenGreenwichAndLocalTime() {
		assertEquals("20160508070000", ShTimeUtils.greenwichToLocalTime("20160507230000"));
		assertEquals("20160507230000", ShTimeUtils.localTimeToGreenwich("20160508070000"));
		assertEquals("8日 07:00:00", ShTimeUtils.greenwichToLocalTimeOtherFarmat1("20160507230000"));
		// Read as GMT, 08:00 on 1970-01-01 is 8 h after the epoch, 28800000 ms.
		assertEquals(8 * 3600 * 1000L, ShTimeUtils.getLongTime("19700101080000"));
		// Read in the local zone, the same string is the epoch itself.
		assertEquals(0L, ShTimeUtils.getLongTimeDefault("19700101080000"));
		// Epoch 0 comes out as midnight, so this formatter works in GMT.
		assertEquals("19700101000000", ShTimeUtils.getDefaultTimeString(0L));
	}
}
