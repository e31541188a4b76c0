/*
 * Holds the payment client's shared constants and lookup tables. These cover channel type codes in
 * both string and int form, mobile operator codes, server addresses, preference, intent and JSON
 * key names, request and handler codes, time units, and status words. The String and primitive
 * fields are static finals built from literals, so javac copies their values into every class that
 * reads them, and changing one means rebuilding those readers. The tables at the end are filled by
 * double-brace initializers when the class is first initialized. They map the int channel codes 1,
 * 2, 3, 4, 5, 12 and 15, screen slot positions 0 to 5, and bank name fragments to Android resource
 * ids or logo file names.
 */
package com.huawei.cloudplus.common.constant;

import com.huawei.android.hwpay.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Groups reuse the same numbers. For example, 12 is BESTPAY, NEXTD, PAYSIGNCHECK and
 * balanceInquiry_ok, so a value only means something together with the group it came from.
 */
public class Constant {
    /**
     * These string type codes are numbered separately from the int channel codes further down.
     * Here "2" is BankType and "3" is MobType, while the int MOBLED is 2 and BACKPAYD is 4, so the
     * two families cannot be converted into each other by parsing.
     */
    public static final String HauweiType = "1";// 华为支付渠道类型
    public static final String MobType = "3";
    public static final String GameType = "4";
    public static final String BankType = "2";
    public static final String ALPAYType = "5";

    public static final String HUAWEIPAYTYPE_WALLET = "CH_WALLET";
    public static final String HUAWEIPAYTYPE_BANK = "CH_BANK";
    public static final String HUAWEIPAYTYPE_MOBILE = "CH_MOBILE";
    public static final String HUAWEIPAYTYPE_GAME = "CH_GAME";

    // 中国移动
    public static final String COUNTRY_AND_TELECOM_MOB_1 = "46000";
    /**
     * Like the value above, this is a five-digit operator code in the standard MCC+MNC form: 460
     * is the country code and the last two digits are the network. Code that tests for one
     * operator has to compare against every value in that operator's group.
     */
    public static final String COUNTRY_AND_TELECOM_MOB_2 = "46002";
    public static final String COUNTRY_AND_TELECOM_MOB_3 = "46007";
    // 中国联通
    public static final String COUNTRY_AND_TELECOM_UNI_1 = "46001";
    /**
     * The second network code of the same operator; it must be checked together with
     * COUNTRY_AND_TELECOM_UNI_1.
     */
    public static final String COUNTRY_AND_TELECOM_UNI_2 = "46006";
    // 中国电信
    public static final String COUNTRY_AND_TELECOM = "46003";
    /**
     * The same operator group as COUNTRY_AND_TELECOM, with network code 05 instead of 03.
     */
    public static final String COUNTRY_AND_TELECOM_BESTPAY_1 = "46005";

    public static final String huaweiSDKKey = "huaweiSDKKey";

    public static final String REMOTE_CALL_FAILED = "Failure calling remote service";
    public static final String CallingPid = "CallingPid";

    /**
     * Zero held as the text "0", for comparisons with string fields rather than with numbers.
     */
    public static final String zero = "0";
    /**
     * The three tile modes are 0, 1 and 2, one value per mode, so a single int can hold the chosen
     * mode.
     */
    public static final int XY_TILEMODE = 0;
    public static final int X_TILEMODE = 1;
    public static final int Y_TILEMODE = 2;

    /**
     * The test and live page addresses carry no query part of their own.
     */
    public static final String FIND_PASSWORD_TEST = "http://id-test.example:8083/oauth2/web/forgotpwd.jsp";
    public static final String FIND_PASSWORD_LIVE = "http://id.example/oauth2/web/forgotpwd.jsp";
    /**
     * Starts with '?', so it forms the query part when appended to either address above. The
     * tokens xxid, xxtype and xxlang appear as literal text inside the string.
     */
    public static final String FIND_PASSWORD_DATA = "?userID=xxid&reqClientType=xxtype&lang=xxlang";

    /**
     * The environment selector values. The *_TEST and *_LIVE pairs of addresses below correspond
     * to these two states.
     */
    public static final String ENV_TEST = "ENV_TEST";
    public static final String ENV_LIVE = "ENV_LIVE";
    public static final String DONE = "DONE";
    public static final String DOING = "DOING";
    public static final String EMPTY = "EMPTY";
    public static final String LESS = "LESS";
    public static final String ENOUGH = "ENOUGH";
    public static final String MORE = "MORE";
    public static final String EMUI_E = "E";
    public static final String MORE_TITLE = "more";
    public static final String H0 = "H0";
    public static final String Two = "2";
    public static final String One = "1";
    /* for network */
    public static final String HttpServer = "http://10.36.65.240:58080/testDevDemo";

    /**
     * Ends with '/', so relative action paths can be appended directly. The live address
     * HttpsServer also ends with '/' and differs in host and port.
     */
    public static final String HttpsServer_Test = "https://trade-test.example:38080/TradeServer/";
    public static final String HttpsServer = "https://pay.example:443/TradeServer/";

    /**
     * A complete action address on the test host, not a base address, so nothing should be
     * appended to it.
     */
    public static final String ServiceTokenAuthServer = "https://trade-test.example:38080/TradeServer/client/auth/serviceTokenAuth.action";

    /**
     * The test gateway uses plain HTTP on a non-default port, while the live one uses HTTPS.
     */
    public static final String OpenGateWay_test = "http://id-test.example:8084/rest.php";
    public static final String OpenGateWay_live = "https://api.example/rest.php";

    public static final String clientId_test = "YOUR_CLIENT_ID";
    public static final String clientId_live = "YOUR_CLIENT_ID";

    public static final String customerNumber = "YOUR_CUSTOMER_NUMBER";

    public static final String UPDATE = "update";

    /**
     * User ids are kept as 18-character strings so their leading zeros survive. Parsed as a long,
     * "000000000000000001" would become 1.
     */
    public static final String selfUserId = "000000000000000001";
    public static final String lilan_userId_test = "000000000000000002";

    /**
     * 充值相关Code
     **/
    public static final int RechargeMoneyCode = 800;
    /**
     * The recharge codes 800 and 801 sit in their own hundreds, apart from the payment method
     * codes below.
     */
    public static final int RechargeCode = 801;

    // 其他支付方式
    public static final int HUAWEIPAYCODE = 100;
    /**
     * Payment method codes are multiples of 100: 100, 200, 300, 500, 700 and 900.
     */
    public static final int BankPayCode = 700; // 银联卡支付
    public static final int ALIPAYCODE = 200; // 支付宝
    public static final int YEEPAYCODE = 300; // 易宝
    public static final int SZFPAYCODE = 500; // 神州付
    /**
     * Equal to SZFPAYCODE (500), so a switch cannot have both as separate case labels, and an
     * equality test on 500 matches either one.
     */
    public static final int SMSPAYCODE = 500;
    public static final int PursePayCode = 900;

    public static final String CustomerService = "CustomerService";
    public static final String RCHGTIP = "RCHGTIP";

    /**
     * Report outcome codes: 1 for success, 2 for error.
     */
    public static final int REPOR_OK = 1;
    public static final int REPOR_ERROR = 2;
    /**
     * HUAWEIPAYD (1), MOBLED (2), GAMED (3), BACKPAYD (4), ALPAYD (5), BESTPAY (12) and UNIPAY
     * (15) are the numbers used as keys in allType and payChannelMap.
     */
    public static final int HUAWEIPAYD = 1;
    public static final int OTHERPAYD = 2;
    public static final int CAIFUTONGPAYD = 10;
    public static final int SZFD = 11;
    /**
     * Has the same value, 11, as SZFD.
     */
    public static final int SUREPAYD = 11;
    public static final int NEXTD = 12;
    public static final int BESTPAY = 12;
    public static final int MOBPAY = 14;
    public static final int UNIPAY = 15;
    public final static int ALPAYD = 5;// 支付宝
    public final static int GAMED = 3;// 游戏点卡
    public final static int MOBLED = 2;// 移动
    /**
     * Shares the value 3 with GAMED, so a cancel code and the game card channel code cannot be
     * told apart by value alone.
     */
    public final static int CALCELD = 3;// 取消
    /**
     * The report step codes use 7, 8 and 9, and the sign check step codes use 10, 11 and 12. In
     * each group the request code is the largest and success comes before failure.
     */
    public final static int PAYRESULTREPORT = 9; // 支付结果上报
    public final static int PAYRESULTREPORT_SUCCESS = 7; // 支付结果上报成功
    public final static int PAYRESULTREPORT_FAIL = 8; // 支付结果上报失败
    public final static int PAYSIGNCHECK = 12; // 支付请求
    public final static int PAYSIGNCHECK_OK = 10; // 支付请求成功
    public final static int PAYSIGNCHECK_ERROR = 11; // 支付请求失败
    public final static int BACKPAYD = 4;// 银行卡
    public static final int BANK_PAY_AUTO_BANK_TIME = 10;

    public static final String isAcceptAgreement = "isAcceptAgreement";
    public static final String isLoginAfter = "isLoginAfter";
    public static final String name = "name";
    public static final String bind = "bind";
    public static final String verifyCode = "verifyCode";
    public static final String cancel = "cancel";
    public static final String pay = "pay";
    /**
     * Content URI of the Android SMS provider as a whole. SMS_INBOX further down narrows it to
     * received messages.
     */
    public static final String SMS_ALL = "content://sms";

    public static final String userIP = "userIP";
    /**
     * MD5 and RSA are standard Java algorithm names. BESTPAY_ENCRYPT holds "SHA-1", which
     * MessageDigest.getInstance accepts as it stands.
     */
    public static final String MD5 = "MD5";
    public static final String RSA = "RSA";
    public static final String SHA256 = "SHA256";
    public static final String BESTPAY_ENCRYPT = "SHA-1";
    /**
     * Built with File.separator, so it is not a compile-time constant and is evaluated when the
     * class loads. On Android the separator is '/', which gives "bank/card_bin.txt".
     */
    public static final String creditcard_bin_assets="bank" + File.separator+ "card_bin.txt";
    /**
     * Dotted service method names. All four share the same "huawei.trade.service." prefix and
     * differ only in the final word.
     */
    public static final String balanceInquiry = "huawei.trade.service.balanceInquiry";
    public static final String getSign = "huawei.trade.service.getSign";
    public static final String prePay = "huawei.trade.service.prePay";
    public static final String svc_pay = "huawei.trade.service.Pay";
    public static final String payDesKey = "payDesKey";
    /**
     * The text form of the -1 default; defaultInt holds the same default as an int.
     */
    public static final String default_value = "-1";
    public static final String default_bankid = "-1";
    public static final int huaweipay_loginChannel = 20000000;

    public static final String creditcardbin = "creditcardbin";
    public static final String creditcardbin_download = "creditcardbin_download";
    public static final String query_version_time = "query_version_time";
    public static final String sysinfor = "sysinfor";
    public static final String langType = "langType";
    public static final String reportEntity = "reportEntity";
    public static final String accessMode = "accessMode";
    public static final String creditcard_bin = "creditcard_bin";
    public static final String creditcard_bin_version_new = "creditcard_bin_version_new";
    public static final String creditcard_bin_version_old = "creditcard_bin_version_old";
    public static final String last_uuid = "last_uuid";
    public static final String transactionId = "transactionId";
    public static final String rechargeMoneyAfter = "rechargeMoneyAfter";
    public static final String tipZero = "tipZero";
    public static final String tipBalance = "tipBalance";
    public static final int queryTimes = 15;
    public static final String time = "time";

    public static final String accInfo = "accInfo";
    public static final String accountInfo = "accountInfo";
    public static final String accountBindMap = "accountBindMap";
    /**
     * The Android package name of the account application, in the form used to look up installed
     * packages.
     */
    public static final String account_package_name = "com.huawei.hwid";
    public static final String data = "data";
    public static final String isLogin = "isLogin";
    public static final String canChangeAccount = "canChangeAccount";
    /**
     * These two hold display words in Chinese, not key names like the fields around them.
     */
    public static final String ACCOUNT_LOGINING = "登录";
    public static final String ACCOUNT_LOGINOUTING = "注销";

    /**
     * ISO 4217 currency codes.
     */
    public static final String USD = "USD";
    public static final String CNY = "CNY";
    public static final String query_version_last_time = "query_version_last_time";
    public static final String _id = "_id";
    public static final int bindCardPage = 11011;

    public static final String isBindCardPay = "isBindCardPay";
    /**
     * The string form of defaultValue, -123456789L. Both are sentinels that a real amount or id is
     * not expected to take.
     */
    public static final String defaultValueString = "-123456789";
    public static final String serviceContent = "serviceContent";
    public static final String pageNo = "pageNo";
    public static final String pageSize = "pageSize";

    /**
     * The literal "\\" is a single backslash character, while vertical is the pipe. When split on
     * with String.split, the pipe is a regex alternation and must be escaped as "\\|". Unescaped,
     * "a|b".split("|") breaks the string between every character.
     */
    public static final String verticalSplit = "\\";
    public static final String vertical = "|";

    /**
     * A line feed only, with no carriage return.
     */
    public static final String newLine = "\n";
    public static final String keytype = "keytype";

    /**
     * The charset name accepted by Charset.forName and String.getBytes(String).
     */
    public static final String UTF8 = "UTF-8";
    /**
     * 华为帐户广播事件
     **/
    public static final String HUAWEIPAY_ACTION_HWID_ACCOUNT_REMOVE = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    // intent传递的数据键值
    /** 被删除的旧华为ID */
    public static final String HUAWEIPAY_KEY_REMOVED_ACCOUNT_NAME = "removedAccountName";

    public static final String balance = "balance";

    /**
     * Error kinds reported as text keys rather than numeric codes.
     */
    public static final String KEY_ERROR = "key_error";
    public static final String VALUE_ERROR = "value_error";
    public static final String invalid_user = "invalid_user";
    public static final String invalid_session = "invalid_session";
    public static final String gateWay_error = "gateWay_error";
    public static final String internet_error = "internet_error";
    /**
     * The concatenation gives exactly {"returnCode":"30099"}. Because every part is a literal,
     * javac folds it into a single constant string.
     */
    public static final String JSONError = "{" + "\"" + "returnCode" + "\":" + "\"" + "30099" + "\"" + "}";

    /***
     * ******************* 对应requestCode
     * **********************************************
     */

    /**
     * 登录
     **/
    public static final int ACCOUNT_LOGIN_ACCESSTOKEN = 2000;
    /**
     * Equal to BANK_SMS_BEGIN (2001), so a handler that receives both kinds of message cannot tell
     * them apart by this number.
     */
    public static final int ACCOUNT_ACCESSTOKEN_INFO = 2001;
    /**
     * 推荐帐户登录
     **/
    public static final int BANK_ACCOUNT_LOGIN = 1006;
    /**
     * The login codes 1006 and 1007 fill the gap left in the 1001 to 1010 range used by the dialog
     * and selection codes below.
     */
    public static final int BANK_ACCOUNT_LOGIN_ACCESSTOKEN = 1007;
    /**
     * 绑定
     **/
    public static final int BANK_BIND_FAIL = 2071;
    /**
     * Bind results: each success code is even and its failure code is the next odd number, as in
     * 2070/2071 for bank and 2072/2073 for account.
     */
    public static final int BANK_BIND_SUCCESS = 2070;
    public static final int ACCOUNT_BIND_FAIL = 2073;
    public static final int ACCOUNT_BIND_SUCCESS = 2072;
    /**
     * 其他
     **/
    public static final int DIALOG_CHANGE_TEXT = 1001;
    public static final int DIALOG_CHANGE_LAND = 1002;
    public static final int DIALOG_CHANGE_PORT = 1003;
    public static final int SELECTED_BANK_CARD = 1004;
    public static final int SELECTED_ACCOUNT_INDEX = 1005;
    public static final int EDITTEXT_SETERROR_POP_DISMISS = 1008;
    public static final int SMS_CODE_BUTTON_ID = 1010;
    /**
     * 银行卡服务器验证
     **/
    public static final int BANK_PAY_SERVER = 2005;
    /**
     * The request, success and failure codes run 2005, 2006, 2007. The query group puts its
     * request last, at 2010, after the results 2008 and 2009.
     */
    public static final int BANK_PAY_SERVER_SUCCESS = 2006;
    public static final int BANK_PAY_SERVER_FAIL = 2007;

    public static final int BANK_PAY_QUERY_SUCCESS = 2008;
    public static final int BANK_PAY_QUERY_FAIL = 2009;
    public static final int BANK_PAY_QUERY = 2010;
    public static final int BANK_PAY_ONCREATE = 2050;
    /**
     * 发送短信指令
     **/
    public static final int BANK_SMS_BEGIN = 2001;
    /**
     * The bank SMS steps run from 2001 to 2004, with the verify result at 2011, which follows the
     * bank pay query codes.
     */
    public static final int BANK_SMS_SERVER = 2002;
    public static final int BANK_SMS_SERVER_SUCCESS = 2003;
    public static final int BANK_SMS_SERVER_FAIL = 2004;
    public static final int BANK_SMS_VERIFY_OK = 2011;

    /**
     * These result codes are small ints that overlap the channel codes, so they are only
     * meaningful in the context of the reply that carries them.
     */
    public static final int balanceInquiry_ok = 12;
    public static final int balanceInquiry_fail = 16;
    public static final int getSign_ok = 14;
    public static final int getSign_fail = 15;

    /***
     * **************************************************************************
     */

    public static final int HOUR = 60 * 60 * 1000;// 小时
    /**
     * DAY is 86,400,000 ms and fits in an int. DAY * 25 would be 2,160,000,000, which is above
     * Integer.MAX_VALUE, so any multiple of more than 24 days must be computed in long.
     */
    public static final int DAY = 24 * 60 * 60 * 1000;// 每天
    public static final int defaultInt = -1;// 默认的int
    public static final int SECOND = 1000;
    public static final int ALIXDEMO_REQUESTCODE = 400;

    public static final String server_pay_queryOrder = "queryOrder";
    public static final String server_pay_report = "payReport";
    public static final String server_pay_developer = "developer";
    public static final String server_pay_sign = "paySign";

    /**
     * 60 * 1000 = 60,000 ms. Like HOUR and DAY, it is measured in milliseconds.
     */
    public static final int MINUENT = 60 * SECOND;// 分钟
    /**
     * Single characters and short fragments of bank names. bankLogo at the end uses the
     * two-character fragments as keys.
     */
    public static final String bank_chu = "储";
    public static final String bank_guang = "广";
    public static final String bank_fa = "发";
    public static final String bank_you = "邮";
    public static final String bank_pu = "浦";
    public static final String bank_pufa = "浦发";
    public static final String bank_shen = "深";
    public static final String bank_yinhang = "银行";
    public static final String bank_zhongguoyinhang = "中国银行";
    public static final String bank_zhongguo = "中国";
    public static final String bank_guangfa = "广发";
    public static final String bank_youchu = "邮储";
    public static final String bank_shenfa = "深发";
    /**
     * The name of the logo folder. bank_default_logo is the file name used when no bankLogo key
     * matches.
     */
    public static final String bank_logo_file = "logo";
    public static final String bank_default_logo = "bank_default_logo.png";
    public static final String payconfig = "payconfig.properties";
    /**
     * An action string for a cache deletion broadcast, using the application's package as a
     * prefix.
     */
    public static final String delete_cache_filter = "com.huawei.android.hwpay.deletCache";
    public static final String query_creditcardbin_time = "query_creditcardbin_time";
    public static final String sysinforCustomerService = "sysinfor.CustomerService";
    public static final String date = "date";
    public static final String total = "total";
    public static final String resource = "resource";
    public static final String paytype = "paytype";
    public static final String sysinforRCHGTIP = "sysinfor.RCHGTIP";
    public final static String ShenZhouFuPayServer = "http://pay3.shenzhoufu.com/interface/version3/serverconnszx/multi/entry.aspx";
    public final static int credit_card_length = 23;
    /**
     * The long sentinel that matches defaultValueString.
     */
    public final static long defaultValue = -123456789L;
    public static final String server_bank_pay = "bank_pay";
    public static final String server_bind_card_insettings = "bindcardSetting";
    public static final String server_bind_card = "bindcard";
    public static final String server_obtain_account = "accountinfo";
    public static final String server_obtain_smscode = "smscode";
    public static final String server_url = "https://msp.alipay.com/x.htm";
    public static final String precard_star = "************";

    public final static String TRUE = "TRUE";
    public final static String FALSE = "false";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String huaweipay_bank_pay_entity = "huaweipay_bank_pay_entity";
    public static final String HUAWEIPAYTYPE_TENPAY = "TenPay";
    public static final String HUAWEIPAYTYPE_UNIPAY = "UniPay";
    public static final String HUAWEIPAYTYPE_MOBPAY = "MobPay";
    public static final String HUAWEIPAYTYPE_YeePay = "YeePay";
    public static final String HUAWEIPAYTYPE_BESTPAY = "BestPay";

    public static final String SMS_REGEX = "max_money";
    /**
     * These strings are the same literals as ENV_TEST and ENV_LIVE. Compile-time constant strings
     * are interned, so even == between the pairs is true.
     */
    public static final String YeePay_Env_Test = "ENV_TEST";
    public static final String YeePay_Env_Live = "ENV_LIVE";
    /**
     * An SQL selection for the SMS provider. Each '%word%' LIKE term is a substring match, and the
     * three are joined with AND, so a message body matches only if it contains all three words. A
     * message with only two of them is skipped.
     */
    public static final String SMS_QUERY = "body like '%"
            + "支付" + "%' and body like '%" + "验证码" + "%' and body like '%"
            + "华为" + "%'";
    public static final String SMS_INBOX = "content://sms/inbox";
    /**
     * A full-width left parenthesis (U+FF08), not the ASCII '('. A search for one will not find
     * the other.
     */
    public static final String left_brackets = "（";
    public static final String huaweipay_reqClientType = "20";
    public static final String pay_uuid = "pay_uuid";
    public static final String CONFIRM_INSTALL_HINT = "Install info";
    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin223_0309.apk";
    /**
     * The leading '/' lets this name be appended directly to a directory path that has no trailing
     * separator.
     */
    public static final String tempFile = "/temp.apk";

    /**
     * Key names for account results handed between components. The comments on the fields show
     * which ones hold return codes and which hold failure reasons.
     */
    public static final String HWACCOUNT_OBTAIN_ACCOUNINFO = "hwaccount_info_returncode";
    public static final String HWACCOUNT_OBTAIN_ACCOUNINFO_DESC = "hwaccount_info_desc";
    public static final String HWACCOUNT_OBTAIN_ACCOUNINFO_REASON = "hwaccount_info_reason";
    public static final String HWACCOUNT_LOGIN_ACCOUNTS = "hwaccount_login_accounts"; // 华为帐号列表
    public static final String HWACCOUNT_LOGIN_BACKINFO = "hwaccount_returncode"; // 登录回调
    public static final String HWACCOUNT_LOGIN_BACKINFO_FAIL = "hwaccount_returncode_fail"; // 登录回调失败信息
    public static final String HWACCOUNT_LOGIN_BACKINFO_FAILREASON = "hwaccount_returncode_failreason"; // 登录回调失败原因
    public static final String HWACCOUNT_ACCESS_TOKEN = "hwaccount_access_token";
    public static final String HWACCOUNT_ACCOUNT_bindFlag = "HWACCOUNT_ACCOUNT_bindFlag"; // 华为帐户绑定标志
    public static final String HWACCOUNT_ACCOUNT_loginTime = "HWACCOUNT_ACCOUNT_loginTime"; // 最后登录时间
    public static final String HWACCOUNT_ACCOUNTINFO_USERNAME = "account_username";
    public static final String HWACCOUNT_ACCOUNTINFO_USERID = "account_userid";
    public static final String HWACCOUNT_ACCOUNTINFO_ST = "account_st";
    /**
     * A public key held as Base64 text. It must be Base64-decoded into bytes before a KeyFactory
     * for the RSA algorithm can build a key from it.
     */
    public static final String RSA_PUBLICKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJe70muLQOHPE1GuhW/JOUfqFiKKUkEwnvOK2Ba4wUnLSohgi06QS66ll+78SlafXMALZgi5dx19OCKxbSsDAJkj4RH2lGMS0WHGEOyrX0s4RF3/XEvDyDIi8Mvf+YuDIEiOLjadsJuyGWzT8lddPibTMjh9REQBXm1tQ2eNUyYQIDAQAB";
    public static final int bank_logoheight = 24;
    public static final String isBindCard = "isBindCard";
    public final static int marginDialogLeftRight = 36;
    /**
     * NULL here is the four-letter text "NULL", not Java null, so it passes a null check and must
     * be compared with equals.
     */
    public final static String ERROR = "ERROR";// 数据错误或者未开通；
    public final static String NO = "NO";// 未开通
    public final static String YES = "YES";// 已开通
    public final static String NULL = "NULL";// 数据为空
    public static final int defaultminTen = -10;
    public final static String sdkVersion = "sdkVersion";
    public final static String finishAllActivity = "finishAllActivity";

    public static final String SupportedCredit = "SupportedCredit";
    public static final String body = "body";
    public static final String clientID = "clientID";
    public static final String creditCardNumber = "creditCardNumber";
    public static final String dicName = "dicName";
    public static final String dicVer = "dicVer";
    /**
     * The initial dictionary version as eight zero characters, kept as text so the width and
     * leading zeros stay fixed.
     */
    public static final String dicVerInit = "00000000";
    public static final String dics = "dics";
    public static final String startTime = "startTime";
    public static final String endTime = "endTime";
    public static final String faq = "faq";
    public static final String ifPriifzerobalance = "ifPriifzerobalance";
    public static final String license = "license";
    public static final String merName = "merName";
    public static final String notice = "notice";
    public static final String payByNoPass = "payByNoPass";
    public static final String payEvent = "payEvent";
    public static final String payInitParams = "payInitParams";
    public static final String payResult = "payResult";
    public static final String payType = "payType";
    public static final String payTypeList = "payTypeList";
    public static final String prepage = "prepage";
    public static final String purse = "purse";
    public static final String queryOtherinfo = "queryOtherinfo";
    public static final String resList = "resList";
    public static final String serverResponse = "serverResponse";
    public static final String showSmall = "showSmall";
    public static final String signType = "signType";
    public static final String threshold = "threshold";
    /**
     * In SimpleDateFormat this pattern gives 17 characters: 4 for the year, 2 each for month, day,
     * hour, minute and second, and 3 for milliseconds.
     */
    public static final String timeformatOne = "yyyyMMddhhmmssSSS";
    public static final String type = "type";
    public static final String value = "value";

    // 所有支付方式
    public static final HashSet<Integer> allType = new HashSet<Integer>() {
        {
            // The reference is final but the set is not read-only, so add or remove calls from
            // anywhere change it for every user. The double-brace form creates an anonymous
            // HashSet subclass and fills it when Constant is initialized.
            add(1);
            add(2);
            add(3);
            add(4);
            add(5);
            add(12);
            add(15);
        }
    };

    // 可用于充值的支付方式
    public static final HashSet<Integer> allRechargeType = new HashSet<Integer>() {
        {
            // The same codes as allType without 1, so every recharge channel is also a pay
            // channel.
            add(2);
            add(3);
            add(4);
            add(5);
            add(12);
            add(15);
        }
    };

    // 充值金额按钮
    public static HashSet rechargeTableId = new HashSet<Integer>() {
        {
            // The resource ids of the recharge amount buttons, boxed as Integer. The field is a
            // raw HashSet, so the compiler does not check the type of later additions, and
            // contains must be given an Integer or an autoboxed int.
            add(R.id.ten_yuan);
            add(R.id.twenty_yuan);
            add(R.id.fifty_yuan);
            add(R.id.one_hundred_yuan);
            add(R.id.two_hundred_yuan);
            add(R.id.five_hundred_yuan);
        }
    };

    public static HashSet payTableId = new HashSet<Integer>() {
        {
            // The same six layout ids that appear as the first element of each payTableMap entry.
            add(R.id.one_linear);
            add(R.id.two_linear);
            add(R.id.three_linear);
            add(R.id.four_linear);
            add(R.id.five_linear);
            add(R.id.six_linear);
        }
    };

    // 支付方式 -> {图标, 名称}
    public static HashMap<Integer, Integer[]> payChannelMap = new HashMap<Integer, Integer[]>() {
        {
            // Each value is a two-element array: index 0 is the drawable id and index 1 is the
            // string id. The keys match allType exactly.
            put(1, new Integer[]{R.drawable.huaweipay_card_huawei_160, R.string.huaweipay_huaweipay});
            put(2, new Integer[]{R.drawable.huaweipay_card_phone_160, R.string.huaweipay_mobilepay});
            put(3, new Integer[]{R.drawable.huaweipay_card_game_160, R.string.huaweipay_gamepay});
            put(4, new Integer[]{R.drawable.huaweipay_card_bank_160, R.string.huaweipay_credit});
            put(5, new Integer[]{R.drawable.huaweipay_card_alipay_160, R.string.huaweipay_alipay});
            put(12, new Integer[]{R.drawable.huaweipay_card_message_160, R.string.huaweipay_bestpay});
            put(15, new Integer[]{R.drawable.huaweipay_card_message_160, R.string.huaweipay_bestpay});
        }
    };

    // 位置 -> {布局, 图标, 文字}
    public static HashMap<Integer, Integer[]> payTableMap = new HashMap<Integer, Integer[]>() {
        {
            // Maps slot positions 0 to 5 to arrays of {layout id, image id, text id}, so filling
            // slot n means reading index 0, 1 and 2 of entry n.
            put(0, new Integer[]{R.id.one_linear, R.id.one_image, R.id.one_text});
            put(1, new Integer[]{R.id.two_linear, R.id.two_image, R.id.two_text});
            put(2, new Integer[]{R.id.three_linear, R.id.three_image, R.id.three_text});
            put(3, new Integer[]{R.id.four_linear, R.id.four_image, R.id.four_text});
            put(4, new Integer[]{R.id.five_linear, R.id.five_image, R.id.five_text});
            put(5, new Integer[]{R.id.six_linear, R.id.six_image, R.id.six_text});
        }
    };

    // 银行名称关键字 -> 银行图标文件
    public static HashMap<String, String> bankLogo = new HashMap<String, String>() {
        {
            // Keys are fragments of bank names and values are logo file names. HashMap iteration
            // does not follow insertion order, so a scan over the keys has no fixed order.
            put("工商", "icbc.jpg");
            put("招商", "cmbchina.jpg");
            put("兴业", "cib.jpg");
            put("平安", "payh.jpg");
            put("北京", "bccb.jpg");
            put("上海", "shb.jpg");
            put("中信", "ecitic.jpg");
            put("光大", "ceb.jpg");
            put("华夏", "hxb.jpg");
            put("民生", "cmbc.jpg");
            put("建设", "ccb.jpg");
            // Short forms map to the same files as the full forms above: 工行 and 工商 both give
            // icbc.jpg, and 建行/建设 and 招行/招商 pair up the same way.
            put("工行", "icbc.jpg");
            put("建行", "ccb.jpg");
            put("招行", "cmbchina.jpg");
            put("邮储", "post.jpg");
            put("浦发", "spdb.jpg");
            put("广发", "abc.jpg");
            put("深发", "sdb.jpg");
            // The longest key, at four characters. It is the full name that the fragments
            // bank_zhongguo and bank_yinhang combine into.
            put("中国银行", "boc.jpg");
        }
    };
}
