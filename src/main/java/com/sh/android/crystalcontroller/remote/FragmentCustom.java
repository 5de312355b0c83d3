/*
 * Shows the keys of one remote as a grid, keeps them in the local database, and lets the user add,
 * delete, send and teach keys. On view creation dealData fetches the remote's commands from the
 * server, writes them into the database, and refresh reloads the shared commands list that
 * GridAdapter draws. The host activity's add, delete and cancel buttons reach onClick, which
 * toggles the shared select flag or posts changes through saveData. A tap sends a learned key, and
 * a long press asks to send a learn request. While the fragment is started, RecvReceiver handles
 * learn-start and change broadcasts, and a delayed handler message reports a learn timeout after
 * 25 seconds.
 */
package com.sh.android.crystalcontroller.remote;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.activity.ScanAddActivity;
import com.sh.android.crystalcontroller.base.BasicFragment;
import com.sh.android.crystalcontroller.beans.request.Commands;
import com.sh.android.crystalcontroller.beans.request.CommandsSearch;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.beans.response.SaveCommandRes;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.dialog.OtherDialog;
import com.sh.android.crystalcontroller.packets.RemoteByParameterPacket;
import com.sh.android.crystalcontroller.packets.StudyRemotePack;
import com.sh.android.crystalcontroller.packets.bean.Remote;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.utils.MyToast;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentCustom extends BasicFragment implements
		View.OnClickListener {
	private CrystalcontorllerDao mDb;
	private GridView mGridView; // 显示网格
	private GridAdapter mGridAdapter;
	/**
	 * The list the adapter reads through this field; refresh replaces the reference with a fresh
	 * database query rather than refilling it.
	 */
	private List<Command> commands = new ArrayList<Command>();
	private RecvReceiver mReceiver; // 广播处理类
	private OtherDialog mDialog = null;
	/**
	 * Copied from remoteBean.sid in onCreate and used as the remote's id in requests, queries and
	 * new keys.
	 */
	private String mSid;
	/**
	 * Text field of the add-key dialog, set when that dialog is first built and read by its OK
	 * button.
	 */
	EditText name;
	private String mName;
	private RemoteActivityMain mActivityMain;
	/**
	 * Key picked by the last long press, kept here because the learn dialog's ok callback runs
	 * later.
	 */
	Command mand;
	private MyToast myToast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDb = CrystalcontorllerDao.getInstance(getActivity());
		// Precondition: the arguments must carry a RemoteBean under "remote_bean", because the
		// next line reads its sid.
		remoteBean = (RemoteBean) getArguments().getSerializable("remote_bean");
		mSid = remoteBean.sid;
		mActivityMain = (RemoteActivityMain) getActivity();
		mActivityMain.sucessRight();
		// The host's add, delete and cancel buttons all route to this fragment's onClick, which
		// tells them apart with dealClick.
		mActivityMain.mADD.setOnClickListener(this);
		mActivityMain.mDEL.setOnClickListener(this);
		mActivityMain.mCAN.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLa("fragment_custom"), container, false);
		mGridView = (GridView) view.findViewById(getId("fc_grid"));
		mGridAdapter = new GridAdapter(getActivity());
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new ItemClickListener());
		mGridView.setOnItemLongClickListener(new ItemLongClickListener());
		// Starts the server fetch, so the grid stays empty until a callback calls refresh.
		dealData();
		myToast = new MyToast(mActivityMain, "");
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so learn and change broadcasts are only
		// handled while the fragment is started.
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");

		// From API 33 the receiver is registered with the not-exported flag, which limits it to
		// broadcasts sent from inside this app.
		if (Build.VERSION.SDK_INT >= 33) {
			getActivity().registerReceiver(mReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivityMain.hideRight();
		// Drops any pending learn timeout so it cannot fire after the fragment is gone.
		mHandler.removeMessages(3);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				refresh();
				break;
			// Learn timeout, sent 25000 ms after a learn-start broadcast: it toasts and sets the
			// flag that learn start set to 1 back to 0 for this remote, then reloads.
			case 3:
				BaseToast.toast(
						FragmentCustom.this.getActivity(),
						"按键学习超时。");
				mDb.updateTVALL(remoteBean.aid, remoteBean.rid, remoteBean.sid,
						0);
				refresh();
				break;
			// Applies a RemoteClassChangeBean passed in the message data, in the same way as the
			// receiver's change branch.
			case 4:
				CrystalcontorllerDao db3 = CrystalcontorllerDao
						.getInstance(getActivity());
				RemoteClassChangeBean bean = (RemoteClassChangeBean) msg
						.getData().getSerializable("RemoteClassChangeBean");
				List<Command> cs = bean.commands;
				for (Command c : cs) {
					db3.deleteDeviceTV(ZqTool.getZqTool(getActivity())
							.getUserId(), bean.terminalId,
							bean.commandObjectId, c.commandId);
					if (!c.getDel()) {
						c.auto5(getActivity(), bean.terminalId,
								bean.commandObjectId);
						db3.addTV(c);
					}
				}
				// The first command of the change decides the toast: deleted means a delete
				// succeeded, and a non-null code means a learn succeeded, which also cancels the
				// timeout.
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
				} else if (cs.get(0).command != null) {
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}
				refresh();
				break;
			}
		}
	};

	private void dealData() {
		// The wait dialog is dismissed in both callbacks below.
		mActivityMain.showWait("正在获取按键信息，请稍后。。。");
		CommandsSearch search = new CommandsSearch();
		// The search carries the sid and the last time stored for this user, machine and sid, both
		// read from the database.
		search.auto(
				getActivity(),
				mSid,
				CrystalcontorllerDao.getInstance(getActivity())
						.queryLastTimeTV(
								ZqTool.getZqTool(getActivity()).getUserId(),
								ZqTool.getZqTool(getActivity()).getMachineId(),
								mSid));
		ShCcRequestUtils.searchTerminalCommands(getActivity().getApplication(),
				search, new ShVolley.IVolleyRequestlistener() {

					@Override
					public void okDate(Object date) {
						SaveCommandRes test = JSON.parseObject(((ShBaseBean) date).getBody().toString(),
								SaveCommandRes.class);
						List<Command> commands = test.commands;
						Log.i("zq", "+++++++++++++++++++++OK="
								+ (commands == null ? 0 : commands.size()));
						if (commands != null && commands.size() > 0) {
							// Each returned key is first deleted locally by commandId and then
							// re-added unless it is flagged deleted, so the server copy replaces
							// the local one and deleted keys just disappear.
							for (Command c : commands) {
								mDb.deleteDeviceTV(
										ZqTool.getZqTool(getActivity())
												.getUserId(), ZqTool
												.getZqTool(getActivity())
												.getMachineId(), mSid,
										c.commandId);
								if (!c.getDel()) {
									c.auto5(
											getActivity(),
											ZqTool.getZqTool(getActivity())
													.getMachineId(), mSid);
									mDb.addTV(c);
								}
							}
						}
						// Clears the learn flag for this aid, rid and sid, so after a fetch no key
						// is shown as learning.
						mDb.updateTVALL(remoteBean.aid, remoteBean.rid,
								remoteBean.sid, 0);
						// The response can arrive after the activity has started finishing, or after
						// the fragment has left it. The list and wait dialog are only touched while it
						// is still active.
						if (getActivity() != null && !getActivity().isFinishing()) {
							refresh();
							mActivityMain.dimssWait();
						}
					}

					@Override
					public void errDate(int errCode, String errMessage) {
						Log.i("zq", "??????????errCode:" + errCode + " msg:"
								+ errMessage);
						// Returns when the fragment is no longer attached, before it touches the
						// activity.
						if (getActivity() == null) {
							return;
						}
						BaseToast.toast(FragmentCustom.this.getActivity(),
								errMessage);
						mActivityMain.dimssWait();
					}
				});
	}

	private void refresh() {
		commands.clear();
		getResources().getStringArray(
				getAr("strs_watch_tv"));
		String _aid = ZqTool.getZqTool(getActivity()).getUserId();
		String _rid = ZqTool.getZqTool(getActivity()).getMachineId();
		String _sid = remoteBean.sid;
		// The aid and rid come from ZqTool here, not from remoteBean, so the list follows the
		// current user and machine.
		commands = mDb.queryTVS(_aid, _rid, _sid);
		// The adapter is null until onCreateView has run, while the handler or the receiver may
		// call this method earlier.
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}
	}

	private class GridAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public GridAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return commands.size();
		}

		@Override
		public Object getItem(int position) {
			return commands.get(position);
		}
		
		/**
		 * Writes sid into commandObjectId on the stored Command itself before returning it, so the
		 * learn packet carries the remote's id.
		 */
		public Command getCommand(int position){
			Command cd=commands.get(position);
			cd.commandObjectId=cd.sid;
			return cd;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						getLa("custom_grid_item"), null);
				holder = new ViewHolder();
				holder.mStatu = (ImageView) convertView
						.findViewById(getId("cg_statu"));
				holder.mStudy = (RelativeLayout) convertView
						.findViewById(getId("cg_study"));
				holder.mText = (TextView) convertView
						.findViewById(getId("cg_text"));
				holder.mBox = (CheckBox) convertView
						.findViewById(getId("cg_box"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Command commandMark = commands.get(position);
			holder.mText.setText(commandMark.commandName);
			// A key with no learned code gets the grey icon, and a learned key gets the normal
			// one.
			if (commandMark.command == null) {
				holder.mStatu
						.setBackgroundResource(getDr("fc_icon_gray_select"));
			} else {
				holder.mStatu.setBackgroundResource(getDr("fc_icon_select"));
			}
			// A nonzero isOk shows the learning overlay on the key; the learn-start broadcast sets
			// it and the timeout or a fetch clears it.
			if (commandMark.isOk == 0) {
				holder.mStudy.setVisibility(View.GONE);
			} else {
				holder.mStudy.setVisibility(View.VISIBLE);
			}
			// The box shows the key's isSelect. The recycled row's listener is taken off first, so
			// setting the box does not change the key the row showed before.
			if (select) {
				holder.mBox.setVisibility(View.VISIBLE);
				holder.mBox.setOnCheckedChangeListener(null);
				holder.mBox.setChecked(commandMark.isSelect == 1);
				final CheckBox mBox = holder.mBox;
				holder.mBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									commandMark.isSelect = 1;
								} else {
									commandMark.isSelect = 0;
								}
								mBox.setChecked(isChecked);
							}
						});
			} else {
				holder.mBox.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView mStatu;
			CheckBox mBox;
			TextView mText;
			RelativeLayout mStudy;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		// dealClick maps the view id to 0, 1 or 2 in the order add, delete, cancel, or -1 when
		// nothing matches. For example, tapping rm_del gives 1, which picks the delete case, and
		// -1 matches no case.
		int i = dealClick(v.getId());
		switch (i) {
		case 0:
		case R.id.rm_add:
			// In select mode the add button confirms the delete instead of adding a key.
			if (select) {
				List<Command> coms = new ArrayList<Command>();
				// Each checked key is marked deleted, its learn and selection flags are reset, it
				// gets the remote's id, and it is collected to be posted.
				for (int m = 0; m < commands.size(); m++) {
					if (commands.get(m).isSelect == 1) {
						commands.get(m).commandObjectId = remoteBean.sid;
						commands.get(m).isDeleted = 1;
						commands.get(m).isOk = 0;
						commands.get(m).isSelect = 0;
						coms.add(commands.get(m));
					}
				}
				if (coms.size() > 0) {
					mActivityMain.showWait("正在执行操作，请稍后。。。");
					Commands bean = new Commands();
					bean.auto(getActivity(), coms);
					saveData(bean);
				} else {
					select = false;
					mActivityMain.sucessRight();
					mGridAdapter.notifyDataSetChanged();
				}
				break;
			}
			// The dialog is built once and reused, and its text is reset to the default name each
			// time it is shown.
			if (mDialog == null) {
				LayoutInflater mInflater = LayoutInflater.from(getActivity());
				View view = mInflater.inflate(
						getLa("dialog_set_name"), null);
				name = (EditText) view
						.findViewById(getId("dsn_et_devices_name"));
				mDialog = new OtherDialog(getActivity(), R.style.Wifi_Dialog_)
						.createDialog(view);
				mDialog.findViewById(getId("dsn_bt_ok"))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mName = name.getText().toString();
								// An empty name only toasts, so the dialog stays open.
								if (TextUtils.isEmpty(mName)) {
									BaseToast.toast(getActivity(), "名称不能为空。。。");
								} else {
									// The key is created only when checkName3 returns false for
									// the entered name.
									if (!ScanAddActivity.checkName3(
											getActivity(), mName)) {
										// The new key has this remote's sid and the entered name,
										// no learned code, and zero flags.
										Command command = new Command()
												.auto6(
														mSid, null, null, 0, 0,
														mName, null, null);
										List<Command> coms = new ArrayList<Command>();
										coms.add(command);
										Commands bean = new Commands();
										bean.auto(getActivity(), coms);
										mActivityMain.showWait("正在为您添加，请稍后。。。");
										saveData(bean);
										// The dialog closes only after a request is sent.
										mDialog.dismiss();
									}
								}
							}
						});
			}
			name.setText("按键");
			mDialog.show();
			break;
		case 1:
		case R.id.rm_del:
			// Select mode starts with nothing selected.
			for (Command c : commands) {
				c.isSelect = 0;
			}
			select = true;
			mActivityMain.selectRight();
			mGridAdapter.notifyDataSetChanged();
			break;
		case 2:
		case R.id.rm_cancel:
			select = false;
			mActivityMain.sucessRight();
			mGridAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Ids looked up at runtime, built lazily on the first click and then reused.
	 */
	private int[] arrayClick;

	private int dealClick(int id) {
		if (arrayClick == null) {
			arrayClick = new int[] { getId("rm_add"),
					getId("rm_del"), getId("rm_cancel") };
		}
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i]) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void saveData(final Commands bean) {
		ShCcRequestUtils.saveTerminalCommands(getActivity().getApplication(),
				bean, new ShVolley.IVolleyRequestlistener() {

					@Override
					public void okDate(Object date) {
						SaveCommandRes test = JSON.parseObject(((ShBaseBean) date).getBody().toString(),
								SaveCommandRes.class);
						List<Command> commands = test.commands;
						// A null or empty command list in the reply counts as failure.
						if (commands != null && commands.size() > 0) {
							CrystalcontorllerDao db = CrystalcontorllerDao
									.getInstance(getActivity());
							for (int i = 0; i < commands.size(); i++) {
								Command command = commands.get(i);
								// Keys the server flags deleted are removed by commandId under
								// remoteBean's aid, rid and sid; the others are completed by auto3
								// and stored.
								if (command.getDel()) {
									db.deleteDeviceTV(remoteBean.aid,
											remoteBean.rid, remoteBean.sid,
											command.commandId);
								} else {
									command.auto3(getActivity());
									db.addTV(command);
								}
							}
							// A successful save always ends select mode and reloads the grid.
							select = false;
							mActivityMain.sucessRight();
							refresh();
							BaseToast.toast(getActivity(), "操作执行成功。");
							mActivityMain.dimssWait();
						} else {
							BaseToast.toast(getActivity(), "操作执行失败。");
							mActivityMain.dimssWait();
						}
					}

					@Override
					public void errDate(int errCode, String errMessage) {
						Log.i("zq", "??????????errCode:" + errCode + " msg:"
								+ errMessage);
						BaseToast.toast(getActivity(), "操作执行失败。");
						mActivityMain.dimssWait();
					}
				});
	}

	public class RecvReceiver extends BroadcastReceiver {

		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CrystalcontorllerDao db = CrystalcontorllerDao
					.getInstance(getActivity());
			if ("ZQ.SONG.BROADCAST.RSW.ADD.INSERT"
					.equals(action)) {
				Command cmd = (Command) intent.getSerializableExtra("Command");
				// "Y" means the crystal accepted the learn request. The key is marked as learning
				// and a 25 s timeout is queued, which the change broadcast cancels when a code
				// arrives.
				if ("Y".equals(cmd.result)) {
					String tid = intent.getStringExtra("tid");
					db.updateTV(ZqTool.getZqTool(context).getUserId(), tid,
							cmd.commandObjectId, cmd.commandId, 1);
					mHandler.sendEmptyMessageDelayed(3, 25000);
					BaseToast.toast(context, cmd.commandName + "开始学习。");
					refresh();
				} else {
					// Any other result means the crystal is busy learning another key, and nothing
					// is changed.
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
			} else if ("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT"
					.equals(action)) {
				// Same handling as handler message 4: each changed key replaces its local row,
				// unless it is flagged deleted.
				RemoteClassChangeBean bean = (RemoteClassChangeBean) intent
						.getSerializableExtra("RemoteClassChangeBean");
				List<Command> cs = bean.commands;
				for (Command c : cs) {
					db.deleteDeviceTV(ZqTool.getZqTool(getActivity())
							.getUserId(), bean.terminalId,
							bean.commandObjectId, c.commandId);
					if (!c.getDel()) {
						c.auto5(getActivity(), bean.terminalId,
								bean.commandObjectId);
						db.addTV(c);
					}
				}
				if (cs.get(0).isDeleted == 1) {
					BaseToast.toast(getActivity(), "删除成功。");
				} else if (cs.get(0).command != null) {
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}
				refresh();
			}
		}
	}

	private RemoteBean remoteBean;
	/**
	 * True while select mode is on: checkboxes show in the grid and the add button confirms a
	 * delete.
	 */
	public boolean select = false;

	/** 按键响应 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				final int position, long id) {
			Command command = commands.get(position);
			// A key with no learned code cannot be sent, so the user is told to long-press and
			// teach it first.
			if (command.command == null) {
				myToast.setText("请长按学习。");
				myToast.show();
			} else {
				// The learned code is wrapped with remoteBean's row, index, type and name and sent
				// through the activity, which shows the given message if sending fails.
				Remote remote = new Remote(command.command,
						remoteBean.row, remoteBean.index,
						remoteBean.type, 1, remoteBean.name);
				mActivityMain.relaseMessageZQ(new RemoteByParameterPacket(remote,
						mActivityMain.getMySelfId(),
						mActivityMain.machineId),
						"发送失败，请重新发送。");
			}
		}
	}
	
	
	/** 长按按键处理*/
	private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// getCommand sets commandObjectId on the stored key before it is kept for the dialog.
			mand = mGridAdapter.getCommand(position);
			MyDialog myLog = new MyDialog(getActivity(),4) {
				@Override
				public void ok() {
					// On OK, sends the learn request for the kept key; the progress is then
					// reported through RecvReceiver broadcasts.
					mActivityMain.relaseMessageZQ(new StudyRemotePack(mand,
							mActivityMain.getMySelfId(),
							mActivityMain.machineId),
							"发送失败，请重新发送。");
					
				}

				@Override
				public void no() {
				}
			};
			myLog.setTitle("按键学习");
			myLog.setBody("点击确定，将对该按键进行功能连接，连接成功后的按键方可使用");
			myLog.show();
			// Returning true consumes the long press, so the tap listener does not also send the
			// key.
			return true;
		}

	}

}
