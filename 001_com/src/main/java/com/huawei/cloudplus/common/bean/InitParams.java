/*
 * Carries the parameters of one payment request, plus account, bound-card and reporting data, as a
 * serializable bean. Most members are plain getters and setters; the exceptions are deviceType,
 * read once from the Activity in the constructor and never settable, and sdkChannel, whose setter
 * drops values outside 0 through applicationNum. The fields systemInfo, temp and currentPage are
 * public and assigned directly. toString flattens most request fields into one delimited string.
 */
package com.huawei.cloudplus.common.bean;

import android.app.Activity;

import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.bank.bean.AccountBindCardList;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.util.Util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 请求参数的实体类.
 */
public class InitParams implements Serializable {

    // 请求ID，充值请求唯一ID
    private String requestId;

    // 充值余额
    private String amount;

    // 充值原因
    private String productName;

    // 充值描述
    private String productDesc;

    // 应用ID
    private String applicationID;

    // 经销商ID
    private String partnerIDs;

    // 用户账号名
    private String userName;

    // 用户ID
    private String userID;

    // 回调地址
    private String notifyUrl;

    // 服务类型
    private String serviceCatalog = "1";

    // SP是否是APK AppID
    private boolean apkappId;

    // 签名
    private String sign;

    // 环境类型
    private String environment;

    // url版本
    private String urlver;

    // 包名
    private String packageName;

    // 设备类型
    private String deviceType;

    // 应用的accessToken
    private String accessToken;

    // 应用的sso_st
    private String sso_st;

    // 用户已绑定的银行卡的列表
    private HashMap<String, AccountBindCardList> accountBindMap;

    // 用户帐号信息(包括绑定帐号相关信息)
    private AccountInfo accountInfo;

    /**
     * Defaults to 1 and can only change to a value from 0 to applicationNum through setSdkChannel.
     */
    private int sdkChannel = 1;

    //短信sdk支付限额
    private String smsMaxPayAmount;

    /**
     * Inclusive upper bound of the sdkChannel values setSdkChannel accepts: its loop tries 0
     * through 3.
     */
    public static final int applicationNum = 3;

    //用于config
    public SystemInfo systemInfo;

    private ReportEntity reportEntity;

    private String accountName;

    private boolean canChangeAccount = false;

    //cache_interval的默认值
    public static final int cacheInterval = 30 * 60 * 1000;  //时间默认值(单位毫秒)
    //账号和id
    private String accountId;


    private String currency;

    private String extReserved;


    /**
     * Defaults to false and changes only through setCanChangeBankCard; toString does not include
     * it.
     */
    private boolean canChangeBankCard = false;

    /**
     * Created with each instance, so every InitParams starts with its own Temp rather than null.
     */
    public Temp temp = new Temp();

    /**
     * Public and starts at Pages.DEFAULT_PAGE; callers assign it directly.
     */
    public Pages currentPage = Pages.DEFAULT_PAGE;

    /**
     * The Activity is only read here to derive deviceType and is not kept, so serializing this
     * object does not reach it. deviceType has no setter, so the value read now stays for the
     * object's lifetime.
     */
    public InitParams(Activity activity) {
        super();
        deviceType = Util.getDeviceType(activity);

    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isCanChangeBankCard() {
        return canChangeBankCard;
    }

    public String getExtReserved() {
        return extReserved;
    }

    public void setExtReserved(String extReserved) {
        this.extReserved = extReserved;
    }

    public String getSso_st() {
        return sso_st;
    }

    public void setSso_st(String sso_st) {
        this.sso_st = sso_st;
    }

    public void setCanChangeBankCard(boolean canChangeBankCard) {
        this.canChangeBankCard = canChangeBankCard;
    }

    public boolean isCanChangeAccount() {
        return canChangeAccount;
    }

    @Deprecated
    public void setCanChangeAccount(boolean canChangeAccount) {
    }

    public ReportEntity getReportEntity() {
        return reportEntity;
    }

    public void setReportEntity(ReportEntity reportEntity) {
        this.reportEntity = reportEntity;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public HashMap<String, AccountBindCardList> getAccountBindMap() {
        return accountBindMap;
    }

    public void setAccountBindMap(
            HashMap<String, AccountBindCardList> accountBindMap) {
        // The caller's map itself is stored, so later changes to that map show through
        // getAccountBindMap.
        this.accountBindMap = accountBindMap;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getSdkChannel() {
        return sdkChannel;
    }

    /**
     * Accepts the value only if the loop finds it among 0, 1, 2 and 3; otherwise the current value
     * stays. Example: 2 is stored, while 4 or -1 leaves sdkChannel at its previous value, which is
     * 1 if never changed.
     */
    public void setSdkChannel(int sdkChannel) {
        boolean flag = false;
        for (int i = 0; i < applicationNum + 1; i++) {
            if (i == sdkChannel) {
                flag = true;
                break;
            }
        }
        if (flag) {
            this.sdkChannel = sdkChannel;
        }
    }

    public String getSmsMaxPayAmount() {
        return smsMaxPayAmount;
    }

    /**
     * Stored as given, with no parsing or range check; the limit stays a String.
     */
    public void setSmsMaxPayAmount(String smsMaxPayAmount) {
        this.smsMaxPayAmount = smsMaxPayAmount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getPartnerIDs() {
        return partnerIDs;
    }

    public void setPartnerIDs(String partnerIDs) {
        this.partnerIDs = partnerIDs;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isApkappId() {
        return apkappId;
    }

    public void setApkappId(boolean apkappId) {
        this.apkappId = apkappId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Returns "1" until setServiceCatalog is called.
     */
    public String getServiceCatalog() {
        return serviceCatalog;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    public String getUrlver() {
        return urlver;
    }

    public void setUrlver(String urlver) {
        this.urlver = urlver;
    }

    /**
     * Static and fixed, so every instance reports the same value; toString writes it as
     * sdkVersion.
     */
    public static String getSdkVersion() {
        return "1.7.0";
    }

    /**
     * @return initParams信息字符串
     */
    @Override
    public String toString() {
        // Every entry, including the last, is followed by this separator, so the output reads like
        // {userName=... ; userID=... ; ... ; extReserved=... ; }.
        String splitter = " ; ";
        StringBuffer stringBuffer = new StringBuffer("{");
        // Null fields are written as the text null rather than skipped, since
        // StringBuffer.append(String) appends null that way.
        stringBuffer.append("userName=").append(userName).append(splitter);
        stringBuffer.append("userID=").append(userID).append(splitter);
        stringBuffer.append("applicationID=").append(applicationID)
                .append(splitter);
        stringBuffer.append("amount=").append(amount).append(splitter);
        stringBuffer.append("productName=").append(productName)
                .append(splitter);
        stringBuffer.append("productDesc=").append(productDesc)
                .append(splitter);
        stringBuffer.append("requestId=").append(requestId).append(splitter);
        stringBuffer.append("sign=").append(sign).append(splitter);
        stringBuffer.append("environment=").append(environment)
                .append(splitter);
        stringBuffer.append("notifyUrl=").append(notifyUrl).append(splitter);
        stringBuffer.append("partnerIDs=").append(partnerIDs).append(splitter);
        stringBuffer.append("serviceCatalog=").append(serviceCatalog)
                .append(splitter);
        stringBuffer.append("urlver=").append(urlver).append(splitter);
        stringBuffer.append("smsMaxPayAmount=").append(smsMaxPayAmount)
                .append(splitter);
        stringBuffer.append("deviceType=").append(deviceType).append(splitter);
        stringBuffer.append("accessToken=").append(accessToken).append(splitter);
        // Version and channel come through their getters; sdkChannel shows its last accepted
        // value, 1 by default.
        stringBuffer.append("sdkVersion=").append(getSdkVersion())
                .append(splitter);
        stringBuffer.append("sdkChannel=").append(getSdkChannel())
                .append(splitter);
        stringBuffer.append("packageName=").append(packageName)
                .append(splitter);
        // Boolean fields print as true or false.
        stringBuffer.append("isUserApkAppId=").append(apkappId)
                .append(splitter);
        stringBuffer.append("canChangeAccount=").append(canChangeAccount)
                .append(splitter);
        stringBuffer.append("accountName=").append(accountName)
                .append(splitter);
        stringBuffer.append("accountId=").append(accountId).append(splitter);
        stringBuffer.append("currency=").append(currency).append(splitter);
        stringBuffer.append("extReserved=").append(extReserved).append(splitter);

        // The bind map, account info, sso_st, report entity, canChangeBankCard and the public
        // systemInfo, temp and currentPage fields are not written.
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

}
