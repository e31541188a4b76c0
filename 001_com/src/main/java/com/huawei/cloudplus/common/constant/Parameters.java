/*
 * Holds the string keys used to read and write payment request parameters and result fields, plus
 * two lookup sets built on demand. getParamsVerSet gathers most of the parameter-name constants
 * into one set that callers can test names against. getBankDialogErrorCodeSet gathers a fixed list
 * of six-digit error codes. Both sets live in static fields, are created on the first call and are
 * rebuilt whenever they are found empty, so a caller that clears a returned set gets a full one on
 * the next call.
 */
package com.huawei.cloudplus.common.constant;

import java.util.HashSet;

public class Parameters {

	public static final String userID = "userID";
    public static final String userName = "userName";
	public static final String applicationID = "applicationID";
	public static final String amount = "amount";
	public static final String productName = "productName";

	public static final String requestId = "requestId";
	public static final String productDesc = "productDesc";
	public static final String sign = "sign";
	public static final String accountName = "accountName";
	public static final String accountId = "accountId";
	public static final String accessToken = "accessToken";
    public static final String canChangeAccount = "canChangeAccount";
	public static final String environment = "environment";
	public static final String notifyUrl = "notifyUrl";
	public static final String partnerIDs = "partnerIDs";

	public static final String serviceCatalog = "serviceCatalog";
	public static final String urlver = "urlver";
    public static final String isUserApkAppId = "isUserApkAppId";
	public static final String sdkChannel = "sdkChannel";
	public static final String packageName = "packageName";
	public static final String smsMaxPayAmount = "smsMaxPayAmount";
	public static final String loge = "loge";
	public static final String logDetaile = "logDetaile";
	public static final String showLog = "showLog";
	/**
	 * The names currency16, extReserved16 and sso_st16 carry a suffix that their key strings do
	 * not, so the keys actually used are plain "currency", "extReserved" and "sso_st".
	 */
	public static final String currency16 = "currency";
	public static final String extReserved16 = "extReserved";
	public static final String sso_st16 = "sso_st";
    /**
     * orderID is not added by getParamsVerSet, so a membership test against that set rejects it.
     */
    public static final String orderID = "orderID";

	/**
	 * Null until getParamsVerSet first runs; after that it holds the set that every later call
	 * returns.
	 */
	private static HashSet<String> paramsVerSet = null;

	public static HashSet<String> getParamsVerSet() {
		// A null set and an empty set both trigger a rebuild.
		if (paramsVerSet == null || paramsVerSet.size() == 0) {
			// The anonymous subclass fills itself in an instance initializer. It adds every
			// parameter constant declared above except orderID, and as a HashSet it keeps no
			// insertion order.
			paramsVerSet = new HashSet<String>() {
				{
					this.add(Parameters.userName);
					this.add(Parameters.userID);
					this.add(Parameters.applicationID);
					this.add(Parameters.amount);
					this.add(Parameters.productName);

					this.add(Parameters.requestId);
					this.add(Parameters.productDesc);
					this.add(Parameters.sign);
					this.add(Parameters.accountName);
					this.add(Parameters.accountId);
					this.add(Parameters.accessToken);
                    this.add(Parameters.canChangeAccount);
					this.add(Parameters.environment);
					this.add(Parameters.notifyUrl);
					this.add(Parameters.partnerIDs);

					this.add(Parameters.serviceCatalog);
					this.add(Parameters.urlver);
                    this.add(Parameters.isUserApkAppId);
					this.add(Parameters.sdkChannel);
					this.add(Parameters.packageName);
					this.add(Parameters.smsMaxPayAmount);

					this.add(Parameters.loge);
					this.add(Parameters.logDetaile);
					this.add(Parameters.showLog);

					this.add(Parameters.currency16);
					this.add(Parameters.extReserved16);
					this.add(Parameters.sso_st16);
				}
			};
		}
		return paramsVerSet;
	}

	public static final String time = "time";

	public static final String errMsg = "errMsg";
	/**
	 * These returnCode constants hold code values. The returnCode field below is instead the key
	 * under which such values are stored.
	 */
	public static final String returnCodemin1 = "-1";
	public static final String returnCode30000 = "30000";
	public static final String returnCode30001 = "30001";


	public static final String returnCode30004 = "30004";

	public static final String returnCode30006 = "30006";
	public static final String returnCode30099 = "30099";
	public static final String returnCode0 = "0";
	/**
	 * This is a key name, not a code: NSPServer.callService writes HTTP or fixed failure codes
	 * into a JSON object under this key.
	 */
	public static final String returnCode = "returnCode";
	public static final String returnCode30005 = "30005";

	public static final String returnCode30002 = "30002";
	public static final String returnCode40000 = "40000";

	// 银行信息
	public static final String bankPhone = "phone";

	public static final String bankCardNum = "cardNum";
	public static final String bankCvv2 = "cvv2";
	public static final String bankCardYear = "cardYear";
	public static final String bankCardMonth = "cardMonth";
	/**
	 * Unlike the other bank fields, bankCardName maps to the key "bankName".
	 */
	public static final String bankCardName = "bankName";

	private static HashSet<String> errorCodeDialogSet = null;


	/**
	 * Follows the same build-on-demand pattern as getParamsVerSet. The codes are string literals
	 * rather than references to StringNames, so a value changed there is not reflected here.
	 */
	public static HashSet<String> getBankDialogErrorCodeSet() {
		if (errorCodeDialogSet == null || errorCodeDialogSet.size() == 0) {
			errorCodeDialogSet = new HashSet<String>() {
				{
					this.add("900009");
					this.add("900010");
                    this.add("600020");
                    this.add("600041");
                    this.add("600043");
                    this.add("600045");
                    this.add("600046");
                    this.add("600047");
                    this.add("600048");
                    this.add("600049");
                    this.add("600051");
                    this.add("600053");
                    this.add("600091");
                    this.add("600092");
                    this.add("600093");
                    this.add("600094");
                    this.add("600095");
                    this.add("600097");
                    this.add("600099");
                    this.add("600100");
                    this.add("600102");
                    this.add("600103");
                    this.add("600104");
                    this.add("600109");
                    this.add("600116");
                    this.add("600117");
                    this.add("600118");
                    this.add("600119");
				}
			};
		}

		return errorCodeDialogSet;
	}

}
