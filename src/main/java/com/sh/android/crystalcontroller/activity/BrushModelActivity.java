/*
 * Lets the user pick a brushing mode with two title toggles and six option buttons, then submits
 * the choice. onCreate takes a value from BrushSetActivity.toothBrushSet.clone(), reads the
 * current pair of choices into mark and highlights it through dealDefaul. onClick and onTitle
 * rewrite mark[1] and mark[0] as the user taps, and reveal the submit button. Submitting joins
 * mark into a comma-separated string and posts it through ShCcRequestUtils.saveSetting; a
 * successful reply can replace the shared static setting.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.response.ToothBrushSetting;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

/**
 * 刷牙模式界面
 */
public class BrushModelActivity extends BrushModelBaseBleActivity {
    /**
     * The six option buttons abm_btn1 to abm_btn6 stand for mark[1] values 1 to 6; mTextView7 and
     * mTextView8 are the left and right titles for mark[0] values 1 and 2.
     */
    private TextView mTextView1,
            mTextView2,
            mTextView3,
            mTextView4,
            mTextView5,
            mTextView6,
            mTextView7,
            mTextView8;

    private ToothBrushSetting tbs;
    /**
     * Choice pair read at index 0 (title choice) and index 1 (option choice), both as decimal
     * strings; filled in onCreate before any tap can reach the handlers.
     */
    private String[] mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLa("activity_brushmodel"));
        ((TextView) findViewById("home_title_txt")).setText("刷牙模式");
        findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView1 = (TextView) findViewById("abm_btn1");
        mTextView2 = (TextView) findViewById("abm_btn2");
        mTextView3 = (TextView) findViewById("abm_btn3");
        mTextView4 = (TextView) findViewById("abm_btn4");
        mTextView5 = (TextView) findViewById("abm_btn5");
        mTextView6 = (TextView) findViewById("abm_btn6");

        mTextView7 = (TextView) findViewById("abm_title_l");
        mTextView8 = (TextView) findViewById("abm_title_r");
        // Edits go to this clone, so the shared static setting is replaced only when a save is
        // confirmed.
        tbs = BrushSetActivity.toothBrushSet.clone();
        findViewById("home_title_add").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultDialog("正在提交数据，请稍后。。。");
                // The pair is joined as "title,option" and handed to autoModel to build the
                // setting that is sent; for example, mark {"2","3"} gives "2,3".
                BrushBean bb = new BrushBean(getUserId_2(), getToken(), tbs.autoModel(mark[0] + "," + mark[1]));
                ShCcRequestUtils.saveSetting(getApplication(), bb, new ShVolley.IVolleyRequestlistener() {
                    @Override
                    public void okDate(Object date) {
                        BrushBean bb = null;
                        // The static setting is overwritten only when the reply has a body that
                        // parses; the success toast and the dialog dismissal happen either way.
                        if (((ShBaseBean) date).getBody() != null)
                            bb = JSON.parseObject(((ShBaseBean) date).getBody().toString(), BrushBean.class);
                        if (bb != null)
                            BrushSetActivity.toothBrushSet = bb.toothBrushSetting;
                        showToast("数据设置成功");
                        dismissDefaultDialog();
                    }

                    @Override
                    public void errDate(int errCode, String errMessage) {
                        showToast("提交数据失败，请重新提交");
                        dismissDefaultDialog();
                    }
                });
            }
        });
        // Read after the submit listener is attached; this works because mark is used only when
        // that button is tapped, after onCreate returns.
        mark = tbs.geiBrushToothModel();
        dealDefaul();
    }

    private void dealDefaul() {
        // A value other than 1 or 2 leaves both titles unselected; the second switch likewise
        // selects nothing for values outside 1 to 6.
        switch (Integer.parseInt(mark[0])) {
            case 1:
                mTextView7.setSelected(true);
                break;
            case 2:
                mTextView8.setSelected(true);
                break;
        }
        switch (Integer.parseInt(mark[1])) {
            case 1:
                mTextView1.setSelected(true);
                break;
            case 2:
                mTextView2.setSelected(true);
                break;
            case 3:
                mTextView3.setSelected(true);
                break;
            case 4:
                mTextView4.setSelected(true);
                break;
            case 5:
                mTextView5.setSelected(true);
                break;
            case 6:
                mTextView6.setSelected(true);
                break;
        }
    }

    private int[] arrayClick;

    /**
     * Builds the id table on first use, then returns the clicked view's position in it (0 to 5),
     * or -1 when the view is none of the six buttons.
     */
    private int dealClick(View v) {
        if (arrayClick == null)
            arrayClick = new int[]{
                    getId("abm_btn1"),
                    getId("abm_btn2"),
                    getId("abm_btn3"),
                    getId("abm_btn4"),
                    getId("abm_btn5"),
                    getId("abm_btn6")
            };
        int id = v.getId();
        for (int i = 0; i < arrayClick.length; i++) {
            if (id == arrayClick[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clears all six first so that only the tapped option is left selected after the switch.
        mTextView1.setSelected(false);
        mTextView2.setSelected(false);
        mTextView3.setSelected(false);
        mTextView4.setSelected(false);
        mTextView5.setSelected(false);
        mTextView6.setSelected(false);

        findViewById("home_title_add").setVisibility(View.VISIBLE);
        int index = dealClick(v);
        switch (index) {
            case 0:
                mTextView1.setSelected(true);
                break;
            case 1:
                mTextView2.setSelected(true);
                break;
            case 2:
                mTextView3.setSelected(true);
                break;
            case 3:
                mTextView4.setSelected(true);
                break;
            case 4:
                mTextView5.setSelected(true);
                break;
            case 5:
                mTextView6.setSelected(true);
                break;
        }
        // Stores the 1-based option number; for example, a tap on abm_btn4 gives index 3 and
        // mark[1] = "4".
        mark[1] = (index + 1) + "";
    }

    /**
     * Any view other than abm_title_r selects the left title and sets mark[0] to "1"; the right
     * title sets "2". Either way the submit button becomes visible.
     */
    public void onTitle(View v) {
        findViewById("home_title_add").setVisibility(View.VISIBLE);
        if (v.getId() == getId("abm_title_r")) {
            mTextView7.setSelected(false);
            mTextView8.setSelected(true);
            mark[0] = "2";
        } else {
            mTextView7.setSelected(true);
            mTextView8.setSelected(false);
            mark[0] = "1";
        }
    }


}
