/*
 * Lets the user pick a device type from a grid of icons and then opens the next step for that
 * device. onCreate builds mDeviceList from ETGlobal.mDeviceTypes and the strs_device names, and
 * GridAdapter draws that list as images. The click listener then acts by type. Plain types open
 * FragmentWizardsTwo with a type and title. Type 11008 stores a power device in ETDB and opens
 * FragmentDevice. Type -33554432 asks for a name, saves the terminal on the server, then stores
 * the returned command in CrystalcontorllerDao.
 */
package com.sh.android.crystalcontroller.remote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.activity.ScanAddActivity;
import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.base.BasicFragment;
import com.sh.android.crystalcontroller.beans.request.CommandObject;
import com.sh.android.crystalcontroller.beans.request.SaveTerminalObject;
import com.sh.android.crystalcontroller.beans.response.CommandObjectResponse;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.dialog.OtherDialog;
import com.sh.android.crystalcontroller.remote.db.ETDB;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.remote.etclass.ETDevice;
import com.sh.android.crystalcontroller.remote.etclass.ETDevicePower;
import com.sh.android.crystalcontroller.remote.goalble.ETGlobal;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentWizardsOne extends BasicFragment
{

	private static final String TAG = FragmentWizardsOne.class.getSimpleName();
	/**
	 * Forwarded as the "group" argument to the fragment opened by a click, on every path except
	 * the custom-device dialog.
	 */
	private int mGroupIndex;
	private GridView mGridView;

	/**
	 * Grid model filled once in onCreate. Each entry's res is its index in ETGlobal.mDeviceTypes,
	 * which getView reuses to index ETGlobal.mImages.
	 */
	private List<ETDevice> mDeviceList = new ArrayList<ETDevice>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Read in parallel with ETGlobal.mDeviceTypes, so the array must have at least as many
		// entries as the loop visits.
		String[] devices = getResources().getStringArray(getAr("strs_device"));
		// Stops one short of the end, so the last entry of mDeviceTypes never enters the grid;
		// with 12 types only indices 0 to 10 are checked.
		for (int i = 0; i < ETGlobal.mDeviceTypes.length - 1; i++)
		{
			// These three types are kept out of the grid, but i still advances, so name, type and
			// image stay aligned for the later entries.
			if (ETGlobal.mDeviceTypes[i] == 11008 || ETGlobal.mDeviceTypes[i] == 57344
					|| ETGlobal.mDeviceTypes[i] == 8960)
				continue;
			ETDevice device = new ETDevice();
			device.SetName(devices[i]);
			device.SetType(ETGlobal.mDeviceTypes[i]);
			// Stores the raw array index rather than the grid position, since skipped types make
			// the two differ.
			device.SetRes(i);
			mDeviceList.add(device);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((RemoteActivityMain) getActivity()).getMainTilte().setText("选择设备");
		View view = inflater.inflate(getLa("remote_fragment_wizards_one3"), container, false);
		mGridView = (GridView) view.findViewById(getId("grid"));
		// The adapter reads mDeviceList directly, which works because onCreate has filled it
		// before onCreateView runs.
		mGridView.setAdapter(new GridAdapter(getActivity()));
		mGridView.setOnItemClickListener(new ItemClickListener());
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	private class GridAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		public GridAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return mDeviceList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDeviceList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup par)
		{

			ViewHolder holder;

			// A recycled cell reuses the ImageView cached in its ViewHolder tag, so findViewById
			// runs only once per new cell.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.remote_fragment_grid_item, null);
				holder = new ViewHolder();
				holder.image_grid_item_res = (ImageView) convertView.findViewById(getId("image_grid_item_res"));
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			ETDevice device = mDeviceList.get(position);
			// GetRes returns the mDeviceTypes index stored in onCreate, which picks the matching
			// drawable name in ETGlobal.mImages.
			holder.image_grid_item_res.setImageResource(getDr(ETGlobal.mImages[device.GetRes()]));

			return convertView;
		}

		private class ViewHolder
		{
			ImageView image_grid_item_res;
		}

	}

	/**
	 * GridView 单击事件
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
		{

			// Built before the switch but only used by the cases that break and reach the shared
			// commit at the end.
			FragmentWizardsTwo fragmentWizardsTwo = new FragmentWizardsTwo();
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

			Bundle args = new Bundle();
			ETDevice device = (ETDevice) parent.getItemAtPosition(pos);
			// Each type chooses its arguments. Most break to the shared FragmentWizardsTwo commit,
			// while 11008 and -33554432 return early after their own handling.
			switch (device.GetType())
			{
			// Plain device types pass their type code and a screen title to the next wizard step.
			case 8192:
				args.putInt("type", 8192);
				args.putString("title", "添加电视");
				break;
			case 8448:
				args.putInt("type", 8448);
				args.putString("title", "添加IPTV");
				break;
			case 32768:
				args.putInt("type", 32768);
				args.putString("title", "添加风扇");
				break;
			case 40960:
				args.putInt("type", 40960);
				args.putString("title", "添加投影仪");
				break;
			case 16384:
				args.putInt("type", 16384);
				args.putString("title", "添加机顶盒");
				break;
			case 49152:
				args.putInt("type", 49152);
				args.putString("title", "添加空调");
				break;
			case 24576:
				args.putInt("type", 24576);
				args.putString("title", "添加影碟机");
				break;
			// No title is put for this type, so the next step receives only type and group.
			case 57344:
				args.putInt("type", 57344);
				break;
			case 11008:
				args.putInt("group", mGroupIndex);

				String[] devices = getResources().getStringArray(R.array.strs_device);

				// The power device skips the wizard: it is built here with resource index 10 and
				// the eleventh name in strs_device.
				ETDevice mDevice = new ETDevicePower(0);
				mDevice.SetType(11008);
				mDevice.SetRes(10);
				mDevice.SetName(devices[10]);

				FragmentDevice fragmentDevice = new FragmentDevice();
				// 插入到数据库
				mDevice.Inster(ETDB.getInstance(getActivity()));

				args.putInt("group", mGroupIndex);

				fragmentDevice.setArguments(args);

				// Show the device fragment and keep this one on the back stack.
				transaction.replace(getId("fragment_container"), fragmentDevice);
				transaction.addToBackStack(null);
				transaction.commit();
				// Returns so the FragmentWizardsTwo transaction after the switch is not also
				// committed.
				return;
			case 8960:
				args.putInt("type", 8960);
				break;
			// Custom device: asks for a name in a dialog and registers it with the server instead
			// of opening a wizard step.
			case -33554432:
				// Kept in a field so the dialog and network callbacks, which run later, can reach
				// the activity.
				parentActivity = (RemoteActivityMain) getActivity();
				LayoutInflater mInflater = LayoutInflater.from(getActivity());// 获取一个布局装载对象
				final View dialogView = mInflater.inflate(getLa("dialog_set_name"), null);
				final EditText name = (EditText) dialogView.findViewById(getId("dsn_et_devices_name"));
				name.setText("自定义");
				mDialog = new OtherDialog(getActivity(), Unity3dOperation.unityId(getActivity(),"Wifi_Dialog_","style")).createDialog(dialogView);
				mDialog.findViewById(getId("dsn_bt_ok")).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Held in the field mName so the nested callbacks read the entered text.
						mName = name.getText().toString();

						if (TextUtils.isEmpty(mName))
						{
							BaseToast.toast(getActivity(), "名称不能为空。。。");
						} else
						{
							// 检查名称是否相等
							boolean isName = ScanAddActivity.checkName2(getActivity(), mName);
							// Only a false result from checkName2 continues; a true result ends
							// the click with no message.
							if (!isName)
							{
								// 如果名称不相等，检查名称是否存在。
								CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
								// Checks the name for this machine id and the activity's own id.
								// Only a true result proceeds; false shows the name-exists toast.
								boolean isExistence = db.onlyName(ZqTool.getZqTool(getActivity()).getMachineId(), parentActivity.getMySelfId(), mName);
								if (!isExistence)
								{
									BaseToast.toast(getActivity(), "该名称已存在，请修改名称。");
								} else
								{

									// Every outcome of both callbacks below calls dimssWait, so
									// the wait indicator is always closed.
									parentActivity.showWait("正在为您添加设备，请稍后。。。");
									SaveTerminalObject terminalObject = new SaveTerminalObject();
									// auto builds the request from the name, type -33554432 and
									// the current sequence, and its return value replaces the new
									// instance.
									terminalObject = terminalObject.auto(parentActivity, null, mName, 0, 0, -33554432, ZqTool.getZqTool(getActivity()).getSequence(), null);

									ShCcRequestUtils.saveTerminalObject(getActivity().getApplication(), terminalObject, new ShVolley.IVolleyRequestlistener()
									{

										@Override
										public void okDate(Object date)
										{
											Log.i("zq", "ccccccccccc");
											ShBaseBean shBaseBean = (ShBaseBean) date;
											// The body is parsed with fastjson into
											// CommandObjectResponse. A missing or empty command
											// list counts as failure, and only the first command
											// is stored.
											final CommandObjectResponse commandObjectResponse = JSON.parseObject(shBaseBean.getBody().toString(), CommandObjectResponse.class);

											final List<CommandObject> commandObjects = commandObjectResponse.commandObjectList;
											if (commandObjects != null && commandObjects.size() > 0)
											{

												CommandObject object = commandObjects.get(0);

												// 插入对象
												RemoteBean remote = new RemoteBean();
												remote = remote.auto(object, getActivity(), parentActivity.getMySelfId());

												CrystalcontorllerDao db = CrystalcontorllerDao.getInstance(getActivity());
												// A result of 1 or more counts as success; 0 or less
												// shows the failure toast.
												int result = db.add(remote);
												if (result >= 1)
												{
													Log.i("zq", "成功:" + result);
													BaseToast.toast(parentActivity, "添加设备成功！");
													parentActivity.dimssWait();
													// A sequence of -1 pops the whole back stack (null
													// name with flag 1, POP_BACK_STACK_INCLUSIVE) and
													// keeps the activity open. Any other value finishes
													// the activity.
													if (remote.sequence == -1)
													{
														getActivity().getSupportFragmentManager().popBackStackImmediate(null, 1);
													} else
													{
														getActivity().finish();
													}
												} else
												{
													Log.i("zq", "失败:" + result);
													BaseToast.toast(parentActivity, "添加设备失败！");
													parentActivity.dimssWait();
												}

											} else
											{
												BaseToast.toast(parentActivity, "添加设备失败！");
												parentActivity.dimssWait();
											}
										}

										@Override
										public void errDate(int errCode, String errMessage)
										{
											Log.i("zq", "errCode:" + errCode + " errMessage:" + errMessage);
											BaseToast.toast(parentActivity, "添加设备失败！");
											parentActivity.dimssWait();
										}

									});
									 // Runs as soon as the request is sent, so the dialog closes
									 // before the server answers while the wait indicator stays
									 // up.
									 mDialog.dismiss();
								}
							}
						}
					}

				});
				// Returns without using the transaction, so nothing is committed for this type.
				mDialog.show();
				
				
				return;
			}
			// Reached by every case that breaks, and by any type the switch does not list.
			args.putInt("group", mGroupIndex);
			fragmentWizardsTwo.setArguments(args);

			// Show the next wizard step and keep this one on the back stack.
			transaction.replace(getId("fragment_container"), fragmentWizardsTwo);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	private class ItemLongClickListener implements AdapterView.OnItemLongClickListener
	{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
		{
			return true;
		}
	}

	/**
	 * Set while the custom-device dialog is open and read from its click and network callbacks.
	 */
	private String mName;
	private RemoteActivityMain parentActivity;
	private  OtherDialog mDialog = null;
}
