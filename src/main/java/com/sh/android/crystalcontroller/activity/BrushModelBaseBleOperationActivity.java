/*
 * Offers three preset brushing modes as buttons. A tap sends two gear settings to the toothbrush
 * over the bound service, then saves the chosen mode to the server. Clicks post message 1, 3 or 5
 * to mHandler; the handler sends the first gear, posts the next even message after 500 ms to send
 * the second gear, and then calls saveData. getFrequencyByModel and getDutyRatioByModel return the
 * preset values and also record them in mBrushGears, whose JSON becomes tbs.brushToothModel. A
 * progress dialog covers the sequence until a send fails or the server answers.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.request.BrushGears;
import com.sh.android.crystalcontroller.beans.response.ToothBrushSetting;
import com.sh.android.crystalcontroller.services.bean.Global;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

public class BrushModelBaseBleOperationActivity extends BrushModelBaseBleActivity {
    public static String TAG = "BrushModelBaseBleOperationActivity";
    private Button mBtnOne, mBtnTwo, mBtnThere;
    /**
     * Odd codes start a mode; code + 1 (2, 4 or 6 in the handler) is the follow-up step that sends
     * the second gear for the same mode.
     */
    private final int MODEL_ONE = 1,
            MODEL_TWO = 3,
            MODEL_THERE = 5;

    private ToothBrushSetting tbs;
    /**
     * Reused across taps and filled as a side effect of the frequency and ratio getters, so both
     * gear steps must run before saveData serialises it.
     */
    private BrushGears mBrushGears = new BrushGears();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODEL_ONE:
                    setAllBtnClickAble(false);
                    if (setOneGear(getFrequencyByModel(MODEL_ONE, true), getDutyRatioByModel(MODEL_ONE, true))) {
                        // The 500 ms delay spaces the two writes to the device. If the first write
                        // fails, the dialog is dismissed and nothing is saved.
                        mHandler.sendEmptyMessageDelayed(2, 500);
                    } else {
                        setAllBtnClickAble(true);
                    }
                    break;
                case 2:
                    if (setTwoGear(getFrequencyByModel(MODEL_ONE, false), getDutyRatioByModel(MODEL_ONE, false))) {
                        // model is the button number (1, 2 or 3), which dealData uses to restore
                        // the selection; it differs from the handler codes 1, 3 and 5.
                        mBrushGears.model = 1;
                        saveData(mBrushGears);
                    } else {
                        setAllBtnClickAble(true);
                    }
                    break;

                case MODEL_TWO:
                    setAllBtnClickAble(false);
                    if (setOneGear(getFrequencyByModel(MODEL_TWO, true), getDutyRatioByModel(MODEL_TWO, true))) {
                        mHandler.sendEmptyMessageDelayed(4, 500);
                    } else {
                        setAllBtnClickAble(true);
                    }
                    break;
                case 4:
                    if (setTwoGear(getFrequencyByModel(MODEL_TWO, false), getDutyRatioByModel(MODEL_TWO, false))) {
                        mBrushGears.model = 2;
                        saveData(mBrushGears);
                    } else {
                        setAllBtnClickAble(true);
                    }
                    break;
                case MODEL_THERE:
                    setAllBtnClickAble(false);
                    if (setOneGear(getFrequencyByModel(MODEL_THERE, true), getDutyRatioByModel(MODEL_THERE, true))) {
                        mHandler.sendEmptyMessageDelayed(6, 500);
                    } else {
                        setAllBtnClickAble(true);
                    }
                    break;
                case 6:
                    if (setTwoGear(getFrequencyByModel(MODEL_THERE, false), getDutyRatioByModel(MODEL_THERE, false))) {
                        mBrushGears.model = 3;
                        saveData(mBrushGears);
                    } else {
                        setAllBtnClickAble(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLa("activity_brushmodeloperation"));
        ((TextView) findViewById("home_title_txt")).setText("刷牙模式");
        findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Changes go to this clone; the shared BrushSetActivity.toothBrushSet is replaced only
        // after a save whose reply has a body.
        tbs = BrushSetActivity.toothBrushSet.clone();
        mBtnOne = (Button) findViewById("abp_one");
        mBtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MODEL_ONE);
            }
        });

        mBtnTwo = (Button) findViewById("abp_two");
        mBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MODEL_TWO);
            }
        });
        mBtnThere = (Button) findViewById("abp_there");
        mBtnThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(MODEL_THERE);
            }
        });

        // Binds using the address already held in Global.DEVICE_ARR; gear sends return false until
        // the binding completes.
        startBleConnection(Global.DEVICE_ARR);
        //处理上次数据 (判断是否为为空  若为空默认选中第一个)
        if (tbs.brushToothModel == null || !tbs.brushToothModel.startsWith("{")) {
            // A null value, or one not starting with "{", is not parsed as BrushGears JSON, and
            // the first button is highlighted by default.
            mBtnOne.setSelected(true);
        } else {
            BrushGears bg = BrushGears.fromJson(tbs.brushToothModel);
            dealData(bg);
        }
    }

    /**
     * Clears all three buttons, then selects the one matching bg.model; a model outside 1 to 3
     * leaves none selected.
     */
    private void dealData(BrushGears bg) {
        mBtnOne.setSelected(false);
        mBtnTwo.setSelected(false);
        mBtnThere.setSelected(false);
        switch (bg.model) {
            case 1:
                mBtnOne.setSelected(true);
                break;
            case 2:
                mBtnTwo.setSelected(true);
                break;
            case 3:
                mBtnThere.setSelected(true);
                break;
        }
    }

    /**
     * Returns the preset frequency for a mode code and gear; for example, MODEL_TWO gives 20 for
     * the first gear and 25 for the second, and an unknown code gives 12. The result is also
     * written to frequency_1 or frequency_2 of mBrushGears.
     */
    public int getFrequencyByModel(int type, boolean onegear) {
        int frequency = 12;
        switch (type) {
            case MODEL_ONE:
                if (onegear) {
                    frequency = 10;
                } else {
                    frequency = 15;
                }
                break;
            case MODEL_TWO:
                if (onegear) {
                    frequency = 20;
                } else {
                    frequency = 25;
                }
                break;
            case MODEL_THERE:
                if (onegear) {
                    frequency = 30;
                } else {
                    frequency = 35;
                }
                break;
        }
        if (onegear) {
            mBrushGears.frequency_1 = frequency;
        } else {
            mBrushGears.frequency_2 = frequency;
        }
        return frequency;
    }

    /**
     * Same pattern for duty ratio: MODEL_ONE gives 50 then 75, MODEL_THERE gives 150 then 175, and
     * anything else gives 12. The value is stored in ratio_1 or ratio_2.
     */
    public int getDutyRatioByModel(int type, boolean oneGear) {
        int dutyRatio = 12;
        switch (type) {
            case MODEL_ONE:
                if (oneGear) {
                    dutyRatio = 50;
                } else {
                    dutyRatio = 75;
                }
                break;
            case MODEL_TWO:
                if (oneGear) {
                    dutyRatio = 100;
                } else {
                    dutyRatio = 125;
                }
                break;
            case MODEL_THERE:
                if (oneGear) {
                    dutyRatio = 150;
                } else {
                    dutyRatio = 175;
                }
                break;
        }
        if (oneGear) {
            mBrushGears.ratio_1 = dutyRatio;
        } else {
            mBrushGears.ratio_2 = dutyRatio;
        }
        return dutyRatio;
    }

    /**
     * The buttons themselves are never disabled; false shows the progress dialog and true
     * dismisses it.
     */
    private void setAllBtnClickAble(boolean clickable) {
        if (clickable) {
            dismissDefaultDialog();
        } else {
            showDefaultDialog("正在处理数据，请稍后。。。");
        }
    }

    private void saveData(final BrushGears bg) {
        // The whole setting is sent with only brushToothModel replaced by the gears' JSON, so its
        // other fields keep their values from the clone.
        tbs.brushToothModel = bg.toJson();
        BrushBean bb = new BrushBean(getUserId_2(), getToken(), tbs);
        ShCcRequestUtils.saveSetting(getApplication(), bb, new ShVolley.IVolleyRequestlistener() {
            @Override
            public void okDate(Object date) {
                if (((ShBaseBean) date).getBody() != null) {
                    BrushBean bb = JSON.parseObject(((ShBaseBean) date).getBody().toString(), BrushBean.class);
                    BrushSetActivity.toothBrushSet = bb.toothBrushSetting;
                }
                // The highlight changes only on success; on error the old selection stays, even
                // though the gears were already sent to the device.
                dealData(bg);
                setAllBtnClickAble(true);
                showToast("数据设置成功");
            }

            @Override
            public void errDate(int errCode, String errMessage) {
                setAllBtnClickAble(true);
                showToast("提交数据失败，请重新提交");
            }
        });
    }
}
