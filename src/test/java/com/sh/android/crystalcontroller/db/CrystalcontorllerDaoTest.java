/*
 * Saves a LoginRes with user id u-7, then adds, lists and deletes one remote and one memorandum
 * through the DAO singleton. Both lists are scoped by the user id and the circle id c-1. Each
 * deletion is checked both by its returned flag and by a following query that comes back empty.
 */
package com.sh.android.crystalcontroller.db;

import android.app.Application;

import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The signed-in user's remotes and reminders, stored as the remote and reminder screens store them. */
@RunWith(RobolectricTestRunner.class)
public class CrystalcontorllerDaoTest {

	@Test
	public void addsQueriesAndDeletesARemoteAndAMemorandumForTheUser() {
		Application app = RuntimeEnvironment.getApplication();
		LoginRes login = new LoginRes();
		login.userId = "u-7";
		// The login is saved before the DAO is used; the rows below use the same u-7 as their aid.
		ShCcBaseSP.setLoginRes(app, login);
		CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(app);

		RemoteBean tv = new RemoteBean(0x2000, "客厅电视");
		tv.aid = "u-7";
		tv.rid = "c-1";
		tv.sid = "s-1";
		tv.sequence = 2;
		tv.time = tv.create_time = "20160507120000";
		// add returns a value above zero when the row is stored.
		assertTrue(db.add(tv) > 0);
		// queryAll takes the circle id first and the user id second, the reverse of queryAllMem
		// below.
		List<RemoteBean> remotes = db.queryAll("c-1", "u-7");
		assertEquals(1, remotes.size());
		assertEquals("客厅电视", remotes.get(0).name);
		assertEquals(2, remotes.get(0).sequence);
		// deleteDeviceSid takes the user id, the circle id, then the sid of the remote.
		assertTrue(db.deleteDeviceSid("u-7", "c-1", "s-1"));
		assertEquals(0, db.queryAll("c-1", "u-7").size());

		Memorandum memo = new Memorandum();
		memo.aid = "u-7";
		memo.id = "m-1";
		// The reminder is tied to the circle through remindInnerId, which queryAllMem matches with
		// c-1.
		memo.remindInnerId = "c-1";
		memo.time = memo.updateTime = "20160507120000";
		memo.content = "开会";
		memo.repeat = "EVERYDAY";
		assertTrue(db.addMem(memo) > 0);
		List<Memorandum> memos = db.queryAllMem("u-7", "c-1");
		assertEquals(1, memos.size());
		assertEquals("开会", memos.get(0).content);
		assertEquals("EVERYDAY", memos.get(0).repeat);
		// deleteMemId takes the user id, the circle id, then the memorandum id.
		assertTrue(db.deleteMemId("u-7", "c-1", "m-1"));
		assertEquals(0, db.queryAllMem("u-7", "c-1").size());
	}
}
