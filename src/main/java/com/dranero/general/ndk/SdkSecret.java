/*
 * Loads the native library when the class initializes and exposes three native string getters.
 */
package com.dranero.general.ndk;

/**
 * SDK秘钥配置
 *
 */

public class SdkSecret {
    static {
        System.loadLibrary("cloudCourseGeneral");
    }
    public static native String stringForAccessKey();
    public static native String stringForsCrectKey();
    public static native String stringForsKedaId();
}
