/*
 * Starts an Alipay payment by first asking the trade server to sign the order. paySignCheck builds
 * a paySign request from InitParams and sends it on a TradeServerThread. The reply is handled by
 * paySignCheckThreadOk or paySignCheckThreadError. On success, the server's order number, merchant
 * number and notify URL are kept in fields, assembled into the order string by getOrderInfo, and
 * handed with the server signature to a new AliPay, which then takes over and reports the result
 * itself.
 */
package com.huawei.cloudplus.biz.alipay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;
import com.huawei.cloudplus.pay.BaseHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayBaseHelper extends BaseHelper {

    /**
     * Notify URL from the request, replaced by an empty string when null and sent as the return
     * URL.
     */
    public String url;

    private Activity activity;

    private InitParams initParams;

    // 商户码
    private String customerNumber = "";
    // 订单号
    private String orderID = "";
    // 回调地址
    private String notifyURL = "";

    /**
     * Copied into the AliPay object before enterPay; -1 lets AliPay pick its default report dialog
     * id.
     */
    public int report_id = -1;// 加载dialog的id

    public AlipayBaseHelper(Activity activity, InitParams initParams) {
        super(initParams);
        this.activity = activity;
        this.initParams = initParams;
    }

    @Override
    public void paySignCheck() {
        String fee = initParams.getAmount();// 金额
        String product = initParams.getProductName();// 商品
        String userName = initParams.getUserName();// 用户名
        String userID = initParams.getUserID();// 用户ID
        String applicationID = initParams.getApplicationID();// 应用ID
        String partnerID = initParams.getPartnerIDs();// 商户号
        String productDesc = initParams.getProductDesc();// 产品描述
        url = initParams.getNotifyUrl();
        if (url == null) {
            url = "";
        }
        String serviceCatalog = initParams.getServiceCatalog();// 产品分类
        String urlver = initParams.getUrlver();// 调用的接口版本

        // One timestamp serves as the request time and also sits inside the serial number, which
        // reads device id, time, an underscore, then the request id.
        String time = Util.creatTime();

        // 请求数据
        PayEntity payentity = new PayEntity();
        /* 服务器服务名 */
        payentity.setServerServiceName("paySign");
        /* 服务器环境 */
        payentity.setEnvironment(initParams.getEnvironment());
        /* 用户名 */
        payentity.setUserName(userName);
        /* 用户ID */
        payentity.setUserID(userID);
        /* 应用ID */
        payentity.setApplicationID(applicationID);
        /* 厂商ID */
        payentity.setPartnerIDs(partnerID);
        /* 设备ID */
        payentity.setDeviceID(Util.getDeviceIDorMacAddress(activity));
        /* 渠道 */
        payentity.setChannel("AliPay");

        /* 流水号 */
        payentity.setSerialNo(Util.getDeviceIDorMacAddress(activity) + time + "_"
                + initParams.getRequestId());

        /* 金额 */
        payentity.setAmount(fee);
        /* 商品名 */
        payentity.setProduct(product);
        /* 时间 */
        payentity.setTime(time);

        /* 产品描述 */
        payentity.setProductDesc(productDesc);

        /* 包名 */
        payentity.setPkgName(initParams.getPackageName());// 获取调用本
        // sdk的包名
        /* 渠道号 */
        payentity.setSdkChannel(initParams.getSdkChannel());
        /* 回调地址 */
        payentity.setReturnUrl(url);

        /* 产品分类 */
        payentity.setServiceCatalog(serviceCatalog);
        payentity.setUrlver(urlver);
        payentity.setExtReserved(initParams.getExtReserved());// 添加预留字段
        payentity.setDeviceType(initParams.getDeviceType());// 添加设备类别字段
        payentity.setPhoneNum(Util.getPhoneNumber(activity));
        // The account id is sent only when account info exists and its id is non-empty.
        if (this.initParams.getAccountInfo() != null) {
            if (!TextUtils.isEmpty(this.initParams.getAccountInfo()
                    .getAccountId())) {
                payentity.setAccountId(this.initParams.getAccountInfo()
                        .getAccountId());
            }
        }

        // Uses the SDK key held in temp; 10 and 11 are the message codes handed to the thread for
        // its outcome.
        TradeServerThread serverThread = new TradeServerThread(payentity,
                initParams.temp.getHuaweiSDKKey(), handler,
                10,
                11);
        serverThread.start();
    }

    @Override
    public void paySignCheckThreadError(Message msg) {
        // 隐藏进度条
        initParams.temp.getDialogHelper().closeD();
        // Error text containing Exception is treated as a connection failure; any other text is
        // shown as a signing failure.
        if (msg.obj.toString().indexOf("Exception") != -1) {
            initParams.temp.getDialogHelper().showConnectFail(activity, null);
        } else {
            // 弹出对话框
            initParams.temp.getDialogHelper().showfixedCommonDialog(
                    R.string.huaweipay_sign_fail,
                    activity);
        }
    }

    @Override
    public void paySignCheckThreadOk(Message msg) {
        try {
            // getString throws for any missing key, so a reply without orderID, customerNumber or
            // notifyURL falls into the catch and shows the signing failure, even when returnCode
            // is 0.
            JSONObject jsObject = new JSONObject(msg.obj.toString());
            String paySigreturnCode = jsObject.getString("returnCode");
            String str_paySigSign = jsObject.getString("sign");

            orderID = jsObject.getString("orderID");
            customerNumber = jsObject.getString("customerNumber");
            notifyURL = jsObject.getString("notifyURL");


            // The signature is stored before returnCode is checked, so temp holds it even when
            // signing failed.
            initParams.temp.setStr_paySigSign(str_paySigSign);
            if ("0".equals(paySigreturnCode)) {
                // Saves the current page in prepage before switching to ALIPAY_PAGE; AliPay resets
                // currentPage to DEFAULT_PAGE when the pay result arrives.
                initParams.temp.prepage = initParams.currentPage;
                initParams.currentPage = Pages.ALIPAY_PAGE;
                // 隐藏进度条
                initParams.temp.getDialogHelper().closeD();
                String str_OrderInfo = getOrderInfo();

                initParams.temp.setStr_OrderInfo(str_OrderInfo);
                AliPay aliPay = new AliPay(activity, initParams);

                // 加上需要加载dialog的id
                aliPay.report_id = report_id;
                aliPay.enterPay(str_OrderInfo, str_paySigSign);
            } else {

                initParams.temp.getDialogHelper().showfixedCommonDialog(
                        R.string.huaweipay_sign_fail,
                        activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            initParams.temp.getDialogHelper().showfixedCommonDialog(
                    R.string.huaweipay_sign_fail,
                    activity);
        }
    }

    /**
     * <p>
     * 函数名 : getOrderInfo
     * </p>
     * <p>
     * 函数功能说明 : 拼装支付宝的订单数据
     * </p>
     * <p>
     * 参数说明：
     * </p>
     * 
     * @return 拼装好的订单数据
     */
    String getOrderInfo() {
        // Reads fields that paySignCheckThreadOk has just set, so it must run after the reply is
        // parsed. Every value is wrapped in double quotes, and partner and seller are both the
        // merchant number. out_trade_no, total_fee, subject and body are the keys AliPay reads
        // back from a 9000 result and strips the quotes from.
        Map<String, String> maBtemp = new HashMap<String, String>();
        maBtemp.put("partner", "\"" + customerNumber + "\"");
        maBtemp.put("seller", "\"" + customerNumber + "\"");
        maBtemp.put("out_trade_no", "\"" + orderID + "\"");// orderID
        maBtemp.put("subject", "\"" + initParams.getProductName() + "\"");// 商品名称
        maBtemp.put("total_fee", "\"" + initParams.getAmount() + "\"");// 金额
        maBtemp.put("body", "\"" + initParams.getProductDesc() + "\"");// 商品描述
        maBtemp.put("notify_url", "\"" + notifyURL + "\"");

        String noSign = Util.getSignData(maBtemp);
        return noSign;
    }

    /**
     * Left empty: for this channel, the payReport request and its outcome are handled inside
     * AliPay.
     */
    @Override
    public void payResultReportFail(Message msg) {

    }

    @Override
    public void payResultReportSuccess(Message msg) {

    }

    @Override
    public void payResultReport(Message msg) {

    }

}
