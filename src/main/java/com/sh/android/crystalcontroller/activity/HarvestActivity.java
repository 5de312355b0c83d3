/*
 * Fetches the user's prize history for the current brush and shows the summed prize count, keeping
 * a progress dialog up until the request succeeds or fails.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.macgicrubik.unity3d.PrizeBtainHis;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

import java.util.List;

public class HarvestActivity extends BasicActivity{

	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_harvest"));
		mTextView = (TextView) findViewById("harvest_sum");
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showDefaultDialog("正在获取网络数据，请稍后。。。");
		ShCcRequestUtils.searchPrizeBtainHis(getApplication(), new BrushBean(getUserId_2(), mTool.getBrush_id()), 
				new ShVolley.IVolleyRequestlistener() {

			@Override
			public void okDate(Object date) {
				// With a null body the total text is left as it was; the dialog is still dismissed
				// below.
				if (((ShBaseBean)date).getBody() != null) {
					List<PrizeBtainHis> pbhs = JSON.parseArray(((ShBaseBean)date).getBody().toString(), PrizeBtainHis.class);
					int sum = 0;
					for (PrizeBtainHis pbh : pbhs) {
						sum += pbh.prizeNumber;
					}
					String kong = "";
					// Totals under 1000 get two leading spaces, so 250 shows as "  250" while 1200
					// shows as "1200".
					if (sum < 1000) {
						kong = "  ";
					}
					mTextView.setText(kong+sum);
				}
				dismissDefaultDialog();
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				// Only a toast is shown on failure; the total text keeps its previous content.
				dismissDefaultDialog();
				showToast("网络数据获取失败。");
			}
		});
	}
}
