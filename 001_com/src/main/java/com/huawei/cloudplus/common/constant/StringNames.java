/*
 * Names the error codes the payment flow can receive. Each constant holds its code as a string, so
 * it can be compared with a returned code value. Most names end in the code they hold, but not
 * all: huaweipay_error_111111 holds "1" and huaweipay_error_sms_3 holds "3", so lookups must go by
 * value. The six-digit codes form a 600xxx block and a 900xxx block. Several of them, such as
 * 600020 and 900009, also appear as literals in Parameters.getBankDialogErrorCodeSet, which does
 * not read these constants.
 */
package com.huawei.cloudplus.common.constant;

public class StringNames {

	// 错误提示
	public static final String huaweipay_error_10 = "10";
	/**
	 * "500" and "404" equal the strings NSPServer.callService builds from a non-200 HTTP status,
	 * so such a returnCode compares equal to these constants.
	 */
	public static final String huaweipay_error_500 = "500";
	public static final String huaweipay_error_404 = "404";
	/**
	 * The name ends in 111111, but the value is the single digit "1", so comparing a code against
	 * "111111" will not match it.
	 */
	public static final String huaweipay_error_111111 = "1";
	public static final String huaweipay_error_sms_3 = "3";

	/**
	 * The 600xxx codes skip numbers, for example 600050 and 600052 have no constant. Of the listed
	 * codes, 600000, 600010, 600042, 600044, 600090 and the 60007x group are not in
	 * Parameters.getBankDialogErrorCodeSet.
	 */
	public static final String huaweipay_error_600000 = "600000";
	public static final String huaweipay_error_600010 = "600010";
	public static final String huaweipay_error_600020 = "600020";
	public static final String huaweipay_error_600041 = "600041";
	public static final String huaweipay_error_600042 = "600042";
	public static final String huaweipay_error_600043 = "600043";
	public static final String huaweipay_error_600044 = "600044";
	public static final String huaweipay_error_600045 = "600045";
	public static final String huaweipay_error_600046 = "600046";
	public static final String huaweipay_error_600047 = "600047";
	public static final String huaweipay_error_600048 = "600048";
	public static final String huaweipay_error_600049 = "600049";
	public static final String huaweipay_error_600051 = "600051";
	public static final String huaweipay_error_600053 = "600053";
	public static final String huaweipay_error_600071 = "600071";
	public static final String huaweipay_error_600072 = "600072";
	public static final String huaweipay_error_600073 = "600073";
	public static final String huaweipay_error_600074 = "600074";
	public static final String huaweipay_error_600075 = "600075";
	public static final String huaweipay_error_600076 = "600076";
	public static final String huaweipay_error_600090 = "600090";
	public static final String huaweipay_error_600091 = "600091";
	public static final String huaweipay_error_600092 = "600092";
	public static final String huaweipay_error_600093 = "600093";
	public static final String huaweipay_error_600094 = "600094";
	public static final String huaweipay_error_600095 = "600095";
	public static final String huaweipay_error_600096 = "600096";
	public static final String huaweipay_error_600097 = "600097";
	public static final String huaweipay_error_600098 = "600098";

	public static final String huaweipay_error_600099 = "600099";
	public static final String huaweipay_error_600100 = "600100";
	public static final String huaweipay_error_600101 = "600101";
	public static final String huaweipay_error_600102 = "600102";
	public static final String huaweipay_error_600103 = "600103";
	public static final String huaweipay_error_600104 = "600104";
	public static final String huaweipay_error_600105 = "600105";
	public static final String huaweipay_error_600106 = "600106";
	public static final String huaweipay_error_600107 = "600107";
	public static final String huaweipay_error_600108 = "600108";
	public static final String huaweipay_error_600109 = "600109";

	public static final String huaweipay_error_600110 = "600110";
	public static final String huaweipay_error_600111 = "600111";
	public static final String huaweipay_error_600112 = "600112";
	public static final String huaweipay_error_600113 = "600113";
	public static final String huaweipay_error_600114 = "600114";
	public static final String huaweipay_error_600115 = "600115";
	public static final String huaweipay_error_600116 = "600116";
	public static final String huaweipay_error_600117 = "600117";
	public static final String huaweipay_error_600118 = "600118";
	public static final String huaweipay_error_600119 = "600119";

	/**
	 * Of the 900xxx codes, only 900009 and 900010 are in Parameters.getBankDialogErrorCodeSet;
	 * 900000 and 900110 to 900118 are not.
	 */
	public static final String huaweipay_error_900000 = "900000";
	public static final String huaweipay_error_900009 = "900009";
	public static final String huaweipay_error_900010 = "900010";

	public static final String huaweipay_error_900110 = "900110";
	public static final String huaweipay_error_900111 = "900111";
	public static final String huaweipay_error_900112 = "900112";
	public static final String huaweipay_error_900113 = "900113";
	public static final String huaweipay_error_900114 = "900114";
	public static final String huaweipay_error_900115 = "900115";
	public static final String huaweipay_error_900116 = "900116";
	public static final String huaweipay_error_900117 = "900117";
	public static final String huaweipay_error_900118 = "900118";

}
