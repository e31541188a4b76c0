/*
 * Holds shared string constants: uppercase key names under the SPL_ prefix, two lowercase keys for
 * sub-channel and client type, and a long table of channel-type identifiers. Every field is
 * public, static and not final, so any code in the process can read or reassign it, and every
 * later reader sees a reassigned value. The class has no methods and no state beyond these
 * strings, so nothing depends on call order.
 */
package com.im82.famoushero;

public class SplConfig {

	/**
	 * The store name and the SPL_ keys that follow are uppercase strings. Lookups compare them
	 * exactly and case-sensitively, so changing a value here orphans anything keyed by the old
	 * spelling.
	 */
	public static String SP_FILE_NAME = "SPL_SP";
	public static String SPL_ROLE_NAME_KEY = "ROLENAME";
	public static String SPL_USER_NAME_KEY = "USERNAME";
	public static String SPL_PASSWORD_KEY = "PASSWORD";
	public static String SPL_USER_ID_KEY = "USERID";
	/**
	 * The field name and its value differ, so whatever reads or writes this entry matches on the
	 * string "TRACEINTERVAL", not on the field name.
	 */
	public static String SPL_BUG_TRACE_TIME = "TRACEINTERVAL";
	
	
	/// 分渠道信息
	public static String SUB_CHANNEL_KEY = "channel";
	/**
	 * Unlike the SPL_ keys, these two are lowercase, so anything carrying them must use exactly
	 * "channel" and "client_type".
	 */
	public static String CLIENT_TYPE_KEY = "client_type";
	
	// 渠道大类
	public static String TYPE_QIHOO360 = "qihoo360";	// 360
	public static String TYPE_A8 = "a8";	// 池峰网
	public static String TYPE_ANZHI = "anzhi";	// 安智
	public static String TYPE_WDJ = "wandoujia";	// 豌豆荚
	public static String TYPE_UC = "uc";	// UC
	public static String TYPE_MI = "mi";	// 小米
	/**
	 * Several values carry an "android" prefix that the field name omits (android91, androidmzw,
	 * androidkingsoft), so the value, not the field name, is what must match.
	 */
	public static String TYPE_91 = "android91";	// 91
	public static String TYPE_DUOKU = "duoku";	// 多酷
	public static String TYPE_DUOKU1 = "duoku1";	// 多酷
	public static String TYPE_DANGLE = "dangle";	// 当乐
	public static String TYPE_SINA = "sina";	// 新浪微应用
	public static String TYPE_GG91 = "gg91";	// 91游戏
	public static String TYPE_MZW = "androidmzw";	// 爱加密
	public static String TYPE_OPPO = "oppo";	// OPPO
	public static String TYPE_KS = "androidkingsoft";	// 金山WPS
	public static String TYPE_LENGJING = "lengjing";	// 冷静
	public static String TYPE_GFAN = "gfan";	// 机锋
	public static String TYPE_APPCHINA = "appchina";	// 应用汇
	public static String TYPE_LENOVO = "lenovo";	// Lenovo
	public static String TYPE_HUAWEI = "huawei";	// 華為應用商城
	public static String TYPE_A021 = "a021";	// 手游通
	/**
	 * The numbered codes are opaque strings, and only the trailing comment ties a code to a
	 * channel.
	 */
	public static String TYPE_A022 = "a022";	// 谷歌手游
	public static String TYPE_A023 = "a023";	// AppCan
	public static String TYPE_A024 = "a024";	// Android177
	public static String TYPE_A025 = "a025";	// Cnhan
	public static String TYPE_A026 = "a026";	// LaoHu
	public static String TYPE_A027 = "a027";	// MZT
	public static String TYPE_A028 = "a028";	// WEJOY
	public static String TYPE_A029 = "a029";	// WXG
	public static String TYPE_A030 = "a030";	// YLE
	public static String TYPE_A031 = "a031";	// Jinli
	public static String TYPE_A032 = "a032";	// 电子城平台
	public static String TYPE_A033 = "a033";	// 怪兽
	public static String TYPE_A034 = "a034";	// 玩安卓
	public static String TYPE_A035 = "a035";	// A905
	public static String TYPE_A036 = "a036";	// A74399
	public static String TYPE_A037 = "a037";	// A61532
	public static String TYPE_A038 = "a038";	// Alimama
	public static String TYPE_A039 = "a039";	// 安粉
	public static String TYPE_A040 = "a040";	// Vgame
	public static String TYPE_A041 = "a041";	// 百游
	public static String TYPE_A042 = "a042";	// 游峰
	
	public static String TYPE_YOUMI = "youmi";	// 有米
	public static String TYPE_A067 = "a067";	// FlyWin
	public static String TYPE_A068 = "a068";	// 联动优势
	public static String TYPE_A069 = "a069";	// 手盟/乐视
	public static String TYPE_A070 = "a070";	// 步步高
	public static String TYPE_A071 = "a071";	// 737wan37
	public static String TYPE_A072 = "a072";	// SPL-泉州
	public static String TYPE_A073 = "a073";	// 混乱之泪
	public static String TYPE_A074 = "a074";	// 安溪
	public static String TYPE_A075 = "a075";	// 5749u
	public static String TYPE_A076 = "a076";	// i5wam
	public static String TYPE_A077 = "a077";	// 7733game
	public static String TYPE_A078 = "a078";	// 好玩家
	public static String TYPE_A079 = "a079";	// qxgame
	public static String TYPE_A080 = "a080";	// 风格游戏
	public static String TYPE_A081 = "a081";	// hangyegame
	public static String TYPE_A082 = "a082";	// 爱苹果
	public static String TYPE_A083 = "a083";	// bankeng
	public static String TYPE_A084 = "a084";	// 灵感
	public static String TYPE_A085 = "a085";	// 易葵信
	public static String TYPE_A086 = "a086";	// 好爽玩
	public static String TYPE_A087 = "a087";	// 牛视互动
	public static String TYPE_A088 = "a088";	// W帝
	public static String TYPE_A089 = "a089";	// 搜狗
	
	/**
	 * The abw series and the entries after it up to TYPE_MOSCREEN carry no comment, so their
	 * string values are their only identification.
	 */
	public static String TYPE_ABW = "abw";
	public static String TYPE_ABW1 = "abw1";
	public static String TYPE_ABW2 = "abw2";
	public static String TYPE_ABW3 = "abw3";
	public static String TYPE_ABW4 = "abw4";
	public static String TYPE_BDTB = "baidutieba";
	public static String TYPE_COMIKON = "comikon";
	public static String TYPE_BUKA = "buka";
	public static String TYPE_MOSCREEN = "moscreen";
	public static String TYPE_BAIDUAPP = "baiduapp";
	public static String TYPE_BAIDUKEYWORD = "baidukeyword";
	public static String TYPE_SINAWEIBO = "sinaweibo";	//新浪微博
	public static String TYPE_KUAIYA = "kuaiya";	//快芽
	public static String TYPE_ANDROIDBIZHI = "androidbizhi";	//安卓壁纸
	public static String TYPE_ZHIJINGZHANGHAOBAO = "zhijingzhanghaobao";	//至景账号宝
	public static String TYPE_JIFENQIANG = "jifenqiang";	//积分墙
	public static String TYPE_OUWAN = "ouwan";	//欧玩游戏
	public static String TYPE_QUDAO = "qudao";	//趣刀渠道包
	public static String TYPE_PIPA = "pipa";	//琵琶
	public static String TYPE_ANFENG = "anfeng";	//安丰
	public static String TYPE_DUOWANSHIBO = "duowanshibo";	//多玩视博
	public static String TYPE_PAOJIAO = "paojiao";	//跑龄商店
	public static String TYPE_UUCUN = "uucun";	//uu村
	public static String TYPE_GETUI = "getui";	//个推
	/**
	 * The value is "c7k7k", with a leading letter that the field name 7K7K lacks, so code matching
	 * this channel must use the value.
	 */
	public static String TYPE_7K7K = "c7k7k";	//7k7k
	public static String TYPE_YIYOU = "yiyou";	//翼游
}
