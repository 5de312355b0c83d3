/*
 * Wraps one res string whose constants RES_Y and RES_N are "Y" and "N"; the no-arg constructor
 * leaves it null.
 */
package com.sh.android.crystalcontroller.packets.bean;

public class WifiSetResult {
    public static final String RES_Y = "Y";
    public static final String RES_N = "N";
    public String res;

    public WifiSetResult() {
    }

    public WifiSetResult(String res) {
        this.res = res;
    }
}
