/*
 * Holds shared constants for voice command handling: lowercase option keywords, integer service
 * type codes, Chinese target phrases, right and wrong reply texts, and three small type codes.
 * Every member is a public static final field, so the class keeps no state and has no methods;
 * callers compare their input against these values directly.
 */
package com.sh.android.macgicrubik.semantic;

public class VoiceCmdStatic {

	/** 选择对象 */
	public static final String OPTION_MANTRA = "mantra"; // 选择紧箍咒
	public static final String OPTION_HAIR = "hair"; // 选择头发
	public static final String OPTION_CLOUD = "cloud"; // 选择筋斗云
	public static final String OPTION_EYE = "eye"; // 选择眼睛
	public static final String OPTION_FLIP = "flip"; // 选择筋斗翻
	/** 功能指令 */
	public static final String OPTION_SELECT = "select"; // 选择
	public static final String OPTION_PLAY = "play"; // 切换到播放模式
	public static final String OPTION_PAUSE = "pause"; // 暂停，当前为开启选择模式
	public static final String OPTION_STOP = "stop"; // 暂停，当前为开启暂停模式
	public static final String OPTION_OPEN = "open"; // 打开
	public static final String OPTION_CLOSE = "close"; // 关闭
	public static final String OPTION_LARGEN = "largen"; // 变大
	public static final String OPTION_LESSEN = "lessen"; // 变小
	public static final String OPTION_BRIGHTEN = "brighten"; // 调亮
	public static final String OPTION_DARKEN = "darken"; // 调暗
	public static final String OPTION_RIGHT = "right"; // 正确
	public static final String OPTION_WRONG = "wrong"; // 错误
	public static final String OPTION_CONFIRM = "confirm"; // 确定
	public static final String OPTION_CANCEL = "cancel"; // 取消
	/** 应用指令 */
	public static final String OPTION_APP_EXIT = "exit"; // 退出应用
	/**
	 * The string value here differs from the constant's name, so match on the value rather than
	 * the name.
	 */
	public static final String OPTION_APP_CLOS = "closmap"; // 退出地图
	public static final String OPTION_APP_VERSION = "version"; // 获取版本
	public static final String OPTION_APP_NOLISTENER = "nolistener"; // 调整为不监听模式

	/**
	 * The service type codes sit in separate ranges (70000 to 70004 here, 90000 for story, 60000
	 * to 60002 below), and all of them are distinct, so one int switch can tell them apart.
	 */
	public static final int SERVICE_TYPE_VOLUME = 70000;
	public static final int SERVICE_TYPE_LIGHT = 70001;
	public static final int SERVICE_TYPE_CONTROL = 70002;
	public static final int SERVICE_TYPE_MONKEY_ANIMATION = 70003;
	public static final int SERVICE_TYPE_VERSION = 70004;

	/**
	 * These are the Chinese phrases to look for in recognized text; TARGET_HAIR is a single
	 * character, so a substring test for it matches any text that contains that character.
	 */
	public static final String TARGET_CRITICAL = "火眼金睛";
	public static final String TARGET_HOOPS = "紧箍咒";
	public static final String TARGET_GREAT_NEWS = "金箍棒";
	public static final String TARGET_SOMERSAULT_CLOUD = "筋斗云";
	public static final String TARGET_SOMERSAULT_FLIP = "翻筋斗";
	public static final String TARGET_HAIR = "变";

	/**
	 * Chinese texts for a right or a wrong answer.
	 */
	public static final String TEXT_RIGHT = "对的";
	public static final String TEXT_WRONG = "不对";

	public static final int SERVICE_TYPE_STORY = 90000;

	public static final int SERVICE_TYPE_SCHEDULE = 60000;
	public static final int SERVICE_TYPE_TELPHONE = 60001;
	public static final int SERVICE_TYPE_SEND_MESSAGE = 60002;

	/**
	 * Three type codes, 1 to 3, well below every service type value above.
	 */
	public static final int TYPE_CONTENT = 1;
	public static final int TYPE_SYSTEM = 2;
	public static final int TYPE_REMOTE = 3;
}
