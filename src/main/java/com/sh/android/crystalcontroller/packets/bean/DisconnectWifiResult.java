/*
 * Wraps one result string whose constants RES_Y and RES_N are "Y" and "N"; the no-arg constructor
 * leaves it null.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class DisconnectWifiResult {
    public static final String RES_Y = "Y";
    public static final String RES_N = "N";

    public String result;

    public DisconnectWifiResult() {
    }

    public DisconnectWifiResult(String result) {
        this.result = result;
    }
}
