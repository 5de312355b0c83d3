/*
 * Holds app-wide constants: an application secret, a set of broadcast action strings that senders
 * and receivers must match exactly, and one mutable static flag. Nothing here is computed; other
 * code reads these values by name.
 */
package com.sh.android.crystalcontroller.remote.goalble;

public class ZQGlobal {
    public static final String APPSECRET = "YOUR_APP_SECRET";//应用密码

    /**
     * Receivers match actions by exact string value, so editing a value here changes only the
     * senders and receivers that refer to this constant.
     */
    public static final String BROADCAST_CCC_CHANGE_INSERT = "ZQ.SONG.BROADCAST.CCC.ADD.CHANGE_INSERT";
    public static final String BROADCAST_CCC_SUCCEED_INSERT = "ZQ.SONG.BROADCAST.CCC.ADD.SUCCEED.INSERT";
    public static final String BROADCAST_MMC_CHANGE_INSERT = "ZQ.SONG.BROADCAST.MMC.ADD.CHANGE_INSERT";
    public static final String BROADCAST_RAW_SUCCEED = "ZQ.SONG.BROADCAST.RAW.ADD.SUCCEED";
    public static final String BROADCAST_RAR_SUCCEED = "ZQ.SONG.BROADCAST.RAR.ADD.SUCCEED";
    public static final String BROADCAST_RMAT_SUCCEED = "ZQ.SONG.BROADCAST.RMAT.ADD.SUCCEED";
    public static final String BROADCAST_RDMAT_SUCCEED = "ZQ.SONG.BROADCAST.RDMAT.ADD.SUCCEED";
    public static final String BROADCAST_RDR_SUCCEED = "ZQ.SONG.BROADCAST.RDR.DLE.SUCCEED";
    public static final String BROADCAST_RSW_INSERT = "ZQ.SONG.BROADCAST.RSW.ADD.INSERT";
    public static final String BROADCAST_MAIN_BASE_START = "ZQ.SONG.BROADCAST.MAIN.BASE.START.INIT";
    public static final String BROADCAST_MAIN_BASE_FINISH = "ZQ.SONG.BROADCAST.MAIN.BASE.FINISH.INIT";
    public static final String BROADCAST_MAIN_WAKE_STATE = "ZQ.SONG.BROADCAST.XUNFEI.WAKE.STATE";
    public static final String BROADCAST_MAIN_VICOE_STOP = "ZQ.SONG.BROADCAST.XUNFEI.VICOE.STOP";
    public static final String BROADCAST_MAIN_CUSTOMER_SERVICE = "ZQ.SONG.BROADCAST.CUSTOMER.SERVICE.RESPOND";
    /**
     * Mutable, non-volatile static shared by the whole process; it starts false, and a write on
     * one thread carries no visibility guarantee for other threads.
     */
    public static boolean isBoolean = false;
}
