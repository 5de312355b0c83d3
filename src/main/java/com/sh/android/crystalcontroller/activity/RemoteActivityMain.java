package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BaseActivity;
import com.sh.android.crystalcontroller.beans.request.CommandsSearch;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.beans.response.SaveCommandRes;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.http.SdkHttpRequest;
import com.sh.android.crystalcontroller.packets.Packet;
import com.sh.android.crystalcontroller.packets.StudyRemotePack;
import com.sh.android.crystalcontroller.remote.FragmentAIR;
import com.sh.android.crystalcontroller.remote.FragmentCustom;
import com.sh.android.crystalcontroller.remote.FragmentDC;
import com.sh.android.crystalcontroller.remote.FragmentDVD;
import com.sh.android.crystalcontroller.remote.FragmentDevice;
import com.sh.android.crystalcontroller.remote.FragmentFans;
import com.sh.android.crystalcontroller.remote.FragmentIPTV;
import com.sh.android.crystalcontroller.remote.FragmentLight;
import com.sh.android.crystalcontroller.remote.FragmentPJT;
import com.sh.android.crystalcontroller.remote.FragmentPOWER;
import com.sh.android.crystalcontroller.remote.FragmentSTB;
import com.sh.android.crystalcontroller.remote.FragmentTV;
import com.sh.android.crystalcontroller.remote.FragmentWizardsOne;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.remote.goalble.ZQGlobal;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ShRelaseMessageUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;

import java.util.List;

/**
 * Remote control screen of one crystal. It hosts the remote fragments in fragment_container: the
 * device grid, the add-device wizard and one page per device type. A key press goes to the crystal
 * as a packet posted to the push relay; the crystal's replies come back over the long socket.
 *
 * Extras: "machineId" (the crystal) and "remote_bean" (the device of the tapped slot). Without a
 * device it opens the device grid, with the "add" placeholder the wizard, otherwise the device's
 * page.
 */
public class RemoteActivityMain extends BaseActivity implements View.OnClickListener {

	private static final int MSG_REPLY_TIMEOUT = 1;
	/** How long the crystal has to answer a packet, in ms. */
	private static final long REPLY_TIMEOUT = 5 * 1000;

	/** The crystal every packet goes to. */
	public String machineId;
	public TextView mADD, mDEL, mCAN;
	private TextView mTitle;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REPLY_TIMEOUT:
				// no reply packet cleared the flag in time
				if (ZQGlobal.isBoolean) {
					ZQGlobal.isBoolean = false;
					BaseToast.toast(RemoteActivityMain.this, (String) msg.obj);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("remote_activity_main3"));

		machineId = getIntent().getStringExtra("machineId");
		if (machineId == null) {
			machineId = ZqTool.getZqTool(this).getMachineId();
		}

		mTitle = (TextView) findViewById("ram_tv_main_title");
		findViewById("ram_bt_back_of").setOnClickListener(this);
		mADD = (TextView) findViewById("rm_add");
		mDEL = (TextView) findViewById("rm_del");
		mCAN = (TextView) findViewById("rm_cancel");
		hideRight();

		if (savedInstanceState == null) {
			RemoteBean remote = (RemoteBean) getIntent().getSerializableExtra("remote_bean");
			Fragment fragment;
			if (remote == null) {
				// the device grid adds to no slot: an added device pops back to the grid
				ZqTool.getZqTool(this).setSequence(-1);
				fragment = new FragmentDevice();
			} else if (remote.type == 0xff000000) {
				fragment = new FragmentWizardsOne();
			} else {
				mTitle.setText(getString(R.string.yao_kong_qi));
				fragment = pageOf(remote.type);
				Bundle args = new Bundle();
				args.putSerializable("remote_bean", remote);
				fragment.setArguments(args);
			}
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.fragment_container, fragment);
			ft.commit();
		}
	}

	/** The remote page of a device type (the device grid for a type without one). */
	private Fragment pageOf(int type) {
		switch (type) {
		case 0xfe000000:
			return new FragmentCustom();
		case 8192:
			return new FragmentTV();
		case 8448:
			return new FragmentIPTV();
		case 16384:
			return new FragmentSTB();
		case 24576:
			return new FragmentDVD();
		case 40960:
			return new FragmentPJT();
		case 57344:
			return new FragmentLight();
		case 32768:
			return new FragmentFans();
		case 8960:
			return new FragmentDC();
		case 49152:
			return new FragmentAIR();
		case 11008:
			return new FragmentPOWER();
		default:
			return new FragmentDevice();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getId("ram_bt_back_of")) {
			onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(MSG_REPLY_TIMEOUT);
		dimssWait();
	}

	@Override
	public String getMySelfId() {
		return super.getMySelfId();
	}

	public TextView getMainTilte() {
		return mTitle;
	}

	/**
	 * Brings the learned keys of this crystal's remotes up to date: asks command/search.do for
	 * each remote's commands changed since the newest one stored, and stores them.
	 */
	public void getData() {
		final CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(this);
		final String userId = getMySelfId();
		List<RemoteBean> remotes = db.queryAll(machineId, userId);
		for (RemoteBean remote : remotes) {
			final String sid = remote.sid;
			CommandsSearch search = new CommandsSearch();
			search.auto(this, sid, db.queryLastTimeTV(userId, machineId, sid));
			ShCcRequestUtils.searchTerminalCommands(getApplication(), search,
					new ShVolley.IVolleyRequestlistener() {

						@Override
						public void okDate(Object date) {
							SaveCommandRes res = JSON.parseObject(((ShBaseBean) date).getBody()
									.toString(), SaveCommandRes.class);
							if (res == null || res.commands == null) {
								return;
							}
							for (Command c : res.commands) {
								db.deleteDeviceTV(userId, machineId, sid, c.commandId);
								if (!c.getDel()) {
									c.auto5(RemoteActivityMain.this, machineId, sid);
									db.addTV(c);
								}
							}
						}

						@Override
						public void errDate(int errCode, String errMessage) {
							Log.i("zq", "errCode:" + errCode + " errMessage:" + errMessage);
						}
					});
		}
	}

	/**
	 * Asks whether to learn the key, and on OK sends the learn packet (SW) for it to the crystal.
	 */
	public void showStudyDialog(final Command command) {
		MyDialog dialog = new MyDialog(this, 4) {
			@Override
			public void ok() {
				relaseMessageZQ(new StudyRemotePack(command, getMySelfId(), machineId),
						"发送失败，请重新发送。");
			}
		};
		dialog.setTitle("按键学习");
		dialog.setBody("点击确定，将对该按键进行功能连接，连接成功后的按键方可使用");
		dialog.show();
	}

	/**
	 * Posts the packet to the crystal through the push relay (util/pushMessager.do). failText is
	 * shown when the post fails or the crystal's reply doesn't come in time.
	 */
	public void relaseMessageZQ(Packet packet, final String failText) {
		mHandler.removeMessages(MSG_REPLY_TIMEOUT);
		ZQGlobal.isBoolean = true;
		ShRelaseMessageUtils.relaseMessage(((CrystalAppliction) getApplication())
				.getmRequestRootUrl(), machineId, packet, new SdkHttpRequest.IHttpRespond() {

			@Override
			public void httpSuccessed(String respond) {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REPLY_TIMEOUT, failText),
						REPLY_TIMEOUT);
			}

			@Override
			public void httpFail(int statusCode) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						ZQGlobal.isBoolean = false;
						BaseToast.toast(RemoteActivityMain.this, failText);
					}
				});
			}
		});
	}

	public void showWait(String text) {
		dimssWait();
		showDefaultDialog(text);
	}

	public void dimssWait() {
		dismissDefaultDialog();
	}

	/**
	 * Closes the wait dialog (type as in WaitDialog.dismissDialog; the wait shown here has no hint
	 * to show, so every type just closes it).
	 */
	public void dismissWaitDialog(int type) {
		dimssWait();
	}

	/** The title's buttons for a custom remote: add and delete. */
	public void sucessRight() {
		mADD.setText("添加");
		mADD.setBackgroundResource(getDr("rm_add_select"));
		mADD.setVisibility(View.VISIBLE);
		mDEL.setBackgroundResource(getDr("rm_del_select"));
		mDEL.setVisibility(View.VISIBLE);
		mCAN.setVisibility(View.GONE);
	}

	/** The title's buttons while keys are picked for deletion: confirm and cancel. */
	public void selectRight() {
		mADD.setText("确定");
		mADD.setBackgroundResource(getDr("rm_delete_select"));
		mADD.setVisibility(View.VISIBLE);
		mDEL.setVisibility(View.GONE);
		mCAN.setVisibility(View.VISIBLE);
	}

	public void hideRight() {
		mADD.setVisibility(View.GONE);
		mDEL.setVisibility(View.GONE);
		mCAN.setVisibility(View.GONE);
	}
}
