package com.sh.android.crystalcontroller.remote.goalble;

import com.sh.android.crystalcontroller.R;

/**
 * Device tables of the remote part. The device arrays share one order, by index: TV, IPTV, set-top
 * box, DVD, fans, projector, light, air conditioner, digital camera, custom, power, and last the
 * "add device" entry (RemoteBean.getRes gives the index of a device).
 */
public class ETGlobal {

	/** Screen size in pixels, set by MainActivity. */
	public static int W;
	public static int H;

	/** Device types (ET type codes); 0xFE000000 is a custom remote, 0xFF000000 the add entry. */
	public static int[] mDeviceTypes = { 0x2000, 0x2100, 0x4000, 0x6000, 0x8000, 0xA000, 0xE000,
			0xC000, 0x2300, 0xFE000000, 0x2B00, 0xFF000000 };

	/** Device icons of the device grid. */
	public static int[] mDeviceImages = { R.drawable.ic_device_tv, R.drawable.ic_device_iptv,
			R.drawable.ic_device_stb, R.drawable.ic_device_dvd, R.drawable.ic_device_fans,
			R.drawable.ic_device_pjt, R.drawable.ic_device_light, R.drawable.ic_device_air,
			R.drawable.ic_device_dc, R.drawable.ic_device_diy, R.drawable.ic_device_power,
			R.drawable.device_add_main };

	/** Drawable names of the device types in the add-device wizard. */
	public static String[] mImages = { "icp_tv_select", "icp_iptv_select", "icp_stb_select",
			"icp_dvd_select", "icp_fans_select", "icp_pjt_select", "icp_light_select",
			"icp_air_select", "icp_dc_select", "icp_diy_select", "icp_power_select",
			"device_add_main" };

	/** Drawable names of the TV stations, in the order of the strs_watch_tv array. */
	public static String[] mTVImages = { "ic_cctv1", "ic_cctv2", "ic_cctv3", "ic_cctv4",
			"ic_cctv5", "ic_cctv6", "ic_cctv7", "ic_cctv8", "ic_cctv9", "ic_cctv10", "ic_cctv11",
			"ic_cctv12", "ic_cctv13", "ic_cctv14", "ic_cctv15", "ic_btv", "ic_btv_wenyi",
			"ic_btv_kejiao", "ic_btv_yingshi", "ic_btv_caijing", "ic_btv_tiyu", "ic_btv_shenghuo",
			"ic_anhui", "ic_chongqing", "ic_dongfang", "ic_dongna", "ic_gansu", "ic_guangdong",
			"ic_guangxi", "ic_hebei", "ic_heilongjiang", "ic_henan", "ic_hubei", "ic_hunan",
			"ic_jiangsu", "ic_jiangxi", "ic_jilin", "ic_liaoning", "ic_neimenggu", "ic_ningxia",
			"ic_qinghai", "ic_shandong", "ic_shandongjiaoyu", "ic_shanxi_1", "ic_shanxi_3",
			"ic_shenzhen", "ic_sichuan", "ic_tianjing", "ic_xiamen", "ic_xinjiang", "ic_xizang",
			"ic_yunnan", "ic_zhejiang", "ic_zhongguojiaoyu" };

	/** The stations of the watch-TV grid, one cell each. */
	public static String[] mWatchTVImages = mTVImages;
}
