/*
 * Carries the data of one payment request or query as a mutable bean. The data covers order and
 * trade identifiers, amount and currency, user, device and app details, signature strings, paging
 * and date-range values, plus open-ended extras in extMap and serviceContent. Callers fill it
 * field by field through setters and read values back through getters; no method validates,
 * converts or links any two fields. The map, the JSON object and the nested BankPayEntity are
 * stored and returned by reference, so every holder of one instance sees the same objects.
 * toString builds a log line in which the password and SDK key are masked.
 */
package com.huawei.cloudplus.common.bean;

import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * No constructor is declared, so a new instance has every String and object field null and every
 * int field 0 until a setter runs; nothing checks that required fields were filled before the
 * entity is used.
 */
public class PayEntity {

	// 服务名称
	private String serverServiceName;
	// 环境变量
	private String environment;
	// 查询信息
	private String queryInfo;
	// 密钥
	private String huaweiSDKKey;
	// 用户名称
	private String userName;
	// 用户ID
	private String userID;
	// 应用ID
	private String applicationID;
	// 合作商ID
	private String partnerIDs;
	// 支付渠道
	private String channel;
	// 支付方式
	private String payType;
	// 订单ID
	private String orderNo;
	// 交易ID
	private String tradeNo;
	// 交易金额
	private String amount;
	// 支付账号
	private String account;
	// 设备ID
	private String deviceID;
	// 包名
	private String pkgName;
	// 商品名称
	private String product;
	// 商品描述
	private String productDesc;
	// 备注
	private String remark;
	private String serialNo;
	// 易宝或支付宝签名内容
	private String yeeOrAliPaySignContent;
	// 易宝或支付宝签名
	private String yeeOrAliPaySign;
	// 接入的开发者提供的签名
	private String developSignContent;
	// 支付请求的ID
	private String requestID;
	// 账号ID
	private String accountId;
	// 用户签名
	private String developUserSign;
	// 时间
	private String time;
	// sdk渠道号
	private int sdkChannel;
	// 返回的url
	private String returnUrl;
	// 服务类目
	private String serviceCatalog;
	// urlver（协议版本）
	private String urlver;
	// 设备的型号
	private String deviceType;
	// 用户手机号
	private String phoneNum;
	// 银行请求实体类
	private BankPayEntity bankPayEntity;
	// 接入方应用端SDK的版本号
	private String sdkVersion;
	// 终端用户的IP地址
	private String userIP;
	// 支付密码
	private String clientPass;
	// 备用信息说明
	private String reservedInfor;
	// 订单时间
	private String orderTime;
	// 交易时间
	private String tradeTime;
	// 免密支付标志
	private String payByNoPass;
	private String resource;
	// 商户名称
	private String merName;
	// 扩展信息
	private String extReserved;
	// 扩展参数
	private HashMap<String, Object> extMap;
	// 分页信息--pageNo
	private int pageNo;
	// 分页信息--pageSize
	private int pageSize;
	// 币种信息
	private String currency;
	// token
	private String access_token;
	// 语言类型
	private String langType;
	// 服务类型
	private String nsp_svc;
	// 字典名
	private String dicName;
	// 开始时间
	private String startTime;
	// 结束时间
	private String endTime;
	private String signType;
	private String transactionId;
	// 时间戳
	private int timeSpan;
	private JSONObject serviceContent;

	/**
	 * Returns the stored map itself, or null when setExtMap was never called, so callers must
	 * check for null before get or put; entries a caller puts into the returned map become part of
	 * this entity.
	 */
	public HashMap<String, Object> getExtMap() {
		return extMap;
	}

	/**
	 * Keeps the caller's map without copying it, so later changes the caller makes to that map are
	 * seen here too, and passing null clears the extras.
	 */
	public void setExtMap(HashMap<String, Object> extMap) {
		this.extMap = extMap;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getPayByNoPass() {
		return payByNoPass;
	}

	public void setPayByNoPass(String payByNoPass) {
		this.payByNoPass = payByNoPass;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * pageNo and pageSize both default to 0 and no range is enforced; a page size of 0 or a
	 * negative page number is stored and returned unchanged, so any bounds check belongs to the
	 * code that consumes these values.
	 */
	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getLangType() {
		return langType;
	}

	public void setLangType(String langType) {
		this.langType = langType;
	}

	public String getNsp_svc() {
		return nsp_svc;
	}

	public void setNsp_svc(String nsp_svc) {
		this.nsp_svc = nsp_svc;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getReservedInfor() {
		return reservedInfor;
	}

	public void setReservedInfor(String reservedInfor) {
		this.reservedInfor = reservedInfor;
	}

	/**
	 * Returns the stored password as is; the "***" masking happens only inside toString, so any
	 * other output of this value shows the real text.
	 */
	public String getClientPass() {
		return clientPass;
	}

	public void setClientPass(String clientPass) {
		this.clientPass = clientPass;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * Returns the nested bank entity itself rather than a copy, so a change made on it through one
	 * caller is seen by every holder of this PayEntity.
	 */
	public BankPayEntity getBankPayEntity() {
		return bankPayEntity;
	}

	public void setBankPayEntity(BankPayEntity bankPayEntity) {
		this.bankPayEntity = bankPayEntity;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getServerServiceName() {
		return serverServiceName;
	}

	public void setServerServiceName(String serverServiceName) {
		this.serverServiceName = serverServiceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getQueryInfo() {
		return queryInfo;
	}

	public void setQueryInfo(String queryInfo) {
		this.queryInfo = queryInfo;
	}

	/**
	 * An int cannot be null, so an unset channel reads as 0 and is indistinguishable from a
	 * channel explicitly set to 0.
	 */
	public int getSdkChannel() {
		return sdkChannel;
	}

	public void setSdkChannel(int sdkChannel) {
		this.sdkChannel = sdkChannel;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getExtReserved() {
		return extReserved;
	}

	public void setExtReserved(String extReserved) {
		this.extReserved = extReserved;
	}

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDevelopUserSign() {
		return developUserSign;
	}

	public void setDevelopUserSign(String developUserSign) {
		this.developUserSign = developUserSign;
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

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * The amount is kept as the exact text that was set; nothing here parses, rounds or checks it,
	 * so "1.00" and "1" stay different strings, and currency lives in its own field.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getYeeOrAliPaySignContent() {
		return yeeOrAliPaySignContent;
	}

	public void setYeeOrAliPaySignContent(String yeeOrAliPaySignContent) {
		this.yeeOrAliPaySignContent = yeeOrAliPaySignContent;
	}

	public String getYeeOrAliPaySign() {
		return yeeOrAliPaySign;
	}

	public void setYeeOrAliPaySign(String yeeOrAliPaySign) {
		this.yeeOrAliPaySign = yeeOrAliPaySign;
	}

	public String getDevelopSignContent() {
		return developSignContent;
	}

	public void setDevelopSignContent(String developSignContent) {
		this.developSignContent = developSignContent;
	}

	/**
	 * Like getClientPass, this returns the unmasked key; only toString replaces a set key with
	 * "***".
	 */
	public String getHuaweiSDKKey() {
		return huaweiSDKKey;
	}

	public void setHuaweiSDKKey(String huaweiSDKKey) {
		this.huaweiSDKKey = huaweiSDKKey;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public JSONObject getServiceContent() {
		return serviceContent;
	}

	/**
	 * Stores the given JSONObject without copying, so keys added to it later by the caller, or
	 * through getServiceContent, change what this entity holds; null clears it.
	 */
	public void setServiceContent(JSONObject serviceContent) {
		this.serviceContent = serviceContent;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	/**
	 * Unlike time, orderTime and tradeTime, which are Strings, this value is an int that defaults
	 * to 0, so moving a value between them needs an explicit conversion.
	 */
	public int getTimeSpan() {
		return timeSpan;
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	@Override
	public String toString() {
		// Covers only the fields from serverServiceName through tradeTime, in declaration order.
		// Fields declared after tradeTime (payByNoPass onward) are left out, so a new field
		// appears only if it is added here. Each value goes in as stored, except that clientPass
		// and huaweiSDKKey print as "***" when set. A null field prints as "null", and
		// bankPayEntity is rendered by its own toString.
		return "PayEntity [serverServiceName=" + serverServiceName + ", environment=" + environment + ", queryInfo=" + queryInfo + ", huaweiSDKKey=" + (huaweiSDKKey == null ? null : "***") + ", userName=" + userName + ", userID="
				+ userID + ", applicationID=" + applicationID + ", partnerIDs=" + partnerIDs + ", channel=" + channel + ", payType=" + payType + ", orderNo=" + orderNo + ", tradeNo=" + tradeNo + ", amount="
				+ amount + ", account=" + account + ", deviceID=" + deviceID + ", pkgName=" + pkgName + ", product=" + product + ", productDesc=" + productDesc + ", remark=" + remark + ", serialNo="
				+ serialNo + ", yeeOrAliPaySignContent=" + yeeOrAliPaySignContent + ", yeeOrAliPaySign=" + yeeOrAliPaySign + ", developSignContent=" + developSignContent + ", requestID=" + requestID
				+ ", accountId=" + accountId + ", developUserSign=" + developUserSign + ", time=" + time + ", sdkChannel=" + sdkChannel + ", returnUrl=" + returnUrl + ", serviceCatalog=" + serviceCatalog
				+ ", urlver=" + urlver + ", deviceType=" + deviceType + ", phoneNum=" + phoneNum + ", bankPayEntity=" + bankPayEntity + ", sdkVersion=" + sdkVersion + ", userIP=" + userIP + ", clientPass="
				+ (clientPass == null ? null : "***") + ", reservedInfor=" + reservedInfor + ", orderTime=" + orderTime + ", tradeTime=" + tradeTime + "]";
	}

}
