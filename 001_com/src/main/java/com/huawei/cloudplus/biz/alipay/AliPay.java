/*
 * Runs one Alipay payment and reports its outcome. enterPay hands a signed order string to
 * MobileSecurePayer, and the result comes back to mHandler under code 1. sendAliPayResultDate then
 * parses that result; on status 9000 it stores the order, amount and success in fields and sends a
 * payReport request, whose outcome returns to the same handler as REPOR_OK or REPOR_ERROR. Those
 * report branches read the fields saved earlier, so sendAliPayResultDate must have run first.
 * Every path closes the shared progress dialog. It then either finishes a PayResult, when a pid is
 * set and report_id matches, or sets a result on the activity and finishes it; other statuses go
 * through returnMsg.
 */
package com.huawei.cloudplus.biz.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.PayResult;
import com.huawei.cloudplus.common.constant.Pages;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用支付宝支付
 */

public class AliPay {

    private static final String TAG = AliPay.class.getSimpleName();// 日志标签

    /**
     * Shared with the caller: this class reads request data from it and writes currentPage, and
     * its temp object supplies the dialog helper, the pid and the list of pay types.
     */
    InitParams initParams;

    /**
     * Message codes handed to TradeServerThread for the payReport outcome; they must differ from
     * 1, which mHandler uses for the Alipay result itself.
     */
    private static final int REPOR_OK = 5;// 上报成功
    private static final int REPOR_ERROR = 6;// 上报失败

    private Activity activity = null;// 页面

    /**
     * orderID, errMsg and amount are filled only from a 9000 result in sendAliPayResultDate and
     * stay null otherwise; time is stamped on every result. mHandler's report branches and
     * returnMsg read them later.
     */
    private String orderID;
    private String errMsg;
    private String amount;
    private String time;

    /**
     * 构造器
     * 
     * @param activity
     * @param initParams
     */
    public AliPay(Activity activity, InitParams initParams) {
        super();
        this.activity = activity;
        this.initParams = initParams;
    }

    // 生成符合要求的订单号
    static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    // 签名类型：RSA
    String getSignType() {
        return "sign_type=\"RSA\"";
    }

    // 字符集编码：utf-8
    String getCharset() {
        return "charset=\"utf-8\"";
    }

    // 调用支付宝进行支付
    public void enterPay(String orderInfo, String strsign) {
        MobileSecurePayHelper mobile_spHelper = new MobileSecurePayHelper(
                activity, initParams);
        // If the secure pay component is not detected, nothing further happens here. Otherwise the
        // order gets its URL-encoded signature and sign type appended, e.g.
        // orderInfo&sign="abc"&sign_type="RSA".
        boolean isMobile_spExist = mobile_spHelper.detectMobile_sp();
        if (isMobile_spExist) {
            String sign = URLEncoder.encode(strsign);

            String info = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
                    + getSignType();

            MobileSecurePayer msp = new MobileSecurePayer();
            // The code 1 must match case 1 of mHandler, which receives the pay result. A false
            // return means a payment is already running or binding failed, so no result will
            // arrive and the dialog is closed here.
            boolean bRet = msp.pay(info, mHandler, 1, activity);

            if (!bRet) {
                Util.loge("enterPay", "bRet==false");

                initParams.temp.getDialogHelper().closeD();
            }

        }

    }

    /**
     * Set by AlipayBaseHelper before enterPay. If it is still -1 when a 9000 result is reported,
     * it becomes R.string.huaweipay_report, which both labels the progress dialog and selects the
     * PayResult path in the report branches.
     */
    public int report_id = -1;// 加载dialog的id

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Every code posted here carries a String: for code 1 the Alipay result or exception
            // text, and for REPOR_OK the text used as sign.
            String strRet = (String) msg.obj;

            Util.loge("AliPay.java中的mHandler", "msg.obj============= " + strRet);
            Util.loge("AliPay.java中的mHandler", "msg.what============= " + msg.what);

            String returnCode = "";

            switch (msg.what) {
            // Posted by MobileSecurePayer's worker thread. The page is reset and the dialog closed
            // before parsing, because parsing may open a new report dialog.
            case 1: { // 支付结果返回
                initParams.currentPage = Pages.DEFAULT_PAGE;
                initParams.temp.getDialogHelper().closeD();
                Util.loge("支付宝支付结果",
                        "(（resultStatus为6001：用户中途取消了支付操作）(9000代表成功))::" + strRet);
                sendAliPayResultDate(strRet);
                break;
            }
            case REPOR_OK:

                Bundle data = new Bundle();
                // returnCode is 0 only when a 9000 result set errMsg to success; msg.obj is passed
                // back to the caller as sign.
                if ("success".equals(errMsg))
                    returnCode = "0";
                else
                    returnCode = "-1";
                data.putString("returnCode", returnCode);
                data.putString("userName", initParams.getUserName());
                data.putString("orderID", orderID);
                data.putString("amount", amount);
                data.putString("errMsg", errMsg);
                data.putString("time", time);
                data.putString("requestId", initParams.getRequestId());
                String sign = (String) msg.obj;
                data.putString("sign", sign);

                initParams.temp.getDialogHelper().closeD();
                // When a pid is set and the dialog id is the default report id, the result goes
                // out through PayResult and the activity is not finished here.
                if (initParams.temp.getPid() != null
                        && report_id == R.string.huaweipay_report) {
                    PayResult payresult = new PayResult(activity,
                            initParams.temp.getPid(), initParams.getUserName(),
                            initParams.getRequestId(), initParams.getAmount(), time);
                    payresult.setReturnCode(returnCode);
                    payresult.setOrderID(orderID);
                    payresult.setSign(sign);
                    payresult.setErrMsg(errMsg);
                    payresult.finish();
                    return;
                }

                Intent intent2 = new Intent();
                // returnCode :-1：异常 0：成功 30000：取消
                Util.loge("AliPay.java中支付成功", "returnCode ： " + returnCode);
                intent2.putExtras(data);
                // A completed report finishes with RESULT_OK and the full bundle; the failure path
                // below uses RESULT_CANCELED.
                activity.setResult(Activity.RESULT_OK, intent2);
                activity.finish();

                break;
            case REPOR_ERROR:
                initParams.temp.getDialogHelper().closeD();
                // A failed report after a successful payment still becomes a success: REPOR_OK is
                // reposted with the text success as its sign, so the caller sees returnCode 0.
                if ("success".equals(errMsg)) {
                    // 支付成功
                    Message msg2 = mHandler.obtainMessage(REPOR_OK);
                    msg2.obj = "success";
                    mHandler.sendMessage(msg2);
                    return;
                }

                returnCode = "-1";
                Util.loge("AliPay.java中支付失败", "returnCode ： " + returnCode);

                // 支付失败
                if (initParams.temp.getPid() != null
                        && report_id == R.string.huaweipay_report) {
                    PayResult payresult = new PayResult(activity,
                            initParams.temp.getPid(), initParams.getUserName(),
                            initParams.getRequestId(), initParams.getAmount(), time);
                    payresult.setReturnCode(returnCode);
                    payresult.setOrderID(orderID);
                    payresult.setErrMsg(errMsg);
                    payresult.finish();
                    return;
                }

                // Unlike the success bundle, this one leaves out orderID, errMsg and sign, and it
                // takes amount from initParams rather than from the Alipay result.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // returnCode :-1：异常 0：成功 30000：取消
                bundle.putString("returnCode", returnCode);
                bundle.putString("userName", initParams.getUserName());
                bundle.putString("amount", initParams.getAmount());
                bundle.putString("time", time);
                bundle.putString("requestId", initParams.getRequestId());
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_CANCELED, intent);

                activity.finish();
                break;
            default:
                Util.logDetaile("AliPay", "AliPay default");
                break;
            }
            super.handleMessage(msg);
        }
    };

    // 支付宝支付结果
    public void sendAliPayResultDate(String stringRes) {

        // time is stamped before any check, so every later path, including returnMsg and the
        // report, uses the same value.
        time = Util.creatTime();

        // If the activity is already finishing, the result is dropped without closing dialogs or
        // reporting.
        if (activity.isFinishing()) {
            Util.logDetaile(TAG, "华为支付已退出");
            return;
        }

        // An empty result is treated as status 4000, which returnMsg maps to -1.
        if (Util.isNullorEmpty(stringRes)) {
            returnMsg("4000");
            return;
        }

        initParams.temp.getDialogHelper().closeD();
        // The raw result is split on ';' into key/value pairs. Each value keeps its enclosing
        // characters, which the following lines strip.
        JSONObject jsonRes = Util.string2JSON(stringRes, ";");
        String resultStatus = "4000";
        String result = "";
        try {
            resultStatus = jsonRes.getString("resultStatus");
            // Drops the first and last character, so a six-character value yields the four
            // characters inside.
            resultStatus = resultStatus.substring(1, resultStatus.length() - 1);
            if (resultStatus.equals("9000")) {
                result = jsonRes.getString("result");
                result = result.substring(1, result.length() - 1);
                // 第一步获取签名内容
                String signContent = "";
                // The signed content is the result up to, but not including, &sign_type=; it is
                // sent to the server together with the sign.
                int iSignContentEnd = result.indexOf("&sign_type=");
                signContent = result.substring(0, iSignContentEnd);
                // 第二步获sign
                // 第三部获各种业务信息
                JSONObject jsonResul = Util.string2JSON(result, "&");
                String sign = jsonResul.getString("sign");
                sign = sign.replace("\"", "");
                String total_fee = jsonResul.getString("total_fee");
                total_fee = total_fee.replace("\"", "");
                String out_trade_no = jsonResul.getString("out_trade_no");
                out_trade_no = out_trade_no.replace("\"", "");
                String body = jsonResul.getString("body");
                body = body.replace("\"", "");
                String subject = jsonResul.getString("subject");
                subject = subject.replace("\"", "");

                // 赋值
                orderID = out_trade_no;
                amount = total_fee;
                errMsg = "success";
                // 拼接待签名数据
                HashMap<String, String> maBtemp = new HashMap<String, String>();
                maBtemp.put("userName", initParams.getUserName());
                maBtemp.put("orderID", out_trade_no);
                maBtemp.put("amount", total_fee);
                maBtemp.put("errMsg", errMsg);
                maBtemp.put("time", time);
                maBtemp.put("requestId", initParams.getRequestId());
                String noSign = Util.getSignData(maBtemp);

                if (report_id == -1) {
                    report_id = R.string.huaweipay_report;
                }
                // 发送支付结果到华为服务器

                initParams.temp.getDialogHelper().showProgressDia(activity,
                        R.string.huaweipay_purse, report_id, false, false);
                PayEntity payentity = new PayEntity();
                payentity.setServerServiceName("payReport");
                payentity.setEnvironment(initParams.getEnvironment());
                payentity.setUserName(initParams.getUserName());
                payentity.setUserID(initParams.getUserID());
                payentity.setApplicationID(initParams.getApplicationID());
                payentity.setPartnerIDs(initParams.getPartnerIDs());
                payentity
                        .setChannel("AliPay");
                payentity.setPayType("5");
                payentity.setOrderNo(out_trade_no);
                payentity.setTradeNo(null);
                if (initParams.getAccountInfo() != null) {
                    payentity.setAccountId(initParams.getAccountInfo()
                            .getAccountId());
                }
                payentity.setAmount(amount);
                payentity.setDeviceID(Util.getDeviceIDorMacAddress(activity));
                payentity.setPkgName(initParams.getPackageName());// 获取调用本
                // sdk的包名
                payentity
                        .setProduct(subject);
                payentity.setProductDesc(body);
                payentity.setRemark(errMsg);
                // The serial number is the device id followed by a fresh timestamp.
                payentity.setSerialNo(Util.getDeviceIDorMacAddress(activity)
                        + Util.creatTime());
                payentity.setYeeOrAliPaySignContent(signContent); // 签名需要的内容
                payentity.setYeeOrAliPaySign(sign);
                payentity.setDevelopSignContent(noSign);
                payentity.setRequestID(initParams.getRequestId());
                payentity.setPhoneNum(Util.getPhoneNumber(activity));
                // Unlike the paySign request in AlipayBaseHelper, this one passes a null key.
                TradeServerThread payThread = new TradeServerThread(payentity,
                        null, mHandler, REPOR_OK, REPOR_ERROR);
                payThread.start();

                // Returning here skips returnMsg; the outcome is handled when the report thread
                // posts to mHandler.
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            resultStatus = "4000";
        }
        // Any status other than 9000 reaches here, e.g. 6001 when the user cancels.
        returnMsg(resultStatus);
    }

    /**
     * <p>
     * 函数名 : returnMsg
     * </p>
     * <p>
     * 函数功能说明 : 根据返回结果向请求的页面返回消息
     * </p>
     * <p>
     * 参数说明：
     * </p>
     * 
     * @param resultStatus 返回结果状态码
     */
    private void returnMsg(String resultStatus) {
        // Maps the status to the caller's code and decides whether to finish. 4000 gives -1 and
        // finishes; 4006 gives -1; 6001 gives 30000; 6002 gives 30005 and finishes. Any other
        // status leaves an empty code and does not finish.
        boolean isFinish = true;
        String aliPayPageRet = "";
        if ("4000".equals(resultStatus)) {
            aliPayPageRet = "-1";
        } else if ("4006".equals(resultStatus)) {
            isFinish = false;
            aliPayPageRet = "-1";
        } else if ("6001".equals(resultStatus)) {
            // 用户中途取消
            isFinish = false;
            aliPayPageRet = "30000";
        } else if ("6002".equals(resultStatus)) {
            aliPayPageRet = "30005";
        } else {
            isFinish = false;
        }
        // With fewer than two entries in paytype, the result is delivered whatever isFinish says:
        // through PayResult when a pid is set, otherwise by finishing the activity.
        if (initParams.temp.paytype.size() < 2) {
            if (initParams.temp.getPid() != null) {
                PayResult payresult = new PayResult(activity,
                        initParams.temp.getPid(), initParams.getUserName(),
                        initParams.getRequestId(), initParams.getAmount(),
                        time);
                payresult.setReturnCode(aliPayPageRet);
                payresult.setOrderID(orderID);
                payresult.setErrMsg(errMsg);
                payresult.finish();
                return;
            }

            setFinishActi(aliPayPageRet);
        }
        // With two or more pay types, only the finishing statuses close the activity; the others,
        // e.g. a 6001 cancel, leave it open.
        if (isFinish) {
            setFinishActi(aliPayPageRet);
            return;
        }

    }

    /**
     * <p>
     * 函数名 : setFinishActi
     * </p>
     * <p>
     * 函数功能说明 : 关闭当前页面，并向请求的页面发送消息
     * </p>
     * <p>
     * 参数说明：
     * </p>
     * 
     * @param aliPayPageRet 返回消息码
     */
    private void setFinishActi(String aliPayPageRet) {
        // Always sets RESULT_CANCELED, even when the code is empty. The amount comes from the
        // request, not from Alipay.
        Intent intent2 = new Intent();
        Bundle bundle = new Bundle();
        // returnCode :-1：异常 0：成功 30000：取消
        bundle.putString("returnCode", aliPayPageRet);
        bundle.putString("userName", initParams.getUserName());
        bundle.putString("amount", initParams.getAmount());
        bundle.putString("time", time);
        bundle.putString("requestId", initParams.getRequestId());
        intent2.putExtras(bundle);
        activity.setResult(Activity.RESULT_CANCELED, intent2);
        activity.finish();
    }
}
