/*
 * Stores and reads a per-user SQLite database with four tables: remote devices (remote), TV
 * commands (wacthtv), memos (memorandum) and tooth-brushing records (brush_date). getInstance
 * keeps one shared instance for the logged-in user's id and rebuilds it, closing the old
 * CrystalcontorllerBaseHelper, when that id changes or the helper has been closed. Every insert,
 * update and delete holds the write side of one static ReentrantReadWriteLock, and every lookup
 * holds the read side. Each method opens the database through getWritableDatabase and copies
 * cursor columns field by field into the response beans. After closeDB, callers must call
 * getInstance again before any other method.
 */
package com.sh.android.crystalcontroller.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.beans.response.ToothBrushHistory;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.dranero.general.utils.BaseLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CrystalcontorllerDao {

	/**
	 * Log tag for the BaseLog calls in clearTable and closeDB; it is the simple class name.
	 */
	@SuppressLint("SimpleDateFormat")
	private final static String TAG = CrystalcontorllerDao.class
			.getSimpleName();
	/**
	 * Callback contract: onChange takes any number of objects and err takes integer codes, where
	 * CODE_ERR_REPET is 0.
	 */
	public static interface InotifyDBhasChange {
		public abstract void onChange(Object... objects);
		public abstract void err(int... codes);
		public static final int CODE_ERR_REPET = 0;
	}

	// 定义一个空的监听器，
	public static InotifyDBhasChange nullDBChange = new InotifyDBhasChange() {

		@Override
		public void onChange(Object... objects) {

		}

		@Override
		public void err(int... codes) {
		}
	};

	/**
	 * User id that the current helper was built for; getInstance compares it with the logged-in id
	 * to decide whether to rebuild.
	 */
	private static String dataName = null;
	/**
	 * The one shared instance; getInstance replaces it whenever it builds a new helper.
	 */
	private static CrystalcontorllerDao ShDBase = null;// 单利
	/**
	 * Static, so the helper is shared by every instance; the constructor overwrites it and closeDB
	 * sets it to null.
	 */
	private static CrystalcontorllerBaseHelper databaseHelper = null;
	/**
	 * Non-fair lock, static so a rebuilt instance for another user uses the same lock. Readers may
	 * overlap, but writers run alone.
	 */
	private static final ReadWriteLock mLock = new ReentrantReadWriteLock(false);

	/**
	 * Private, so instances come only from getInstance; it replaces the shared static helper
	 * instead of keeping its own.
	 */
	private CrystalcontorllerDao(final Context context, String userName) {
		databaseHelper = new CrystalcontorllerBaseHelper(context, userName);
	}

	/**
	 * Reads userId from the application's login result, so the application context must be a
	 * CrystalAppliction. Returns null for a null or empty id, so callers must check the result.
	 * Example: if the instance was built for "a" and the id is now "b", the call closes a's
	 * helper, builds one for "b" and records "b" in dataName. A later call with "b" returns the
	 * same instance.
	 */
	public static CrystalcontorllerDao getInstance(final Context context) {
		String userName = ((CrystalAppliction) context.getApplicationContext())
				.getLoginRes().userId;
		if (userName == null || "".equals(userName)) {
			return null;
		} else {
			// The databaseHelper null test catches a closeDB call, which clears the helper but
			// keeps ShDBase.
			if (ShDBase == null || databaseHelper == null || !userName.equals(dataName)) {
				// The previous user's helper is closed before the constructor overwrites the
				// static reference; otherwise nothing could close it later.
				if (databaseHelper != null) {
					databaseHelper.close();
				}
				ShDBase = new CrystalcontorllerDao(context, userName);
				dataName = userName;
			}
			return ShDBase;
		}

	}
    
	/**
	 * Inserts one remote-device row and returns the new row id, cast to int, from
	 * SQLiteDatabase.insert. That call returns -1 on failure, the same value returned for null
	 * input. It does not check for duplicates; onlyName and onlyId test name and sid uniqueness
	 * separately.
	 */
	public int add(RemoteBean data) {

		if (data == null) {
			return -1;
		}
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("aid", data.aid);
		// The bean's index field is stored in column remote_index; queryAll and querySequence read
		// it back from there.
		values.put("remote_index", data.index);
		values.put("name", data.name);
		values.put("row", data.row);
		values.put("rid", data.rid);
		values.put("sid", data.sid);
		values.put("sequence", data.sequence);
		values.put("type", data.type);
		values.put("time", data.time);
		values.put("create_time",data.create_time);
		int row = (int) writeDB.insert("remote",
				null, values);
		mLock.writeLock().unlock();
		return row;
	}
	/**
	 * Inserts one TV command into wacthtv, with every column prefixed tv_. Returns the insert's
	 * row id, or -1 for null input. onlyIdTV deletes an existing row with the same aid, rid, sid
	 * and command id, so calling it first keeps one row per command.
	 */
	public int addTV(Command data) {
		if (data == null) {
			return -1;
		}
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("tv_aid", data.aid);
		values.put("tv_rid", data.rid);
		values.put("tv_sid", data.sid);
		values.put("tv_cid", data.commandId);
		values.put("tv_command", data.command);
		values.put("tv_command_name", data.commandName);
		values.put("tv_update_time", data.updateTime);
		values.put("tv_create_time", data.createTime);
		values.put("tv_description", data.description);
		values.put("tv_is_ok", data.isOk);
		values.put("tv_is_select", data.isSelect);
		int row = (int) writeDB.insert("wacthtv",
				null, values);
		mLock.writeLock().unlock();
		return row;
	}
	/**
	 * Inserts one memo into memorandum and returns the row id, or -1 for null input. The memo's
	 * repeat value goes into column mem_erpeat, which deleteInvalidMem tests for NULL.
	 */
	public int addMem(Memorandum data) {
		if (data == null) {
			return -1;
		}
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mem_aid", data.aid);
		values.put("mem_id", data.id);
		values.put("mem_time", data.time);
		values.put("mem_timetype", data.timeType);
		// isNew is read through its getter and written back through setIsNew in queryAllMem.
		values.put("mem_isnew", data.getIsNew());
		values.put("mem_erpeat", data.repeat);
		values.put("mem_content", data.content);
		values.put("mem_updatetime", data.updateTime);
		values.put("mem_remindinnerid",data.remindInnerId);
		values.put("mem_remindserialnumber",data.remindSerialnumber);
		values.put("mem_isdeleted",data.isDeleted);
		
		int row = (int) writeDB.insert("memorandum",null, values);
		mLock.writeLock().unlock();
		return row;
	}
	/**
	 * 插入刷牙数据
	 * */
	public int addBrushDate(List<ToothBrushHistory> datas) {
		// A null list returns -1 and an empty list returns 0. Otherwise the result counts the
		// records that were new.
		if (datas == null)
			return -1;
		// Number of records inserted in this call. Example: for three records where one brushid/id
		// pair is already stored, it ends at 2.
		int folg = 0;
		// One write lock covers the whole loop, so no other writer can insert the same key between
		// the lookup and the insert.
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		for (ToothBrushHistory thb : datas) {
			// Looks up the existing (brushid, id) pair on the same database while the write lock
			// is still held.
			SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
			Cursor cursor = readDB.query("brush_date", null,
					"brushid = ? AND id = ? ",
					new String[] { thb.terminalId, thb.brushHistoryId}, null,
					null, null);
			long count = cursor.getCount();
			// Records already stored are skipped unchanged, never updated.
			if (count > 0) {
			} else {
				ContentValues values = new ContentValues();
				values.put("id",
						thb.brushHistoryId);
				values.put("brushid",
						thb.terminalId);
				values.put("inserttime",
						thb.geiInserTime());
				// The column named endtime holds the start time; queryBrushDates copies it back
				// into data.startTime.
				values.put("endtime",
						thb.geiStartTime());
				values.put("toothBrushTime",
						thb.toothBrushTime);
				writeDB.insert("brush_date", null, values);
				folg++;
			}
			cursor.close();
		}
		mLock.writeLock().unlock();

		return folg;
	}
	/**
	 * Finds the stored record with the largest toothBrushTime for data.terminalId in a time
	 * window. It copies that record's id, endtime (as startTime) and toothBrushTime into data and
	 * returns toothBrushTime. It returns 0 when nothing matches, leaving data unchanged. The
	 * bounds are compared as the strings supplied.
	 */
	public int queryBrushDates(ToothBrushHistory data,String date) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor;
        if(date==null)
        {
        	// Without a date, the window is data.st to data.et, both ends included.
        	cursor =readDB.query("brush_date", null,
    				 "brushid = ? AND endtime >= ? AND endtime <= ? ",
    					new String[] { data.terminalId, data.st,data.et}, null,
    					null,"toothBrushTime DESC");
        }else{
		 // With a date D, the window is the rest of that day outside st..et: from D+"000000" up to
		 // st (excluding st), and from just after et up to D+"235959". The date must use the same
		 // string format as endtime for these comparisons to line up.
		 cursor =readDB.query("brush_date", null,
				 "brushid = ? AND ((endtime >= ? AND endtime < ?) OR (endtime > ? AND endtime <= ?))",
					new String[] { data.terminalId, date+"000000", data.st,data.et, date+"235959"}, null,
					null,"toothBrushTime DESC");
        }
		long count = cursor.getCount();
		if (count <=0) {
			cursor.close();
			mLock.readLock().unlock();
			return 0;
		} else {
			// The first row is the longest brushing time, because of the toothBrushTime DESC
			// ordering.
			cursor.moveToFirst();
			String brushHistoryId = cursor.getString(cursor.getColumnIndex("id"));
			String startTime = cursor.getString(cursor.getColumnIndex("endtime"));
			int toothBrushTime = cursor.getInt(cursor.getColumnIndex("toothBrushTime"));
			data.brushHistoryId = brushHistoryId;
			data.startTime = startTime;
			data.toothBrushTime = toothBrushTime;
			cursor.close();
			mLock.readLock().unlock();
			return toothBrushTime;
		}
	}
	/**
	 * Returns how many rows share data's terminalId and brushHistoryId. addBrushDate skips keys it
	 * already finds, so this is normally 0 or 1.
	 */
	public int queryBrushDate(ToothBrushHistory data) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("brush_date", null,
				"brushid = ? AND id = ? ",
				new String[] { data.terminalId, data.brushHistoryId }, null,
				null, null);
		long count = cursor.getCount();
		cursor.close();
		mLock.readLock().unlock();
		return (int) count;
	}
	/**
	 * Returns every memo for the account and remind inner id, newest mem_updatetime first, or an
	 * empty list. The memo's aid comes from the argument rather than the row.
	 */
	public List<Memorandum> queryAllMem(String aid, String tid) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("memorandum", null,"mem_aid = ? AND mem_remindinnerid = ? ", new String[] {
				aid,tid }, null, null,
				"mem_updatetime DESC");
		List<Memorandum> mdArrDatas = new ArrayList<Memorandum>();
		while (cursor.moveToNext()) {
			final String _id = cursor.getString(cursor.getColumnIndex("mem_id"));
			final String _time = cursor.getString(cursor.getColumnIndex("mem_time"));
			final int _timeType = cursor.getInt(cursor.getColumnIndex("mem_timetype"));
			final String _repeat = cursor.getString(cursor.getColumnIndex("mem_erpeat"));
			final int _isNew = cursor.getInt(cursor.getColumnIndex("mem_isnew"));
			final String _content = cursor.getString(cursor.getColumnIndex("mem_content"));
			final String _updateTime = cursor.getString(cursor.getColumnIndex("mem_updatetime"));
			final String _remindInnerId = cursor.getString(cursor.getColumnIndex("mem_remindinnerid"));
			final String _remindSerialnumber = cursor.getString(cursor.getColumnIndex("mem_remindserialnumber"));
			final int _isDeleted = cursor.getInt(cursor.getColumnIndex("mem_isdeleted"));
			Memorandum data = new Memorandum();
			data.aid = aid;
			data.id = _id;
			data.time = _time;
			data.timeType = _timeType;
			data.repeat = _repeat;
			data.content = _content;
			data.updateTime = _updateTime;
			data.remindInnerId = _remindInnerId;
			data.remindSerialnumber = _remindSerialnumber;
			data.isDeleted = _isDeleted;
			data.setIsNew(_isNew);
			mdArrDatas.add(data);
		}
		cursor.close();
		mLock.readLock().unlock();
		return mdArrDatas;
	}
	/**
	 * Returns every remote device for rid and aid, oldest time first, or an empty list.
	 * create_time is not read here, unlike in querySequence, and rid and aid come from the
	 * arguments.
	 */
	public List<RemoteBean> queryAll(String rid, String aid) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("remote", null,
				"rid = ? AND aid =? ", new String[] { rid, aid }, null, null,
				"time ASC");
		List<RemoteBean> mdArrDatas = new ArrayList<RemoteBean>();
		while (cursor.moveToNext()) {
			final String _name = cursor.getString(cursor.getColumnIndex("name"));
			final int _type = (int) cursor.getInt(cursor.getColumnIndex("type"));
			final String _sid = cursor.getString(cursor.getColumnIndex("sid"));
			final String _updateTime = cursor.getString(cursor.getColumnIndex("time"));
			final int _row = cursor.getInt(cursor.getColumnIndex("row"));
			final int _sequence = (int) cursor.getInt(cursor.getColumnIndex("sequence"));
			final int _index = (int) cursor.getInt(cursor.getColumnIndex("remote_index"));
			RemoteBean remote = new RemoteBean();
			remote.name = _name;
			remote.type = _type;
			remote.sid = _sid;
			remote.time = _updateTime;
			remote.row = _row;
			remote.sequence = _sequence;
			remote.index = _index;
			remote.rid = rid;
			remote.aid = aid;
			mdArrDatas.add(remote);
		}
		cursor.close();
		mLock.readLock().unlock();
		return mdArrDatas;
	}
	/**
	 * Returns the most recently updated command with this name under aid, rid and sid, or null
	 * when none exists. Only the first row of the tv_update_time DESC ordering is read.
	 */
	public Command queryTV(String aid,String rid, String sid,String name) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("wacthtv", null,
				"tv_aid = ? AND tv_rid =? AND tv_sid =? AND tv_command_name =? ", new String[] {aid, rid, sid,name }, null,
				null,"tv_update_time DESC");
		long count = cursor.getCount();
		if (count <=0) {
			cursor.close();
			mLock.readLock().unlock();
			return null;
		}else{
			cursor.moveToFirst();
			final String _aid = cursor.getString(cursor.getColumnIndex("tv_aid"));
			final String _rid = cursor.getString(cursor.getColumnIndex("tv_rid"));
			final String _sid = cursor.getString(cursor.getColumnIndex("tv_sid"));
			final String _commandId = cursor.getString(cursor.getColumnIndex("tv_cid"));
			final String _command = cursor.getString(cursor.getColumnIndex("tv_command"));
			final String _commandName = cursor.getString(cursor.getColumnIndex("tv_command_name"));
			final String _updateTime = cursor.getString(cursor.getColumnIndex("tv_update_time"));
			final String _createTime = cursor.getString(cursor.getColumnIndex("tv_create_time"));
			final String _description = cursor.getString(cursor.getColumnIndex("tv_description"));
			final int _isOk = cursor.getInt(cursor.getColumnIndex("tv_is_ok"));
			final int _isSelect = cursor.getInt(cursor.getColumnIndex("tv_is_select"));
			Command command = new Command();
		    command.aid=_aid;
		    command.rid=_rid;
		    command.sid=_sid;
		    command.commandId=_commandId;
		    command.command=_command;
		    command.commandName=_commandName;
		    command.updateTime=_updateTime;
		    command.createTime=_createTime;
		    command.description=_description;
		    command.isOk=_isOk;
		    command.isSelect=_isSelect;
			cursor.close();
			mLock.readLock().unlock();
			return command;
		}
	}
	/**
	 * Always returns a list, oldest tv_create_time first, which is empty when nothing matches.
	 * Both branches close the cursor and release the read lock before returning.
	 */
	public List<Command> queryTVS(String aid,String rid, String sid) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("wacthtv", null,
				"tv_aid = ? AND tv_rid =? AND tv_sid =? ", new String[] {aid, rid, sid }, null,
				null,"tv_create_time ASC");
		long count = cursor.getCount();
		
		List<Command> coms = new ArrayList<Command>();
		if(count>0){
			while (cursor.moveToNext()) {
				final String _commandId = cursor.getString(cursor.getColumnIndex("tv_cid"));
				final String _command = cursor.getString(cursor.getColumnIndex("tv_command"));
				final String _commandName = cursor.getString(cursor.getColumnIndex("tv_command_name"));
				final String _updateTime = cursor.getString(cursor.getColumnIndex("tv_update_time"));
				final String _createTime = cursor.getString(cursor.getColumnIndex("tv_create_time"));
				final String _description = cursor.getString(cursor.getColumnIndex("tv_description"));
				final int _isOk = cursor.getInt(cursor.getColumnIndex("tv_is_ok"));
				final int _isSelect = cursor.getInt(cursor.getColumnIndex("tv_is_select"));
				Command command = new Command();
			    command.aid=aid;
			    command.rid=rid;
			    command.sid=sid;
			    command.commandId=_commandId;
			    command.command=_command;
			    command.commandName=_commandName;
			    command.updateTime=_updateTime;
			    command.createTime=_createTime;
			    command.description=_description;
			    command.isOk=_isOk;
			    command.isSelect=_isSelect;
				coms.add(command);
			}
			cursor.close();
			mLock.readLock().unlock();
		    return coms;
		}else{
			cursor.close();
			mLock.readLock().unlock();
		    return coms;
		}
	}
	/**
	 * 查询序号的设备
	 * 
	 * @param rid
	 * @param aid
	 * @param sequence
	 * @return
	 */
	public RemoteBean querySequence(String rid, String aid, int sequence) {
		// Never returns null. When several rows share the sequence, the one with the newest time
		// wins.
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		// sequence+"" turns the int into the text argument that query requires.
		Cursor cursor = readDB.query("remote", null,
				"rid = ? AND aid =? AND sequence =? ", new String[] { rid, aid,sequence+"" }, null, null,
				"time DESC");
		long count = cursor.getCount();
		RemoteBean remote = new RemoteBean();
		if (count <= 0) {
			// With no device at this sequence, the bean gets a fixed type value and the label
			// "添加设备". All other fields keep their defaults.
			remote.type=0xff000000;
			remote.name="添加设备";
		} else {
			cursor.moveToFirst();
			final String _name = cursor.getString(cursor.getColumnIndex("name"));
			final int _type = (int) cursor.getInt(cursor.getColumnIndex("type"));
			final String _sid = cursor.getString(cursor.getColumnIndex("sid"));
			final String _updateTime = cursor.getString(cursor.getColumnIndex("time"));
			final String _createTime = cursor.getString(cursor.getColumnIndex("create_time"));
			final int _row = cursor.getInt(cursor.getColumnIndex("row"));
			final int _sequence = (int) cursor.getInt(cursor.getColumnIndex("sequence"));
			final int _index = (int) cursor.getInt(cursor.getColumnIndex("remote_index"));
			remote.name = _name;
			remote.type = _type;
			remote.sid = _sid;
			remote.time = _updateTime;
			remote.create_time=_createTime;
			remote.row = _row;
			remote.sequence = _sequence;
			remote.index = _index;
			remote.rid = rid;
			remote.aid = aid;
		}
		cursor.close();
		mLock.readLock().unlock();
		return remote;
	}

	/**
	 * *****************唯一性验证****************
	 * ************************************
	 * */

	public boolean onlyName(String rid, String aid, String name) {
		// Returns true when no remote row under rid and aid already uses this name, meaning the
		// name is free.
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("remote", null,
				"name = ? AND rid =? AND aid =? ",
				new String[] { name, rid, aid }, null, null, null);
		long count = cursor.getCount();
		cursor.close();
		mLock.readLock().unlock();
		return count <= 0 ? true : false;
	}

	/**
	 * Returns true when no remote row under rid and aid uses this sid.
	 */
	public boolean onlyId(String rid, String aid, String id) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("remote", null,
				"sid = ? AND rid =? AND aid =? ",
				new String[] { id, rid, aid }, null, null, null);
		long count = cursor.getCount();
		cursor.close();
		mLock.readLock().unlock();
		return count <= 0 ? true : false;
	}
	/**
	 * Returns true when at least one memo for aid and tid has mem_isnew equal to "0".
	 * updateMemClose sets that column for all of them at once.
	 */
	public boolean queryMemNew(String aid, String tid) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("memorandum", null,
				"mem_aid = ? AND mem_isnew = ? AND mem_remindinnerid=?", new String[] { aid,"0",tid }, null,null, null);
		long count = cursor.getCount();
		cursor.close();
		mLock.readLock().unlock();
		return count !=0 ? true : false;
	}
	/**
	 * When a command with this key exists, it is deleted and the method returns whether the delete
	 * removed a row. When none exists, it returns true. So after a true result, the key is free
	 * for addTV.
	 */
	public boolean onlyIdTV(String aid,String rid, String sid,String cid) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("wacthtv", null,
				"tv_aid = ? AND tv_rid =? AND tv_sid =? AND tv_cid=?",
				new String[] { aid, rid, sid , cid}, null, null, null);
		long count = cursor.getCount();
		if(count>0){
			cursor.moveToFirst();
			final String _commandId = cursor.getString(cursor.getColumnIndex("tv_cid"));
			// The read lock is released before deleteDeviceTV takes the write lock, because a
			// ReentrantReadWriteLock cannot upgrade a held read lock. Keeping it would block
			// forever.
			cursor.close();
			mLock.readLock().unlock();
			// _commandId equals cid for the matched row, so the delete uses the same four keys and
			// removes every row carrying them.
			return deleteDeviceTV(aid, rid, sid, _commandId )? true : false;
		}else{
			cursor.close();
			mLock.readLock().unlock();
			return  true;
		}
	}
	/**
	 * **************修改时间的查询******************
	 */
	public String queryLastTime(String rid, String aid) {
		// Returns the newest time among remote rows for rid and aid, or null when there are none.
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("remote", null,
				"rid = ? AND aid =? ", new String[] { rid, aid }, null, null,
				"time DESC");
		long count = cursor.getCount();
		String _updateTime = null;
		if (count <= 0) {
			cursor.close();
			mLock.readLock().unlock();
			return _updateTime;
		} else {
			cursor.moveToFirst();
		    _updateTime = cursor.getString(cursor.getColumnIndex("time"));
			cursor.close();
			mLock.readLock().unlock();
			return _updateTime;
		}
	}

	/**
	 * Returns the newest mem_updatetime for aid and tid, or null when the account has no memos for
	 * that id.
	 */
	public String queryLastTimeMem(String aid, String tid) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("memorandum", null,
				"mem_aid = ? AND mem_remindinnerid=?", new String[] { aid,tid }, null, null,
				"mem_updatetime DESC");
		long count = cursor.getCount();
		String _updateTime = null;
		if (count <= 0) {
			cursor.close();
			mLock.readLock().unlock();
			return _updateTime;
		} else {
			cursor.moveToFirst();
		    _updateTime = cursor.getString(cursor.getColumnIndex("mem_updatetime"));
			cursor.close();
			mLock.readLock().unlock();
			return _updateTime;
		}
	}
	/**
	 * Returns the newest tv_update_time among commands for aid, rid and sid, or null when none
	 * exist.
	 */
	public String queryLastTimeTV(String aid, String rid, String sid) {
		mLock.readLock().lock();
		SQLiteDatabase readDB = databaseHelper.getWritableDatabase();
		Cursor cursor = readDB.query("wacthtv", null,
				"tv_aid = ? AND tv_rid =? AND tv_sid =? ", new String[] {aid, rid, sid }, null,
				null,"tv_update_time DESC");
		long count = cursor.getCount();
		String _updateTime = null;
		if (count <= 0) {
			cursor.close();
			mLock.readLock().unlock();
			return _updateTime;
		} else {
			cursor.moveToFirst();
		    _updateTime = cursor.getString(cursor.getColumnIndex("tv_update_time"));
			cursor.close();
			mLock.readLock().unlock();
			return _updateTime;
		}
	}

	/**
	 * *****************删除操作********************
	 * ************************************
	 */

	public boolean deleteDeviceSequence(String aid, String rid, String sid,
			String sequence) {
		// Removes the remote rows matching all four keys and returns true only if at least one row
		// was deleted. sequence is passed as text, as in querySequence.
		mLock.writeLock().lock();
		boolean res = false;
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		int rowNumber = writeDB.delete(
				"remote",
				"aid = ? AND rid =? AND sid =? AND sequence=?", new String[] {
						aid, rid, sid, sequence });
		if (rowNumber != 0) {
			res = true;
		}
		mLock.writeLock().unlock();
		return res;
	}
	
	/**
	 * Same as deleteDeviceSequence but without the sequence condition, so every row of that sid
	 * under aid and rid goes.
	 */
	public boolean deleteDeviceSid(String aid, String rid, String sid) {
		mLock.writeLock().lock();
		boolean res = false;
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		int rowNumber = writeDB.delete(
				"remote",
				"aid = ? AND rid =? AND sid =? ", new String[] {
						aid, rid, sid });
		if (rowNumber != 0) {
			res = true;
		}
		mLock.writeLock().unlock();
		return res;
	}
	/**
	 * Returns true when at least one command row matching all four keys was removed.
	 */
	public boolean deleteDeviceTV(String aid, String rid, String sid,String cid) {
		mLock.writeLock().lock();
		boolean res = false;
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		int rowNumber = writeDB.delete(
				"wacthtv",
				"tv_aid = ? AND tv_rid =? AND tv_sid =? AND tv_cid =? ", new String[] {
						aid, rid, sid ,cid});
		if (rowNumber != 0) {
			res = true;
		}
		mLock.writeLock().unlock();
		return res;
	}
	/**
	 * The selection arguments are ordered aid, id, tid to match mem_aid, mem_id,
	 * mem_remindinnerid, which differs from the parameter order.
	 */
	public boolean deleteMemId(String aid, String tid, String id) {
		mLock.writeLock().lock();
		boolean res = false;
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		int rowNumber = writeDB.delete(
				"memorandum",
				"mem_aid =? AND mem_id =? AND mem_remindinnerid=?", new String[] {
						aid,id,tid });
		if (rowNumber != 0) {
			res = true;
		}
		mLock.writeLock().unlock();
		return res;
	}
	/**
	 * Deletes memos for aid and tid whose mem_time is earlier than time and whose repeat column is
	 * NULL. These are the non-repeating memos. Repeating memos are kept whatever their time. The
	 * deleted count is only logged, not returned.
	 */
	public void deleteInvalidMem(String aid, String tid, String time) {
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		int rowNumber = writeDB.delete(
				"memorandum",
				"mem_aid =? AND mem_remindinnerid=? AND mem_time<? AND mem_erpeat IS NULL", new String[] {
						aid,tid,time });
		Log.i("zq",")))))))))))))))))))="+rowNumber);
		mLock.writeLock().unlock();
	}
	/**
	 * Sets tv_is_ok for one command and returns the number of rows changed, which is 0 when the
	 * key is absent.
	 */
	public int updateTV(String aid,String rid, String sid,String cid,int ok) {
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("tv_is_ok",ok);
		int rowNumber = writeDB.update("wacthtv", values,
				"tv_aid = ? AND tv_rid =? AND tv_sid =? AND tv_cid =? ", new String[] {aid,rid, sid,cid });
		mLock.writeLock().unlock();
		return rowNumber;
	}
	/**
	 * Sets the same tv_is_ok value on every command under aid, rid and sid, and returns how many
	 * rows changed.
	 */
	public int updateTVALL(String aid,String rid, String sid,int ok) {
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("tv_is_ok",ok);
		int rowNumber = writeDB.update("wacthtv", values,
				"tv_aid = ? AND tv_rid =? AND tv_sid =? ", new String[] {aid,rid, sid });
		mLock.writeLock().unlock();
		return rowNumber;
	}
	/**
	 * Writes i into mem_isnew for every memo of aid and tid. It returns true if any row changed.
	 * Writing 0 makes queryMemNew report true.
	 */
	public boolean updateMemClose(String aid, String tid,int i) {
		mLock.writeLock().lock();
		boolean res = false;
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mem_isnew", i);
		int rowNumber = writeDB.update(
				"memorandum", values,
				"mem_aid = ? AND mem_remindinnerid=?", new String[] { aid, tid });
		if (rowNumber != 0) {
			res = true;
		}
			mLock.writeLock().unlock();
		    return res;
		
	}
	/**
	 * 清空表格
	 * */
	public void clearTable(String tableName) throws SQLException, Exception {
		// Deletes every row of the given table but keeps the table. tableName goes straight into
		// the SQL text, so it must be an existing table name such as remote, wacthtv, memorandum
		// or brush_date.
		BaseLog.i(TAG, "clear all data in the tables");
		mLock.writeLock().lock();
		SQLiteDatabase writeDB = databaseHelper.getWritableDatabase();
		writeDB.execSQL("DELETE FROM " + tableName);
		closeSQLDB(writeDB);
		mLock.writeLock().unlock();
	}

	/**
	 * Takes the database but does nothing with it, so the connection stays open for later calls.
	 */
	private void closeSQLDB(SQLiteDatabase db) {
	}

	/**
	 * After this, databaseHelper is null until getInstance builds a new instance.
	 */
	public void closeDB() {
		// Asks SQLite to free memory it can spare, then closes and clears the shared helper. No
		// lock is taken here. ShDBase is kept, which is why getInstance also checks whether
		// databaseHelper is null.
		SQLiteDatabase.releaseMemory();
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
		BaseLog.i(TAG, "close the databasehelper---------");
	}
}
