/*
 * A projector-style remote page that turns taps on its keys into send requests and long presses
 * into key-learning requests, all through the hosting RemoteActivityMain. Both onClick and getName
 * map a view to a fixed numeric key code through the index returned by dealClick. A tap looks that
 * code up in the local database and sends either a learned command or the bare code. A broadcast
 * receiver, registered from onStart to onStop, stores learn and delete results in the database.
 * mHandler's message 3 is a 25 second learning timeout: a learn-start broadcast queues it, and a
 * learn-success broadcast or onDestroy cancels it.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.base.BasicFragment;
import com.sh.android.crystalcontroller.beans.response.Command;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.packets.RemoteByParameterPacket;
import com.sh.android.crystalcontroller.packets.bean.Remote;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.utils.BaseToast;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click, touch and long-click listener for every key view, so each handler has to tell
 * the keys apart by view identity or id.
 */
public class FragmentPJT extends BasicFragment implements View.OnClickListener,View.OnTouchListener, View.OnLongClickListener {

	/**
	 * Hosting activity, cast once in onCreate; sending packets and showing the learning dialog
	 * both go through it.
	 */
	private RemoteActivityMain mRemoteActivityMain;
	/**
	 * Visible auto and exit buttons; onTouch mirrors their pressed state onto textViewAuto and
	 * textViewExit.
	 */
	private Button mButton ;
	private Button mButton2;
	/**
	 * Labels that have only long-click listeners; onLongClick swaps them for the matching button
	 * so they share that button's key code.
	 */
	private TextView textViewAuto;
	private TextView textViewExit;
	/**
	 * Remote read from the fragment arguments; its sid, aid, rid, row, index, type and name feed
	 * every command built here.
	 */
	private RemoteBean remoteBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Needs arguments holding a "remote_bean" entry; without arguments getArguments() returns
		// null and this line throws.
		remoteBean =   (RemoteBean) getArguments().getSerializable("remote_bean");

		// The cast fails unless the fragment is hosted by RemoteActivityMain.
		mRemoteActivityMain = (RemoteActivityMain) getActivity();
		mRemoteActivityMain.getData();
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLa("fragment_pjt_page"), container, false);
		// Each key gets click and long-click listeners, and this button also gets a touch listener
		// for the pressed-state mirroring in onTouch.
		mButton = (Button) view.findViewById(getId("btn_pjt_auto"));//自动按钮
		mButton.setOnTouchListener(this);
		mButton.setOnClickListener(this);
		mButton.setOnLongClickListener(this);
		mButton2 = (Button) view.findViewById(getId("btn_pjt_exit"));//退出按钮
		mButton2.setOnTouchListener(this);
		mButton2.setOnClickListener(this);
		mButton2.setOnLongClickListener(this);
		TextView	textViewPowerON  =  (TextView) view.findViewById(getId("text_pjt_power_on")); ;//电源开
		textViewPowerON.setOnClickListener(this);
		textViewPowerON.setOnLongClickListener(this);
		TextView  textViewPowerOFF  = (TextView) view.findViewById(getId("text_pjt_power_off"));//电源关
		textViewPowerOFF.setOnClickListener(this);
		textViewPowerOFF.setOnLongClickListener(this);
		TextView textViewComputer = (TextView) view.findViewById(getId("text_pjt_computer"));;//计算机
		textViewComputer.setOnClickListener(this);
		textViewComputer.setOnLongClickListener(this);
		TextView textViewVideo= (TextView) view.findViewById(getId("text_pjt_video"));//视频
		textViewVideo.setOnClickListener(this);
		textViewVideo.setOnLongClickListener(this);
		TextView textViewSignal =(TextView) view.findViewById(getId("text_pjt_signal"));;//信号源
		textViewSignal.setOnClickListener(this);
		textViewSignal.setOnLongClickListener(this);
		TextView textViewMute = (TextView) view.findViewById(getId("text_pjt_mute")); ;//静音
		textViewMute.setOnClickListener(this);
		textViewMute.setOnLongClickListener(this);
		TextView textViewZoomIn =(TextView)view.findViewById(getId("text_pjt_zoom_in")); ;//放大
		textViewZoomIn.setOnClickListener(this);
		textViewZoomIn.setOnLongClickListener(this);
		// Only the zoom, volume, OK and arrow keys get their background selectors set in code
		// here.
		textViewZoomIn.setBackgroundResource(getDr("ic_button_round_selector"));
		TextView textViewZoomOut= (TextView) view.findViewById(getId("text_pjt_zoom_out"));;//缩小
		textViewZoomOut.setOnClickListener(this);
		textViewZoomOut.setOnLongClickListener(this);
		textViewZoomOut.setBackgroundResource(getDr("ic_button_round_selector"));
		// No click listener is set here, so a tap on this label sends nothing; only a long press
		// reaches onLongClick.
		textViewAuto= (TextView) view.findViewById(getId("text_pjt_auto"));; //自动
		textViewAuto.setOnLongClickListener(this);
		TextView	textViewBrightness =(TextView) view.findViewById(getId("text_pjt_brightness"));; //亮度
		textViewBrightness.setOnClickListener(this);
		textViewBrightness.setOnLongClickListener(this);
		TextView textViewPictureIn =(TextView) view.findViewById(getId("text_pjt_picture_in")); //画中画 打开
		textViewPictureIn.setOnClickListener(this);
		textViewPictureIn.setOnLongClickListener(this);
		TextView  textViewPictureOut =(TextView) view.findViewById(getId("text_pjt_picture_out"));; //画中画 关闭
		textViewPictureOut.setOnClickListener(this);
		textViewPictureOut.setOnLongClickListener(this);
		TextView textViewPause = (TextView) view.findViewById(getId("text_pjt_pause"));; //暂停
		textViewPause.setOnClickListener(this);
		textViewPause.setOnLongClickListener(this);
		// Like textViewAuto, this label only reacts to long presses.
		textViewExit = (TextView) view.findViewById(getId("text_pjt_exit"));//退出
		textViewExit.setOnLongClickListener(this);
		TextView textViewVolAdd =(TextView) view.findViewById(getId("text_pjt_vol_add"));; // 音量+
		textViewVolAdd.setOnClickListener(this);
		textViewVolAdd.setOnLongClickListener(this);
		textViewVolAdd.setBackgroundResource(getDr("ic_button_round_selector"));
		TextView 	textViewVolSub = (TextView) view.findViewById(getId("text_pjt_vol_sub"));//音量 -
		textViewVolSub.setOnClickListener(this);
		textViewVolSub.setOnLongClickListener(this);
		textViewVolSub.setBackgroundResource(getDr("ic_button_round_selector"));
		TextView  textViewMenu =(TextView) view.findViewById(getId("text_pjt_menu"));; // 菜单
		textViewMenu.setOnClickListener(this);
		textViewMenu.setOnLongClickListener(this);
		TextView  textViewOk =(TextView) view.findViewById(getId("text_pjt_ok"));; // OK
		textViewOk.setOnClickListener(this);
		textViewOk.setOnLongClickListener(this);
		textViewOk.setBackgroundResource(getDr("ic_button_ok_selector"));
		TextView  textViewUp =(TextView) view.findViewById(getId("text_pjt_up"));;  // up 
		textViewUp.setOnClickListener(this);
		textViewUp.setOnLongClickListener(this);
		textViewUp.setBackgroundResource(getDr("ic_button_up_selector"));
		TextView  textViewDown = (TextView) view.findViewById(getId("text_pjt_down"));;  // down 
		textViewDown.setOnClickListener(this);
		textViewDown.setOnLongClickListener(this);
		textViewDown.setBackgroundResource(getDr("ic_button_down_selector"));
		TextView textViewLeft =(TextView) view.findViewById(getId("text_pjt_left"));;  // left
		textViewLeft.setOnClickListener(this);
		textViewLeft.setOnLongClickListener(this);
		textViewLeft.setBackgroundResource(getDr("ic_button_left_selector"));
		TextView textViewRight=(TextView) view.findViewById(getId("text_pjt_right")); ;  // right
		textViewRight.setOnClickListener(this);
		textViewRight.setOnLongClickListener(this);
		textViewRight.setBackgroundResource(getDr("ic_button_right_selector"));
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// A new receiver is created on every start, and onStop unregisters that same instance, so
		// the two calls have to stay paired.
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();  
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT");  //学习按键信息
		filter.addAction("ZQ.SONG.BROADCAST.RSW.ADD.INSERT");
		// From Android 13 a receiver registered at runtime must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter );
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops result broadcasts from arriving while the fragment is not started.
		getActivity().unregisterReceiver(mReceiver);
	}

	/******************************************BroadcastReceiver/START****************************************************/
	private RecvReceiver mReceiver;
	/**
	 * Handles two results: a batch of learned or deleted commands, and the device's reply to a
	 * request to start learning a key.
	 */
	public class RecvReceiver extends  BroadcastReceiver {
		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
			// The bean carries a terminal id, a command object id and the list of affected
			// commands.
			if("ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT".equals(action)){
				RemoteClassChangeBean bean = (RemoteClassChangeBean) intent.getSerializableExtra("RemoteClassChangeBean");
				List<Command> cs = bean.commands;
				for ( Command c:cs) {
					// Every command's existing row is deleted first, so a relearned key replaces
					// its old row instead of adding a second one.
					db.deleteDeviceTV(ZqTool.getZqTool(getActivity()).getUserId(), bean.terminalId, bean.commandObjectId, c.commandId);
					// Commands flagged as deleted stay removed; the others are filled in through
					// auto5 and stored again.
					if(!c.getDel()){
						c.auto5(getActivity(), bean.terminalId, bean.commandObjectId);
						db.addTV(c);
					}
				}
				// Expects at least one command, because only the first one decides which toast is
				// shown.
				if(cs.get(0).isDeleted==1){
					BaseToast.toast(getActivity(), "删除成功。");
				}else if(cs.get(0).command!=null){
					// Cancels the pending timeout so "按键学习超时。" is not shown after a successful
					// learn.
					mHandler.removeMessages(3);
					BaseToast.toast(getActivity(), "学习成功。");
				}
			} else if("ZQ.SONG.BROADCAST.RSW.ADD.INSERT".equals(action)){
				Command cmd = (Command) intent.getSerializableExtra("Command");
				// A result of "Y" means the device accepted the learning request.
				if ("Y".equals(cmd.result)) {
					String tid = intent.getStringExtra("tid");
					// Marks the key's row with status 1 for this user, terminal, command object
					// and command id.
					db.updateTV(ZqTool.getZqTool(context).getUserId(), tid, cmd.commandObjectId, cmd.commandId, 1);
					// Queues the timeout message; if no success broadcast removes it within 25000
					// ms, the handler shows the timeout toast.
					mHandler.sendEmptyMessageDelayed(3, 25000);					
					BaseToast.toast(context, "按键开始学习。");
				}else {
					// Any result other than "Y", null included, is reported as the device being
					// busy learning another key.
					BaseToast.toastLongTime(context, "学习失败，水晶正在学习别的按键。");
				}
			} 

		}
	}
	/*****************************************BroadcastReceiver/END*****************************************/
	//学习超时提示
	private Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// Only message 3, the learning timeout, is handled; any other message is ignored.
			switch (msg.what) {
			case 3:
				BaseToast.toast(getActivity(), "按键学习超时。");	
				break;


			default:
				break;
			}
		};
	};

	@Override
	public boolean onLongClick(View v) {
		// For example, a long press on textViewAuto resolves to btn_pjt_auto, which is index 8 and
		// gives name "40999".
		String name =  getName (v == textViewAuto ? mButton.getId() : v == textViewExit ? mButton2.getId() : v.getId());
		// Builds the command to learn from the remote's sid and the key code string; the other
		// arguments are passed as null or 0.
		Command command = new Command().auto6(remoteBean.sid,null,null,0,0,name,null,null);
		mRemoteActivityMain.showStudyDialog(command);
		// Returning true consumes the long press, so no click is sent afterwards.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any queued timeout so its toast cannot run after the fragment is destroyed.
		mHandler.removeMessages(3);
	}

	/**
	 * Uses the same index-to-code table as onClick, so the two switches must be kept identical, or
	 * a learned key would be stored under a code that taps never query.
	 */
	private String getName(int id){
		int s = 0 ;
		// dealClick only ever returns an index from 0 to 21 or -1, so the index labels are the
		// ones that match.
		switch (dealClick(id)) {
		case 0:
		case R.id.text_pjt_power_on:
			s= 40961;
			break;
		case 1:
		case R.id.text_pjt_power_off:
			s= 40963;
			break;
		case 2:
		case R.id.text_pjt_computer:
			s= 40965;
			break;
		case 3:
		case R.id.text_pjt_video:
			s= 40967;
			break;
		case 4:
		case R.id.text_pjt_signal:
			s= 40969;
			break;
		case 5:
		case R.id.text_pjt_mute:
			s= 40997;
			break;
		case 6:
		case R.id.text_pjt_zoom_in:
			s= 40971;
			break;
		case 7:
		case R.id.text_pjt_zoom_out:
			s= 40973;
			break;
		case 8:
		case R.id.btn_pjt_auto:
			s= 40999;
			break;
		case 9:
		case R.id.text_pjt_brightness:
			s= 41003;
			break;
		case 10:
		case R.id.text_pjt_picture_in: //画中画 打开
			s= 40975;
			break;
		case 11:
		case R.id.text_pjt_picture_out: //画中画 关闭
			s= 40977;
			break;
		case 12:
		case R.id.text_pjt_pause: 
			s= 41001;
			break;
		case 13:
		case R.id.btn_pjt_exit:
			s= 40991;
			break;
		case 14:
		case R.id.text_pjt_vol_add: // 音量+
			s= 40993;
			break;
		case 15:
		case R.id.text_pjt_vol_sub://音量 -
			s= 40995;
			break;
		case 16:
		case R.id.text_pjt_menu://  菜单
			s= 40979;
			break;
		case 17:
		case R.id.text_pjt_up: // up 
			s= 40983;
			break;
		case 18:
		case R.id.text_pjt_down: // down 
			s= 40989;
			break;
		case 19:
		case R.id.text_pjt_left: // left
			s= 40985;
			break;
		case 20:
		case R.id.text_pjt_right: // right
			s= 40987;
			break;
		case 21:
		case R.id.text_pjt_ok: // OK
			s= 40981;
			break;

		default:
			break;
		}
		// An id that is not in arrayClick leaves s at 0 and returns "0".
		return s+"";
	}
	/**
	 * Ids of the 22 keys, built on first use; a key's position in this array is its case number in
	 * getName and onClick.
	 */
	private int[] arrayClick;
	private int dealClick(int id){
		int index = -1;
		// Built lazily on the first lookup, then reused for the lifetime of the fragment.
		if (arrayClick==null){
			arrayClick = new int[]{getId("text_pjt_power_on") ,getId("text_pjt_power_off"),getId("text_pjt_computer") ,
					getId("text_pjt_video"),getId("text_pjt_signal") ,	getId("text_pjt_mute") ,	getId("text_pjt_zoom_in"),
					getId("text_pjt_zoom_out"),getId("btn_pjt_auto"),getId("text_pjt_brightness"),getId("text_pjt_picture_in"),
					getId("text_pjt_picture_out"),getId("text_pjt_pause"),getId("btn_pjt_exit"),getId("text_pjt_vol_add")
					,getId("text_pjt_vol_sub"),getId("text_pjt_menu"),getId("text_pjt_up"),getId("text_pjt_down"),
					getId("text_pjt_left"),getId("text_pjt_right") ,getId("text_pjt_ok")};
		}
		// Linear search that returns the first matching position; for example text_pjt_power_off
		// is found at index 1.
		for (int i = 0; i < arrayClick.length; i++) {
			if(id==arrayClick[i]){
				index =i;
				break;
			}
		}
		// Returns -1 when the id is not in the table.
		return index;
	}
	@Override
	public void onClick(View v) {
		byte [] keyValue = null;
		int s = 0 ;
		// The switch picks the key code from the view's table index; for example the menu key is
		// index 16 and gives 40979.
		switch (dealClick(v.getId())) {
		case 0:
		case R.id.text_pjt_power_on:
			s= 40961;
			break;
		case 1:
		case R.id.text_pjt_power_off:
			s= 40963;
			break;
		case 2:
		case R.id.text_pjt_computer:
			s= 40965;
			break;
		case 3:
		case R.id.text_pjt_video:
			s= 40967;
			break;
		case 4:
		case R.id.text_pjt_signal:
			s= 40969;
			break;
		case 5:
		case R.id.text_pjt_mute:
			s= 40997;
			break;
		case 6:
		case R.id.text_pjt_zoom_in:
			s= 40971;
			break;
		case 7:
		case R.id.text_pjt_zoom_out:
			s= 40973;
			break;
		case 8:
		case R.id.btn_pjt_auto:
			s= 40999;
			break;
		case 9:
		case R.id.text_pjt_brightness:
			s= 41003;
			break;
		case 10:
		case R.id.text_pjt_picture_in: //画中画 打开
			s= 40975;
			break;
		case 11:
		case R.id.text_pjt_picture_out: //画中画 关闭
			s= 40977;
			break;
		case 12:
		case R.id.text_pjt_pause: 
			s= 41001;
			break;
		case 13:
		case R.id.btn_pjt_exit:
			s= 40991;
			break;
		case 14:
		case R.id.text_pjt_vol_add: // 音量+
			s= 40993;
			break;
		case 15:
		case R.id.text_pjt_vol_sub://音量 -
			s= 40995;
			break;
		case 16:
		case R.id.text_pjt_menu://  菜单
			s= 40979;
			break;
		case 17:
		case R.id.text_pjt_up: // up 
			s= 40983;
			break;
		case 18:
		case R.id.text_pjt_down: // down 
			s= 40989;
			break;
		case 19:
		case R.id.text_pjt_left: // left
			s= 40985;
			break;
		case 20:
		case R.id.text_pjt_right: // right
			s= 40987;
			break;
		case 21:
		case R.id.text_pjt_ok: // OK
			s= 40981;
			break;

		default:
			break;
		}
		// The code string is also the lookup key for any learned command stored for this remote.
		String str = s +"";
		// Looks up a learned command by the remote's aid, rid and sid plus the key code.
		Command cmad = CrystalcontorllerDao.getInstance(getActivity()).queryTV(remoteBean.aid, remoteBean.rid, remoteBean.sid,str);
		// When a learned command with a non-null command string exists, its string is sent with
		// type -33554432; otherwise the bare code is sent with the remote's own type.
		Remote remote = new Remote(cmad==null	?	str	:cmad.command	!=	null	?	cmad.command:str , remoteBean.row,	remoteBean.index,
				cmad==null?	remoteBean.type	:cmad.command!=null?-33554432:remoteBean.type,1,remoteBean.name);
		Log.i("zq", remote.toString());
		((RemoteActivityMain)getActivity()).relaseMessageZQ(new RemoteByParameterPacket (remote,((RemoteActivityMain)getActivity()).getMySelfId(),((RemoteActivityMain)getActivity()).machineId),"发送失败，请重新发送。");
		Log.i("tag", "写入："+Arrays.toString(keyValue));
	}
	/**
	 * Only the auto and exit buttons register this listener, so any id other than btn_pjt_auto
	 * means the exit button.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TextView view  = v.getId() == getId("btn_pjt_auto")?textViewAuto:textViewExit;
		// Clears the label's pressed state on both UP and CANCEL, so it does not stay highlighted
		// when the gesture is aborted.
		if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			view.setPressed(false);
		}
		if(event.getAction()==MotionEvent.ACTION_DOWN) {
			view.setPressed(true);
		}

		// Returning false lets the button go on to run its own click and long-click handling.
		return false;
	}

}
