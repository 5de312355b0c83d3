/*
 * Opens one SQLite database per identifier passed in, named identifier plus ".db". On first
 * creation it builds remote, wacthtv, memorandum and brush_date tables. It then runs the upgrade
 * path from version 0, which drops and rebuilds remote and brush_date. On a version change, only
 * those two tables are dropped and rebuilt, and their data is lost. The wacthtv and memorandum
 * tables are not touched by upgrades. Column and table names are public constants so callers can
 * build queries against the same schema.
 */
package com.sh.android.crystalcontroller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranero.general.utils.BaseLog;

/**
 * 
 * @describe  数据库访问类
 */
public class CrystalcontorllerBaseHelper extends SQLiteOpenHelper {

	private static final String TAG = CrystalcontorllerBaseHelper.class.getSimpleName();
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version as
	 * oldVersion.
	 */
	private static final int DATABASE_VERSION = 3;
	
	/**
	 * 数据库表名
	 */
	public static final String TABLE_REMOTE_NAME = "remote";
	public static final String TABLE_TV_NAME = "wacthtv";
	public static final String TABLE_MEM_NAME = "memorandum";
	public static final String TABLE_BRUSH_DATE_NAME = "brush_date";
	
	//TABLE BRUSHDATA字段
	public static final String BD_ID = "id";
	public static final String BD_USERID = "userid";
	public static final String BD_BRUSHID = "brushid";
	public static final String BD_ENDTIME = "endtime";
	public static final String BD_INSERTTIME = "inserttime";
	public static final String BD_TOOTHBRUSHTIME = "toothBrushTime";
	
	//Mem Table 字段
	public static final String MEM_APP_ID = "mem_aid";
	public static final String MEM_ID = "mem_id";
	public static final String MEM_TIME = "mem_time";
	public static final String MEM_TIMETYPE = "mem_timetype";
	public static final String MEM_ISNEW = "mem_isnew";
	public static final String MEM_REPEAT = "mem_erpeat";
	public static final String MEM_CONTENT = "mem_content";
	public static final String MEM_UPDATETIME = "mem_updatetime";
	public static final String MEM_REMINDINNERID = "mem_remindinnerid";
	public static final String MEM_REMINDSERIALNUMBER = "mem_remindserialnumber";
	public static final String MEM_ISDELETED = "mem_isdeleted";
	
	// Remote Table 字段
	public static final String REMO_S_ID = "sid";
	public static final String REMO_RUBLIK_ID = "rid";
	public static final String REMO_APP_ID = "aid";
	public static final String REMO_ROW = "row";
	public static final String REMO_TYPE = "type";
	public static final String REMO_INDEX = "remote_index";
	public static final String REMO_UPDATE_TIME = "time";
	public static final String REMO_CREATE_TIME = "create_time";
	public static final String REMO_SEQUENCE = "sequence";
	public static final String REMO_NAME = "name";

	// Tv Table 字段
	public static final String TV_APP_ID = "tv_aid";
	public static final String TV_RUBLIK_ID = "tv_rid";
	public static final String TV_REMOTE_ID = "tv_sid";
	public static final String TV_COMMAND_ID = "tv_cid";
	public static final String TV_COMMAND = "tv_command";
	public static final String TV_COMMAND_NAME = "tv_command_name";
	public static final String TV_UPDATE_TIME = "tv_update_time";
	public static final String TV_CREATE_TIME = "tv_create_time";
	public static final String TV_DESCRIPTION = "tv_description";
	public static final String TV_IS_OK = "tv_is_ok";
	public static final String TV_IS_SELECT = "tv_is_select";

	/**
	 * 创建数据库
	 * 
	 * @param context
	 *            上下文对象
	 */
	public CrystalcontorllerBaseHelper(Context context, String METO_ID) {
		// Each distinct METO_ID yields a separate database file, e.g. "abc" opens abc.db.
		super(context, METO_ID+".db", null, DATABASE_VERSION);
	}

	/**创建表
	 *@param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		BaseLog.e(TAG, " -----LoveAroundBaseHelper------onCreate-------------");
		// The column list must match the one rebuilt in onUpgrade, because onCreate immediately
		// drops and recreates this table.
		String remote_table = "CREATE TABLE " + TABLE_REMOTE_NAME + " (" 
				+ REMO_S_ID + " TEXT NOT NULL," + REMO_RUBLIK_ID + " TEXT NOT NULL,"
				+ REMO_APP_ID + " TEXT NOT NULL,"
				+ REMO_ROW +" INTEGER," + REMO_TYPE + " INTEGER," + REMO_INDEX + " INTEGER,"
				+ REMO_UPDATE_TIME + " TEXT NOT NULL," + REMO_CREATE_TIME + " TEXT NOT NULL,"
				+ REMO_SEQUENCE + " INTEGER," + REMO_NAME + " TEXT NOT NULL);";

		String tv_table = "CREATE TABLE " + TABLE_TV_NAME + " (" 
				+ TV_APP_ID + " TEXT NOT NULL," + TV_RUBLIK_ID + " TEXT NOT NULL,"
				+ TV_REMOTE_ID + " TEXT NOT NULL," + TV_COMMAND_ID + " TEXT NOT NULL,"
				+ TV_COMMAND + " TEXT," + TV_COMMAND_NAME + " TEXT NOT NULL,"
				+ TV_UPDATE_TIME + " TEXT NOT NULL," + TV_CREATE_TIME + " TEXT NOT NULL,"
				+ TV_DESCRIPTION + " TEXT," + TV_IS_OK + " INTEGER," + TV_IS_SELECT + " INTEGER);";
		
		String mem_table = "CREATE TABLE " + TABLE_MEM_NAME + " ("
								+ MEM_APP_ID +" TEXT NOT NULL,"+ MEM_ID + " TEXT NOT NULL,"+ MEM_TIME + " TEXT NOT NULL,"
								+ MEM_TIMETYPE + " INTEGER,"+ MEM_ISNEW + " INTEGER," + MEM_REPEAT + " TEXT,"
								+ MEM_CONTENT + " TEXT NOT NULL," + MEM_UPDATETIME +" TEXT NOT NULL,"
								+ MEM_REMINDINNERID + " TEXT NOT NULL," + MEM_REMINDSERIALNUMBER + " TEXT,"
								+ MEM_ISDELETED +" INTEGER);";
		
		
		// This definition keeps userid NOT NULL, but the onUpgrade call below replaces the table
		// with the version 3 schema where userid may be null.
		String brushdate_table = "CREATE TABLE " + TABLE_BRUSH_DATE_NAME + " ("
				+ BD_ID + " TEXT NOT NULL,"+ BD_USERID + " TEXT NOT NULL,"+ BD_BRUSHID + " TEXT NOT NULL,"
				+ BD_ENDTIME + " TEXT,"+ BD_INSERTTIME + " TEXT NOT NULL," + BD_TOOTHBRUSHTIME + " INTEGER);";
		
		db.execSQL(remote_table);
		db.execSQL(tv_table);
		db.execSQL(mem_table);
		db.execSQL(brushdate_table);
		
		// oldVersion 0 satisfies both checks, so fresh databases end with the remote and
		// brush_date tables as onUpgrade defines them.
		onUpgrade(db, 0, DATABASE_VERSION);

	}

	/**
	 * 如果版本号变化 执行此方法，将旧表旧数据删除，后重置本地表.
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		BaseLog.e(TAG,"Upgrading database from version " + oldVersion + " to "+ newVersion + ", which will destroy all old data");
		// Steps are cumulative: upgrading from 1 runs both blocks, from 2 only the brush_date
		// block, and from 3 neither.
		if (oldVersion < 2) {
			// 删除旧表
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMOTE_NAME + ";");
			String remote_table = "CREATE TABLE " + TABLE_REMOTE_NAME + " (" 
					+ REMO_S_ID + " TEXT NOT NULL," + REMO_RUBLIK_ID + " TEXT NOT NULL,"
					+ REMO_APP_ID + " TEXT NOT NULL,"
					+ REMO_ROW +" INTEGER," + REMO_TYPE + " INTEGER," + REMO_INDEX + " INTEGER,"
					+ REMO_UPDATE_TIME + " TEXT NOT NULL," + REMO_CREATE_TIME + " TEXT NOT NULL,"
					+ REMO_SEQUENCE + " INTEGER," + REMO_NAME + " TEXT NOT NULL);";
			db.execSQL(remote_table);
		}
		
		// Dropping brush_date discards stored brushing records before the relaxed userid schema is
		// created.
		if (oldVersion < 3) {
			// 删除旧表
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRUSH_DATE_NAME + ";");
			String brushdate_table = "CREATE TABLE " + TABLE_BRUSH_DATE_NAME + " ("
					+ BD_ID + " TEXT NOT NULL,"+ BD_USERID + " TEXT,"+ BD_BRUSHID + " TEXT NOT NULL,"
					+ BD_ENDTIME + " TEXT,"+ BD_INSERTTIME + " TEXT NOT NULL," + BD_TOOTHBRUSHTIME + " INTEGER);";
			db.execSQL(brushdate_table);
		}

	}
    @Override  
    public void onOpen(SQLiteDatabase db) {  
        super.onOpen(db);  
        BaseLog.e(TAG, "open the database");  
    }  
    /**
     * Synchronized like the superclass method, so the log runs after the helper's database is
     * closed.
     */
    @Override  
    public synchronized void close() {  
        super.close();  
        BaseLog.e(TAG, "close the database");  
    }

}
