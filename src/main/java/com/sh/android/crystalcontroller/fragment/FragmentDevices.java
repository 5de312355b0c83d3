/*
 * Shows the device screen. On creation it sends a circle-info request for a MemberInfo built from
 * three empty strings. On view creation it sets the title, inflates the device list layout and
 * wires the add-device button, so that a tap opens the capture activity and closes the hosting
 * activity.
 */
package com.sh.android.crystalcontroller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.activity.MipcaActivityCapture;
import com.sh.android.crystalcontroller.beans.request.MemberInfo;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.net.voley.ShVolley;

public class FragmentDevices extends Fragment implements View.OnClickListener {
    private ListView    mLvDevices;
    private Button      mBtAddDevices;

    /**
     * 初始化数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both callbacks are empty, so the request's result or error never reaches the list or
        // anything else in this fragment.
        ShCcRequestUtils.searchCircleInfoByMemberId(getActivity().getApplication(), new MemberInfo("", "", ""), new ShVolley.IVolleyRequestlistener() {
            @Override
            public void okDate(Object date) {

            }

            @Override
            public void errDate(int errCode, String msg) {

            }
        });
    }

    /**
     * 初始控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle(R.string.str_devices_add);
        // The layout is inflated with no parent, so the root returned is the layout's own top
        // view.
        View inflate = inflater.inflate(R.layout.fragment_devices, null);
        mLvDevices      = (ListView) inflate.findViewById(R.id.fd_lv_devices);
        // The fragment is the click listener, and onClick chooses what to do by the view id.
        inflate.findViewById(R.id.fd_bt_add_device).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fd_bt_add_device :                                        //添加设备
                startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
                // Finishing the host after starting capture means pressing back in the capture
                // screen does not return to this one.
                getActivity().finish();
                break;
        }

    }
}
