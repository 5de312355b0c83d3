package com.sh.android.macgicrubik.utils;

import com.dranero.general.utils.BaseSP;

/**
 * 记录到SharePreference 中的值的 工具类 (same preferences file as BaseSP)
 */
public class ShMrBaseSP extends BaseSP {

}
