/*
 * A test screen whose five buttons fire backend requests or open other screens. The save-memo and
 * search-terminal requests are filled with the token and user id from the application's LoginRes,
 * the memo search sends a fresh SearchMemo, and each reply arrives as a ShBaseBean whose body
 * string fastjson parses into a response class that is then logged. The other buttons open
 * LoginActivity, finishing this screen, or TestActivity.
 */
package com.sh.android.crystalcontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.activity.LoginActivity;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.request.SaveMemo;
import com.sh.android.crystalcontroller.beans.request.SearchMemo;
import com.sh.android.crystalcontroller.beans.request.SearchTerminal;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.beans.response.SearchMemorandumRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseLog;

import java.util.List;

public class TestRequestActivity extends Activity implements View.OnClickListener{
	protected static final String TAG = TestRequestActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request);

		findViewById(R.id.ar_bt_request).setOnClickListener(this);
		findViewById(R.id.ar_bt_request_two).setOnClickListener(this);
		findViewById(R.id.ar_bt_bind_circle).setOnClickListener(this);
		findViewById(R.id.ar_bt_bind_four).setOnClickListener(this);
		findViewById(R.id.ar_bt_bind_five).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ar_bt_request:
			SaveMemo data = new SaveMemo();
			String token = ((CrystalAppliction)this.getApplication()).getLoginRes().token;
			// The logged-in user id doubles as the terminal id; getLoginRes must return a non-null
			// value or this throws.
			String terminalId = ((CrystalAppliction)this.getApplication()).getLoginRes().userId;
			data.token = token;
			data.terminalId = terminalId;
			// No memorandums are attached, so the save request carries only the token and id.
			data.memorandums = null;
			
			ShCcRequestUtils.saveMemo(getApplication(), data, new ShVolley.IVolleyRequestlistener() {
				
				@Override
				public void okDate(Object date) {
					// The callback argument is cast to ShBaseBean, so the request helper must
					// deliver that type.
					ShBaseBean shBaseBean = (ShBaseBean)date;
					// The save reply body is parsed as one Memorandum.
					Memorandum memorandum = JSON.parseObject(shBaseBean.getBody().toString(), Memorandum.class);
					BaseLog.i(TAG, "data = " + memorandum);
				}
				
				@Override
				public void errDate(int errCode, String errMessage) {
					BaseLog.i(TAG, "Error");
				}
			});
			break;
		case R.id.ar_bt_request_two:
			SearchMemo searchMemo = new SearchMemo();
			// The SearchMemo is sent as constructed, with no token or id set.
			ShCcRequestUtils.searchMemo(getApplication(), searchMemo, new ShVolley.IVolleyRequestlistener() {
				
				@Override
				public void okDate(Object date) {
					ShBaseBean shBaseBean = (ShBaseBean) date;
					// The body is parsed as SearchMemorandumRes and only its memorandums list is
					// used, each entry logged in turn.
					List<Memorandum> memoArr = JSON.parseObject(shBaseBean.getBody().toString(), SearchMemorandumRes.class).memorandums;
					for (Memorandum memorandum : memoArr) {
						BaseLog.i(TAG, "memorandum = " + memorandum);	
					}
					BaseLog.i(TAG, "--------------------ok");
				}
				
				@Override
				public void errDate(int errCode, String errMessage) {
					BaseLog.i(TAG, "--------------------error");
				}
			});
			break;
		case R.id.ar_bt_bind_circle:
			startActivity(new Intent(this, LoginActivity.class));
			// Finishing removes this screen, so going back from LoginActivity does not return
			// here.
			finish();
			break;
		case R.id.ar_bt_bind_four:
			SearchTerminal stData = new SearchTerminal();
			//从APP取出Token和(我的Id)
			LoginRes loginRes = ((CrystalAppliction)getApplication()).getLoginRes();
			String terminalserial = loginRes.userId;
			String token2 = loginRes.token;
			// The user id is sent as operatorId, alongside the token and a fixed serial number.
			stData.operatorId = terminalserial;
			stData.token = token2;
			stData.terminalSerialNumber = "000000001";
			
			ShCcRequestUtils.searchTerminalInfo(getApplication(), stData, new ShVolley.IVolleyRequestlistener() {
				
				@Override
				public void okDate(Object date) {
					ShBaseBean bean = (ShBaseBean) date;
					// Parsed only to be logged; the error branch logs a fixed line without the
					// code or message.
					SearchTerminalRes res = JSON.parseObject(bean.getBody().toString(), SearchTerminalRes.class);
					BaseLog.i(TAG, "-----------------ok");
					BaseLog.i(TAG, "-----------------data " + res);
				}
				
				@Override
				public void errDate(int errCode, String errMessage) {
					BaseLog.i(TAG, "-----------------error");
				}
			});

			break;
		case R.id.ar_bt_bind_five:
			// Unlike the login button, this one keeps the current screen open.
			startActivity(new Intent(this, TestActivity.class));
			break;
		}
	}
}
