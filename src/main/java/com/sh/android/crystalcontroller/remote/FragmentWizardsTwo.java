package com.sh.android.crystalcontroller.remote;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.android.crystalcontroller.activity.RemoteActivityMain;
import com.sh.android.crystalcontroller.base.BasicListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Second step of the add-device wizard: the brands of the chosen device type, in pinyin order
 * under their initial letter. A tap opens the code-set trial (FragmentWizardsFour) for the brand,
 * with the brand's row in the ET brand table.
 */
public class FragmentWizardsTwo extends BasicListFragment {

	private int mType;
	private int mGroupIndex;
	private String mTitle;
	private List<Brand> mBrands = new ArrayList<Brand>();

	/** A brand: its name, its row in the ET brand table and its pinyin. */
	private static class Brand {
		String name;
		int row;
		String pinyin;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getArguments().getInt("type");
		mGroupIndex = getArguments().getInt("group");
		mTitle = getArguments().getString("title");

		// the brand arrays list the brands in the order of the ET brand table
		String[] names = getResources().getStringArray(getAr(brandArray(mType)));
		for (int i = 0; i < names.length; i++) {
			Brand brand = new Brand();
			brand.name = names[i];
			brand.row = i;
			brand.pinyin = PingYinUtil.getPingYin(names[i]).toLowerCase();
			mBrands.add(brand);
		}
		Collections.sort(mBrands, new Comparator<Brand>() {
			@Override
			public int compare(Brand a, Brand b) {
				return a.pinyin.compareTo(b.pinyin);
			}
		});
	}

	/** The name of the brand array of a device type. */
	private static String brandArray(int type) {
		switch (type) {
		case 8192:
			return "strs_tv_brand";
		case 8448:
			return "strs_iptv_brand";
		case 16384:
			return "strs_stb_brand";
		case 24576:
			return "strs_dvd_brand";
		case 32768:
			return "strs_fans_brand";
		case 40960:
			return "strs_pjt_brand";
		case 49152:
			return "strs_air_brand";
		case 57344:
			return "strs_light_brand";
		case 8960:
			return "strs_dc_brand";
		default:
			throw new IllegalArgumentException("no brand list for type " + type);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((RemoteActivityMain) getActivity()).getMainTilte().setText(
				mTitle != null ? mTitle : getString(getSt("xuan_ze_ping_pai")));
		return inflater.inflate(getLa("fragment_wizards_two3"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new BrandAdapter(getActivity()));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Brand brand = mBrands.get(position);
		FragmentWizardsFour fragmentWizardsFour = new FragmentWizardsFour();
		Bundle args = new Bundle();
		args.putInt("type", mType);
		args.putInt("group", mGroupIndex);
		args.putInt("index", brand.row);
		args.putString("name", brand.name);
		fragmentWizardsFour.setArguments(args);

		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(getId("fragment_container"), fragmentWizardsFour);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/** The initial letter a brand is listed under, "#" when its name starts with no letter. */
	private static String catalog(Brand brand) {
		char c = brand.pinyin.length() > 0 ? brand.pinyin.charAt(0) : '#';
		return c >= 'a' && c <= 'z' ? String.valueOf(Character.toUpperCase(c)) : "#";
	}

	private class BrandAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		BrandAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mBrands.size();
		}

		@Override
		public Object getItem(int position) {
			return mBrands.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(getLa("fragment_brand_list_item3"), parent, false);
			}
			TextView catalogView = (TextView) convertView.findViewById(getId("contactitem_catalog"));
			TextView nameView = (TextView) convertView.findViewById(getId("button_brand"));
			Brand brand = mBrands.get(position);
			String letter = catalog(brand);
			// the letter heads the first brand under it
			if (position == 0 || !letter.equals(catalog(mBrands.get(position - 1)))) {
				catalogView.setVisibility(View.VISIBLE);
				catalogView.setText(letter);
			} else {
				catalogView.setVisibility(View.GONE);
			}
			nameView.setText(brand.name);
			return convertView;
		}
	}
}
