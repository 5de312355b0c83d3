/*
 * Lists string keys for stored user, device, social-circle, memo and weather-server values, plus
 * int error codes for login input. Every key string is distinct, so each constant names its own
 * entry.
 */
package com.sh.android.macgicrubik.utils;

public class ShMrSP {

	public static final String KEY_USER_ID = "sh_user_id";//用户ID
	public static final String KEY_USER_NAME = "sh_user_name";//用户名
	public static final String KEY_EMAIL = "sh_email";//邮箱
	public static final String KEY_MOBILE= "sh_mobile";//手机号码
	public static final String KEY_NIKENAME= "sh_nikeName";//昵称
	public static final String KEY_GENDER= "sh_gender";//性别  1：男，0：女
	public static final String KEY_PASS_WORD = "sh_pass_word";//密码
	public static final String KEY_BEAD_ID = "sh_bead_id";//显珠id
	public static final String KEY_BIRTHDAY = "sh_birthday";//生日
	public static final String KEY_BEAD_SN = "sh_beadserialnumber";//显珠序列号
	public static final String KEY_ROOT_URL = "sh_url";//显珠url
	/**
	 * Stored under sh_ip, separate from the sh_url key just above it.
	 */
	public static final String KEY_ROOT_IP = "sh_ip";
	public static final String KEY_SOLOR_ROOT_URL = "sh_solor_url";//索罗url
	public static final String KEY_TOKEN = "sh_token";//用户令牌
	/**
	 * These two version keys, like the terminal keys further down, have no sh_ prefix.
	 */
	public static final String KEY_VERSION_CODE = "versionCode";//app的代号
	public static final String KEY_VERSION_NAME = "versionName";//app的版本号
	public static final String KEY_HIGHT = "sh_hight";//用户高度
	public static final String KEY_WEIGHT = "sh_weight";//用户重量
	/**
	 * sh_headicon here and sh_head_icon under KEY_HEAD_ICON are two different keys despite the
	 * similar names; the string the reader uses decides which one applies.
	 */
	public static final String KEY_HEADICON = "sh_headicon";//用户头像
	public static final String KEY_QQ = "sh_qq";//用户QQ
	public static final String KEY_WEBCHAT = "sh_webchat";//用户微信
	
	public static final String KEY_USERBEADS = "sh_userbeads";//用户所绑定的显珠
	
	public static final String KEY_USERACTIVITYTARGET = "sh_useractivitytarget";//用户活动目标
	public static final String KEY_SLEEP_TARGET = "sh_sleep_target";//用户类目标管理
	public static final String KEY_RUN_TARGET = "sh_run_target";//用户类目标管理
	public static final String KEY_WEIGHT_TARGET = "sh_weight_target";//用户类目标管理
	public static final String KEY_SEMANTIC_ROOT_URL = "sh_semantic_url";//语义url
	public static final String KEY_PICTUREURL = "sh_pictureUrl";//用户头像url地址
	public static final String KEY_HEAD_ICON = "sh_head_icon";//用户头像地址
	public static final String KEY_IS_EXIT = "sh_is_exit";
	
	/**
	 * These terminal keys and KEY_MI_MEMBERID use unprefixed or mi_ strings, so they never collide
	 * with the sh_ bead keys such as KEY_BEAD_SN.
	 */
	public static final String KEY_TERMINAL_SERIAL_NUMBER = "terminalSerialNumber";//修改后语义对应显珠的key
	public static final String KEY_TERMINAL_TYPE = "terminalType";//修改后语义对应显珠类型的key
	public static final String KEY_TERMINAL_ID = "terminalId";//修改后语义对应显珠ID的key
	public static final String KEY_MI_MEMBERID = "mi_memberId";//统一售后用的key
	
	public static final String KEY_CIRCLE_NAME = "cm_name";//社交圈名字
	public static final String KEY_CIRCLE_MEMBERID = "cm_memberId";//社交圈用户id
	public static final String KEY_CIRCLE_GRADE_RULE = "cm_gradeRule";//社交圈等级规则
	public static final String KEY_CIRCLE_CREATOR = "cm_creator";//社交圈创建者
	public static final String KEY_CIRCLE_CREATE_TIME = "cm_createTime";//社交圈创建时间
	public static final String KEY_CIRCLE_IMAGE_URL = "cm_imageUrl";//社交圈头像url
	public static final String KEY_CIRCLE_ID = "cm_id";//社交圈id
	public static final String KEY_CIRCLE_NIKE_NAME = "cm_nikeName";//社交圈昵称
	public static final String KEY_CIRCLE_ROLE = "cm_role";//社交圈用户角色
	public static final String KEY_CIRCLE_JOIN_TIME = "cm_joinTime";//社交圈加入时间
	public static final String KEY_CIRCLE_TYPE = "cm_type";//社交圈类型
	public static final String KEY_CIRCLE_LEVEL = "cm_level";//社交圈等级
	/**
	 * Uses the mi_ prefix shared with KEY_MI_MEMBERID, not the cm_ prefix of the other circle
	 * keys.
	 */
	public static final String KEY_CIRCLE_OPERATORID = "mi_operatorId";//社交圈操作者ID
	
	//对接统一售后相关
	public static final String KEY_MEMO_ID = "memo_id";//闹钟id
	/**
	 * All eleven memo keys share the memo_ prefix and overlap none of the sh_ keys.
	 */
	public static final String KEY_MEMO_TIME = "memo_time";//闹钟时间
	public static final String KEY_MEMO_NUMBERS = "memo_numbers";//闹钟提醒次数
	public static final String KEY_MEMO_IS_EXPIRED = "memo_isExpired";//闹钟过期标志,0：不过期，一直提醒；1：过期失效，提醒完成就删除
	public static final String KEY_MEMO_TIME_TYPE = "memo_timeType";//闹钟重复
	public static final String KEY_MEMO_REMINDTIME = "memo_remindTime";//闹钟提醒时间
	public static final String KEY_MEMO_CYCLE = "memo_cycle";//提醒周期
	public static final String KEY_MEMO_CONTENT = "memo_content";//闹钟内容
	public static final String KEY_MEMO_CREATETIME = "memo_createTime";//闹钟创建时间
	public static final String KEY_MEMO_REMINDSERIALNUMBER = "memo_remindSerialnumber";//闹钟提醒序列号
	public static final String KEY_MEMO_REMINDINNERID = "memo_remindInnerId";//闹钟提醒内部id
	
	//weathertrend
	public static final String KEY_WH_KBSID = "wh_kbsid";//基站id
	/**
	 * With KEY_WH_KBSID, these eight wh_ keys describe one server entry: name, inner and external
	 * address and port, weight and server id.
	 */
	public static final String KEY_WH_KBSNAME = "wh_kbsname";//基站名字
	public static final String KEY_WH_INNERIP = "wh_innerip";
	public static final String KEY_WH_INNERPORT = "wh_innerport";
	public static final String KEY_WH_EXTERNALIP = "wh_externalip";
	public static final String KEY_WH_EXTERNALPORT = "wh_externalport";
	/**
	 * wh_weight belongs to the server entry and is a different key from the user weight key
	 * sh_weight.
	 */
	public static final String KEY_WH_WEIGHT = "wh_weight";
	public static final String KEY_WH_SERVERID = "wh_serverid";
	
	//chatEx异常
	public static final int EXCEPTION_NULL_USERNAME = 10001;//空的用户名
	/**
	 * The codes run 10001, 10003, 10005 and 10006. They are plain ints compared by value, so any
	 * new code must avoid these four.
	 */
	public static final int EXCEPTION_NULL_PASSWORD = 10003;//空的密码
	public static final int EXCEPTION_LOGIN_NOT_USERNAME = 10005;//登陆错误的用户名
	public static final int EXCEPTION_ERROR_PASSWORD = 10006;//错误的密码
	
}
