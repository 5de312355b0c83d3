/*
 * Holds one public string constant, KBS_NAME_KNOWLEDGE, for other classes to reference.
 */
package com.sh.android.macgicrubik.utils;

public class ShStaticFinalFields {

    /**
     * 知识库名称
     */
    public static final String KBS_NAME_KNOWLEDGE = "bead";

}
