/*
 * Reads absent keys first and checks the defaults null, false and -1. It then writes a string, a
 * boolean, a long and an int through BaseSP's static setters and reads them back. The long 1L <<
 * 40 needs more than 32 bits, so it checks a full long round trip. The last check reads the user
 * id through ShCcBaseSP.getLoginRes, which shows that this subclass reads the same preference file
 * BaseSP writes.
 */
package com.dranero.general.utils;

import android.content.Context;

import com.sh.android.crystalcontroller.utils.ShCcBaseSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseSPTest {

	@Test
	public void storesAndReadsBackEachTypeInTheFileItsSubclassesRead() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertNull(BaseSP.getString(ctx, "sh_user_id"));
		assertFalse(BaseSP.getBoolean(ctx, "sh_is_exit"));
		assertEquals(-1L, BaseSP.getLong(ctx, BaseSP.KEY_DOWNLOAD_MANAGER_ID));

		BaseSP.setString(ctx, "sh_user_id", "u-7");
		BaseSP.setBoolean(ctx, "sh_is_exit", true);
		BaseSP.setLong(ctx, BaseSP.KEY_DOWNLOAD_MANAGER_ID, 1L << 40);
		BaseSP.setInt(ctx, "versionCode", 12);

		assertEquals("u-7", BaseSP.getString(ctx, "sh_user_id", "none"));
		assertTrue(BaseSP.getBoolean(ctx, "sh_is_exit"));
		assertEquals(1L << 40, BaseSP.getLong(ctx, BaseSP.KEY_DOWNLOAD_MANAGER_ID));
		// The int is read through the raw SharedPreferences from getSp, since only its setter is
		// checked here.
		assertEquals(12, BaseSP.getSp(ctx).getInt("versionCode", 0));
		assertEquals("u-7", ShCcBaseSP.getLoginRes(ctx).userId);
	}
}
