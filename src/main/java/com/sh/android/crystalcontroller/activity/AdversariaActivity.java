/*
 * Lists the memo reminders for the current user and machine, first syncing newer memos from the
 * server into the local database. initData registers a receiver for memo-insert broadcasts,
 * requests memos from the last locally stored time, and applies them row by row. Long-pressing a
 * row asks for confirmation and sends a deleted copy of that memo to the server. Network callbacks
 * and the receiver only set toastMsg and post a code to mHandler, which refreshes the adapter,
 * shows the toast and closes the progress dialog on the main thread. The receiver registered in
 * initData is released in onDestroy.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.adapter.Adversaria_LV_Adapter;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.SaveMemo;
import com.sh.android.crystalcontroller.beans.request.SearchMemo;
import com.sh.android.crystalcontroller.beans.response.Mark;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.beans.response.SearchMemorandumRes;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

import java.util.List;

public class AdversariaActivity extends BasicActivity {

	private ListView mListView;
	private TextView mTitle;

	private Adversaria_LV_Adapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData sets the adapter and the title on
		// the views found here.
		setContentView(getLa("adversaria_home_page"));
		initView();
		initData();
	}

	private void initView() {
		mListView = (ListView) findViewById("adv_list_view");
		mTitle = (TextView) findViewById("home_title_txt");
		findViewById("home_title_back").setOnClickListener(this);
		findViewById("home_title_add").setOnClickListener(this);
		findViewById("home_title_add").setBackgroundResource(getDr("select_tianjia_adversaria"));
		findViewById("home_line_view").setVisibility(View.VISIBLE);
	}

	private void initData() {
		mAdapter = new Adversaria_LV_Adapter(this);
		mListView.setAdapter(mAdapter);
		mTitle.setText("记事提醒");

		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.MMC.ADD.CHANGE_INSERT");
		// On Android 13 and later the receiver is registered as not exported, so only broadcasts
		// from this app reach it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mReceiver, filter);

		showDefaultDialog("正在获取数据，请稍后。。。");
		// The request is built from the last memo time stored locally for this user and machine,
		// so the server is asked only for memos from that point on.
		SearchMemo searchMemo = new SearchMemo().auto(this, mDb.queryLastTimeMem(mTool.getUserId(), mTool.getMachineId()));
		ShCcRequestUtils.searchMemo(getApplication(), searchMemo, new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				SearchMemorandumRes smr = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SearchMemorandumRes.class);
				List<Memorandum> beans = smr.memorandums;
				if (beans != null && beans.size() > 0) {
					for (Memorandum bean : beans) {
						// Each incoming memo first deletes any local row with the same id and is
						// then re-inserted only if it is not marked deleted, so server-side
						// deletions remove the local copy and edits replace it; a failed insert
						// (result 0 or below) is only logged.
						mDb.deleteMemId(mTool.getUserId(), mTool.getMachineId(), bean.id);
						if (!bean.getDel()) {
							bean.aid = mTool.getUserId();
							int i = mDb.addMem(bean);
							if (i <= 0) {
								Log.i("zq", i + "、、、、、、、、、、、、、、、插入记事提醒失败：" + bean.toString());
							}
						}
					}
				}
				toastMsg = "数据获取完成。";
				// Code 1 makes the handler refresh the list, call updateMemClose, then toast and
				// close the dialog.
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				Log.i("zq", errCode + "、、、、、、、、、、、、、、、获取数据失败：" + errMessage);
				toastMsg = errMessage;
				// Code 0 only toasts the error and closes the dialog, leaving the list as it was.
				mHandler.sendEmptyMessage(0);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The row is cloned so that setting isDeleted below does not change the object
					// the adapter still shows until the server confirms.
					final Memorandum mem = (Memorandum) ((Memorandum) mAdapter.getItem(position)).clone();
					MyDialog myDialog = new MyDialog(AdversariaActivity.this, 1) {

						@Override
						public void ok() {
							AdversariaActivity.this.showDefaultDialog("正在移除该条记事，请稍后。。。");
							// Deletion is sent through the normal save call with isDeleted set to
							// 1 rather than through a separate request.
							mem.isDeleted = 1;
							SaveMemo saveMemo = new SaveMemo().auto(AdversariaActivity.this, mem);
							ShCcRequestUtils.saveMemo(AdversariaActivity.this.getApplication(), saveMemo, new ShVolley.IVolleyRequestlistener() {

								@Override
								public void okDate(Object date) {
									Mark mark = JSON.parseObject(((ShBaseBean) date).getBody().toString(), Mark.class);
									// The local row is removed only when the server echoes back a
									// memo flagged as deleted; this lookup uses the memo's
									// remindInnerId, where the initial sync used the machine id.
									if (mark.memorandum != null && mark.memorandum.getDel()) {
										mark.memorandum.aid = mTool.getUserId();
										boolean b = mDb.deleteMemId(mark.memorandum.aid, mark.memorandum.remindInnerId, mark.memorandum.id);
										Log.i("zq", "------------------=" + b);
									}

									toastMsg = "移除成功。";
									mHandler.sendEmptyMessage(1);
								}

								@Override
								public void errDate(int errCode, String errMessage) {
									Log.i("zq", "=====================errMessage=" + errMessage);
									toastMsg = "移除失败。";
									mHandler.sendEmptyMessage(0);
								}
							});
						}

						@Override
						public void no() {

						}
					};
					myDialog.setBody("确定将" + mTool.getNikeName() + "的该条提醒删除吗？");
					myDialog.show();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				// Returning false reports the long press as not handled by this listener.
				return false;
			}
		});
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ZQ.SONG.BROADCAST.MMC.ADD.CHANGE_INSERT".equals(action)) {
				CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(context);
				// Broadcasts without a memorandum extra are ignored; otherwise the same
				// delete-then-insert-if-live pattern as the initial sync is applied.
				Memorandum memorandum = (Memorandum) intent.getSerializableExtra("memorandum");
				if (memorandum == null)
					return;
				db.deleteMemId(ZqTool.getZqTool(context).getUserId(), memorandum.remindInnerId, memorandum.id);
				if (!memorandum.getDel()) {
					memorandum.aid = ZqTool.getZqTool(context).getUserId();
					db.addMem(memorandum);
				}
				// Code 2 only refreshes the list, because no progress dialog or toast belongs to a
				// broadcast update.
				mHandler.sendEmptyMessage(2);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast(toastMsg);
				dismissDefaultDialog();
				break;

			case 1:
				mAdapter.refresh();
				mDb.updateMemClose(mTool.getUserId(), mTool.getMachineId(), 1);
				showToast(toastMsg);
				dismissDefaultDialog();
				break;

			case 2:
				mAdapter.refresh();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null)
			unregisterReceiver(mReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mAdapter != null)
			mAdapter.refresh();
		// Returning to this screen, for example from the add screen, reloads the list from the
		// database and repeats the updateMemClose call.
		mDb.updateMemClose(mTool.getUserId(), mTool.getMachineId(), 1);
	}

	/**
	 * Puts the memo count in parentheses after the title, for example 3 gives "记事提醒(3条)".
	 */
	public void showTitle(int i) {
		mTitle.setText("记事提醒(" + i + "条)");
	}

	private int[] arrayClick;

	/**
	 * Maps a clicked view to its index in arrayClick: 0 for back, 1 for add, -1 for anything else.
	 * The id array is built on the first click because getId resolves ids by name.
	 */
	private int dealClick(View v) {
		if (arrayClick == null)
			arrayClick = new int[] { getId("home_title_back"), getId("home_title_add"), };
		int id = v.getId();
		for (int i = 0; i < arrayClick.length; i++)
			if (id == arrayClick[i])
				return i;
		return -1;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The index from dealClick shares each branch with the matching resource id, so back
		// finishes the screen and add opens AddAdversariaActivity.
		switch (dealClick(v)) {
		case 0:
		case R.id.home_title_back:
			finish();
			break;

		case 1:
		case R.id.home_title_add:
			startActivity(new Intent(this, AddAdversariaActivity.class));
			break;

		default:
			break;
		}
	}
}
