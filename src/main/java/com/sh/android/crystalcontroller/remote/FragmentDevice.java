/*
 * Shows the saved remote-control devices in a grid and opens a control screen for the device the
 * user taps. Rows come from CrystalcontorllerDao, and an extra entry appended after them leads to
 * the add-device wizard. The list lives in one field that the adapter and the click listener both
 * read, so a reload only has to replace it and notify the adapter. While the fragment is started,
 * a receiver handles an insert broadcast: it rewrites the matching device row and reloads the
 * grid. The host activity must be RemoteActivityMain, because its title view and its own id are
 * read through a cast.
 */
package com.sh.android.crystalcontroller.remote;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.packets.bean.RemoteClassChangeBean;
import com.sh.android.crystalcontroller.remote.db.beans.RemoteBean;
import com.sh.android.crystalcontroller.remote.goalble.ETGlobal;
import com.sh.android.crystalcontroller.utils.ZqTool;

import java.util.List;

public class FragmentDevice extends Fragment {
	private RecvReceiver mReceiver;
	private GridView mGridView;
	private GridAdapter mGridAdapter;
	/**
	 * Replaced on every reload, so grid position i always maps to element i of the list this field
	 * currently holds.
	 */
	private List<RemoteBean> remotes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// refresh runs before the adapter exists, so on first creation its notify step is skipped
		// and the new adapter just reads the loaded list.
		refresh();

		getActivity().setTitle(R.string.str_device);
		((RemoteActivityMain) getActivity()).getMainTilte().setText("添加设备");
		View view = inflater.inflate(R.layout.remote_fragment_device, container,
				false);

		mGridView = (GridView) view.findViewById(R.id.grid);
		mGridView.setBackgroundColor(Color.TRANSPARENT);
		mGridAdapter = new GridAdapter(getActivity());
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new ItemClickListener());
		// A long press on a cell shows the menu inflated in onCreateContextMenu.
		registerForContextMenu(mGridView);

		return view;
	}

	private void refresh() {

		CrystalcontorllerDao crystalcontorllerDao = CrystalcontorllerDao.getInstance(getActivity());
		// Loads devices by machine id and the activity's own id. The add entry is then appended,
		// so the list must be modifiable, and the grid ends with that entry even when the query
		// returns nothing.
		remotes = crystalcontorllerDao.queryAll(ZqTool.getZqTool(getActivity()).getMachineId(),((RemoteActivityMain) this.getActivity()).getMySelfId());

		// 添加设备字样的项
		remotes.add(new RemoteBean(0xff000000, "添加设备"));

		// This is null until onCreateView builds the adapter; once it exists, notifying it makes
		// the grid re-read the replaced list.
		if (mGridAdapter != null) {
			mGridAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RecvReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.CCC.ADD.SUCCEED.INSERT");
		// Android 13 and later require an export flag, and RECEIVER_NOT_EXPORTED limits delivery
		// to this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	};

	@Override
	public void onStop() {
		super.onStop();
		// This pairs with onStart, which creates a new receiver each time, so stop must unregister
		// the instance currently held.
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.menu_device_longclick,
				menu);
	}

	private class GridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public GridAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count includes the appended add entry, so after refresh it is never zero.
			return remotes.size();
		}

		@Override
		public Object getItem(int position) {
			return remotes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A new cell is inflated and its views are looked up only once, then cached in the
			// tag; recycled cells reuse that holder.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.remote_fragment_grid_devices_item, null);

				viewHolder = new ViewHolder();
				viewHolder.image_grid_item_res = (ImageView) convertView
						.findViewById(R.id.rfgdi_image_grid_item_res);
				viewHolder.text_grid_item_name = (TextView) convertView
						.findViewById(R.id.rfgdi_tv_devices_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final RemoteBean remote = remotes.get(position);

			// getRes() is used directly as an array index, so it must lie within mDeviceImages.
			viewHolder.image_grid_item_res
					.setImageResource(ETGlobal.mDeviceImages[remote.getRes()]);

			viewHolder.text_grid_item_name.setVisibility(View.VISIBLE);
			viewHolder.text_grid_item_name.setTextColor(Color.WHITE);
			viewHolder.text_grid_item_name.setText(remote.name);

			return convertView;
		}

		private class ViewHolder {
			ImageView image_grid_item_res;
			TextView text_grid_item_name;
		}

	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			final RemoteBean remote = remotes.get(pos);
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();

			// This is the same constant used for the entry appended in refresh, so tapping the
			// last cell opens the wizard instead of a remote screen.
			if (remote.type == 0xff000000) {
				FragmentWizardsOne fragment_wizards_one = new FragmentWizardsOne();
				ft.replace(R.id.fragment_container, fragment_wizards_one);
				ft.addToBackStack(null);
				ft.commit();
			} else {
				((RemoteActivityMain) getActivity()).getMainTilte()
				.setText(getString(R.string.yao_kong_qi));
				Fragment fragment = null;
				Bundle args = new Bundle();
				// The tapped bean is passed under "remote_bean" so the chosen screen knows which
				// device it controls.
				args.putSerializable("remote_bean", remote);

				// Each type code selects one control fragment; every case uses the same arguments
				// and container.
				switch (remote.type) {
				case 0xfe000000:
					fragment = new FragmentCustom();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;

				case 8192:
					fragment = new FragmentTV();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;

				case 8448:
					fragment = new FragmentIPTV();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;

				case 16384:
					fragment = new FragmentSTB();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);

					break;

				case 24576:
					fragment = new FragmentDVD();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;
				case 40960:
					fragment = new FragmentPJT();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;

				case 57344:
					fragment = new FragmentLight();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;

				case 32768:
					fragment = new FragmentFans();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);

					break;

				case 8960:
					fragment = new FragmentDC();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);

					break;
				case 49152:
					fragment = new FragmentAIR();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;

				case 11008:
					fragment = new FragmentPOWER();
					fragment.setArguments(args);
					ft.replace(R.id.fragment_container, fragment);
					break;

				}

				ft.replace(R.id.fragment_container, fragment);
				// Both branches add to the back stack, so Back returns to this grid.
				ft.addToBackStack(null);
				ft.commit();
			}

		}
	}
	public class RecvReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("ZQ.SONG.BROADCAST.CCC.ADD.SUCCEED.INSERT".equals(action)) {
				CrystalcontorllerDao crystalcontorllerDao = CrystalcontorllerDao.getInstance(getActivity());
				// 先删除该终端下同一编号的设备
				RemoteClassChangeBean remoteClassChangeBean = (RemoteClassChangeBean) intent
						.getSerializableExtra("RemoteClassChangeBean");

				// Any existing row for this user, terminal and command object id is removed first,
				// so repeated broadcasts for one device replace the row instead of duplicating it.
				crystalcontorllerDao.deleteDeviceSid(ZqTool.getZqTool(context).getUserId(),
						remoteClassChangeBean.commandObject.terminalId,
						remoteClassChangeBean.commandObject.commandObjectId);
				// 未被删除时重新增加
				if (!remoteClassChangeBean.commandObject.getDel()) {
					RemoteBean remoteBean = new RemoteBean()
							.auto(remoteClassChangeBean, context);
					crystalcontorllerDao.add(remoteBean);
				}
				// Reloads from the database and notifies the adapter so the grid reflects the
				// change at once.
				FragmentDevice.this.refresh();
			}

		}

	}
}
