/*
 * Routes the results of launched payment activities to subclass hooks and reports finished
 * payments to the server. onActivityResult picks a branch by request code and sends an error code
 * through sendErrorMessage when a result carries no extras. preYeepay turns one channel's result
 * extras into a ReportEntity stored on initParams. reportHuaweiCommon then copies that entity into
 * the protected fields, shows a progress dialog and submits the report task, plus a balance query
 * for recharges, to a two-thread pool. The report callback waits up to 20 seconds for the balance
 * query. Subclasses must set initParams before the reporting and AliPay paths run, since those
 * paths dereference it.
 */
package com.huawei.cloudplus.common.uiutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.alipay.AliPay;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEntity;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.ServerResponse;
import com.huawei.cloudplus.common.interfaces.IServerCallback;
import com.huawei.cloudplus.common.server.ThreadCreater;
import com.huawei.cloudplus.common.server.TradeServerThread;
import com.huawei.cloudplus.common.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class BaseActivity extends Activity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * returnCode, errMsg, time and orderID are copied from the ReportEntity by reportHuaweiCommon;
     * preYeepay also sets time.
     */
    protected String returnCode;

    protected String errMsg;

    /**
     * Set to "success" or "fail" by preYeepay, and it decides the ReportEntity's returnCode there.
     */
    protected String errMsgStr = "";

    protected String time;

    protected String orderID;

    /**
     * A new pool is created on each report call and shut down right after submission, so its
     * threads end once the submitted tasks finish.
     */
    private ExecutorService pool;

    protected ServerResponse serverResponse = new ServerResponse();

    /**
     * Holds the pending balance query. It stays null until a recharge report with an access token
     * starts one, and the report callback checks it for null.
     */
    private Future futureTwo = null;

    private Future futureOne = null;

    protected InitParams initParams;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Util.loge(TAG, new StringBuffer().append("resultCode = ").append(resultCode).append(" requestCode = ")
                .append(requestCode).append(" data = ").append(data).toString());
        // mBundle stays null when no Intent came back. Branches 100 and 200 ignore it, default
        // passes it on as it is, and the others check it.
        Bundle mBundle = null;
        if (data != null) {
            mBundle = data.getExtras();
        }
        switch (requestCode) {
        case 100:
            Util.loge("huaweiPayActivity.java", "统一 支付 " + resultCode);
            break;
        case 200:// 判断你装没装支付宝客户端的方法判断
            Util.loge(TAG, "安装...................");
            // The AliPay helper starts only if that package is installed; initParams.temp must
            // already hold the order info and its signature.
            if (Util.isMobile_spExist(this, "com.alipay.android.app")) {
                final AliPay aliPay = new AliPay(this, initParams);
                aliPay.enterPay(initParams.temp.getStr_OrderInfo(), initParams.temp.getStr_paySigSign());
            } else {
                sendErrorMessage("30000");
            }
            break;
        case 300:
            if (mBundle == null) {
                sendErrorMessage("30000");
            } else {
                yeepay(mBundle);
            }
            break;
        case 1000:// 统一模式 唯付
            if (mBundle == null) {
                sendErrorMessage("30099");
                break;
            }
            // A missing "result" extra reads as 1 and is treated as failure; only 0 leads to the
            // report.
            Util.loge(TAG, "unipay result" + mBundle.getInt("result", 1));
            if (mBundle.getInt("result", 1) == 0) {
                uniPayReport(mBundle);
            } else {
                sendErrorMessage("30000");
            }
            break;
        case 800:
            if (mBundle == null) {
                sendErrorMessage("30099");
            } else {
                // Because this case falls through into 801, a null bundle sends the error twice.
                // With a bundle, toDealRechargeMoneyResult runs first and then
                // toDealRechargeResult.
                toDealRechargeMoneyResult(mBundle);
            }
            // 不中断，继续执行充值方式选择页的处理
        case 801:
            Util.logDetaile(TAG, "充值方式选择页");
            if (mBundle == null) {
                sendErrorMessage("30099");
            } else {
                toDealRechargeResult(mBundle);
            }
            break;
        case 900:
            Util.logDetaile(TAG, "余额支付");
            if (mBundle == null) {
                sendErrorMessage("30099");
            } else {
                toDealPursePayResult(mBundle);
            }
            break;
        case 600:
            if (mBundle == null) {
                sendErrorMessage("30099");
            } else if (mBundle.getInt("resultCode", -1) == 0) {
                bestPayReport(mBundle);
            } else {
                sendErrorMessage("30000");
            }
            break;
        case 700:
            if (mBundle == null) {
                sendErrorMessage("30099");
            } else {
                toDealBankPayResult(mBundle);
                Util.loge(TAG, "bankpay result  " + mBundle.getSerializable("reportEntity"));
            }
            break;
        default:
            Util.logDetaile(TAG, "onActivityResult default");
            // defaultMethod can receive a null bundle when no Intent came back.
            defaultMethod(mBundle);
            break;
        }

        // The superclass handler runs after every branch, including those that only sent an error.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false and sends an error when hmac is missing. Otherwise it builds and stores a
     * ReportEntity and returns true. The signed content joins returnCode, customerNumber,
     * requestId, amount, appId, errMsg and time with '$'. For example, 0, C1, R9, 1.00, A, ok and
     * T give "0$C1$R9$1.00$A$ok$T". A missing extra appears as the text "null", because
     * StringBuilder appends null that way.
     */
    protected boolean preYeepay(Bundle mBundle) {
        // These locals hide the fields of the same names; of them, only time is copied back to its
        // field.
        String returnCode = mBundle.getString("returnCode");
        String customerNumber = mBundle.getString("customerNumber");
        String requestId = mBundle.getString("requestId"); // 支付订单号
        String amount = mBundle.getString("amount");
        String appId = mBundle.getString("appId");
        String errMsg = mBundle.getString("errMsg");
        String time = mBundle.getString("time");
        String hmac = mBundle.getString("hmac");// 签名字符串 mHmac
        String externalId = mBundle.getString("externalId");
        boolean result;
        Util.logDetaile(TAG, new StringBuffer().append("易宝服务器返回：returnCode =").append(returnCode)
                .append(" customerNumber=").append(customerNumber).append(" requestId=").append(requestId)
                .append(" amount=").append(amount).append(" time=").append(time).append(" hmac=")
                .append(hmac).append(" externalId=").append(externalId).append(" errMsg=").append(errMsg).toString());
        if (hmac == null) {
            sendErrorMessage("30000");
            result = false;
        } else {
            // Any returnCode other than "0", including null, counts as failure, so the report's
            // returnCode becomes "-1".
            if ("0".equals(returnCode)) {
                errMsgStr = "success";
            } else {
                errMsgStr = "fail";
            }
            Util.loge(
                    TAG,
                    new StringBuffer().append("支付客户端参数值 userID=").append(initParams.getUserID()).append(" orderID=")
                            .append(orderID).append("  amount=").append(initParams.getAmount()).append(" pkgName=")
                            .append(initParams.getPackageName()).append(" productName=")
                            .append(initParams.getProductName()).append("errMsgStr= ").append(errMsgStr)
                            .append("requestID=").append(initParams.getRequestId()).append("productDesc=")
                            .append(initParams.getProductDesc()).toString());
            this.time = time;
            StringBuilder sb = new StringBuilder();
            sb.append(returnCode).append("$");
            sb.append(customerNumber).append("$");
            sb.append(requestId).append("$");
            sb.append(amount).append("$");
            sb.append(appId).append("$");
            sb.append(errMsg).append("$");
            sb.append(time);
            String yeeOrAliPaySignContent = sb.toString();
            ReportEntity reportEntity = new ReportEntity();
            reportEntity.setErrMsg(errMsgStr);
            reportEntity.setReturnCode("success".equals(errMsgStr) ? "0" : "-1");
            reportEntity.setOrderNo(requestId);
            reportEntity.setTradeNo(externalId);
            reportEntity.setYeeOrAliPaySign(hmac);
            reportEntity.setYeeOrAliPaySignContent(yeeOrAliPaySignContent);
            // This replaces any ReportEntity set earlier, which reportHuaweiCommon and
            // getReportThread read later.
            initParams.setReportEntity(reportEntity);
            result = true;
        }
        return result;
    }

    protected abstract void yeepay(Bundle mBundle);

    protected abstract void sendErrorMessage(String err);

    protected abstract void uniPayReport(Bundle mBundle);

    protected abstract void toDealRechargeResult(Bundle mBundle);

    protected abstract void toDealRechargeMoneyResult(Bundle mBundle);

    protected abstract void toDealPursePayResult(Bundle mBundle);

    protected abstract void bestPayReport(Bundle mBundle);

    protected abstract void toDealBankPayResult(Bundle mBundle);

    protected abstract void defaultMethod(Bundle mBundle);

    protected void reportHuaweiCommon(String payType, String channle, Handler huaweiPayHandler) {
        // -1 is the marker for a plain report with no recharge message.
        reportHuaweiCommon(payType, channle, huaweiPayHandler, -1);
    }

    /**
     * recharge is a string resource id for the dialog message. At -1 the dialog uses
     * huaweipay_report. Any other value marks the call as a recharge, which starts a balance query
     * when an access token exists. Nothing happens while the activity is finishing.
     * initParams.getReportEntity() must be non-null.
     */
    protected void reportHuaweiCommon(String payType, String channel, Handler huaweiPayHandler,
            int recharge) {
        boolean isRecharge = false;
        if (recharge == -1) {
            recharge = R.string.huaweipay_report;
        } else {
            isRecharge = true;
        }
        if (!isFinishing()) {
            initParams.temp.getDialogHelper().showProgressDia(this, R.string.huaweipay_purse, recharge, false,
                    false);
            Util.logDetaile(TAG, "recharge " + isRecharge + " reportEntity " + initParams.getReportEntity());
            // The fields must be set before the report task is built, because getReportThread
            // signs with this time field.
            time = Util.getLongTime(initParams.getReportEntity().getTradeTime());
            orderID = initParams.getReportEntity().getOrderNo();
            returnCode = initParams.getReportEntity().getReturnCode();
            errMsg = initParams.getReportEntity().getErrMsg();
            pool = Executors.newFixedThreadPool(2);
            if (isRecharge && initParams.getAccountInfo() != null
                    && !TextUtils.isEmpty(initParams.getAccountInfo().getAccessToken())) {
                // The balance query is submitted before the report; with two pool threads both run
                // at the same time.
                futureTwo = pool.submit(new ThreadCreater(this, initParams).getHwPurseMoney(serverResponse));
            }
            futureOne = pool.submit(getReportThread(payType, channel, huaweiPayHandler));
            // shutdown does not cancel submitted tasks; it only stops the pool from taking new
            // ones.
            pool.shutdown();
        }
    }

    /**
     * Builds the payReport request from initParams and the current ReportEntity. The returned
     * Thread is handed to the pool and run as a Runnable, never started on its own.
     */
    private Thread getReportThread(String payType, String channel, Handler huaweiPayHandler) {
        PayEntity payEntity = new PayEntity();
        payEntity.setServerServiceName("payReport");
        payEntity.setEnvironment(initParams.getEnvironment());
        payEntity.setUserName(initParams.getUserName());
        payEntity.setUserID(initParams.getUserID());
        payEntity.setApplicationID(initParams.getApplicationID());
        payEntity.setPartnerIDs(initParams.getPartnerIDs());
        payEntity.setChannel(channel);
        payEntity.setPayType(payType);
        payEntity.setOrderNo(initParams.getReportEntity().getOrderNo());
        payEntity.setTradeNo(initParams.getReportEntity().getTradeNo());
        payEntity.setTradeTime(initParams.getReportEntity().getTradeTime());
        payEntity.setOrderTime(initParams.getReportEntity().getOrderTime());
        payEntity.setAmount(initParams.getAmount());
        // Without account info the request simply carries no account id.
        if (initParams.getAccountInfo() != null) {
            payEntity.setAccountId(initParams.getAccountInfo().getAccountId());
        }
        String yaSign = initParams.getReportEntity().getYeeOrAliPaySign();
        if (TextUtils.isEmpty(yaSign)) {
            yaSign = "nosign";// 为空时传固定值
        }
        payEntity.setYeeOrAliPaySign(yaSign);
        String yaContent = initParams.getReportEntity().getYeeOrAliPaySignContent();
        if (TextUtils.isEmpty(yaContent)) {
            yaContent = "noContent";// 为空时传固定值
        }
        payEntity.setYeeOrAliPaySignContent(yaContent);
        payEntity.setPhoneNum(Util.getPhoneNumber(this));
        payEntity.setDeviceID(Util.getDeviceID(this));
        payEntity.setPkgName(initParams.getPackageName());
        payEntity.setProduct(initParams.getProductName());
        payEntity.setProductDesc(initParams.getProductDesc());
        // The serial number joins the device id or MAC address from Util with Util.creatTime() and
        // no separator.
        payEntity.setSerialNo(new StringBuilder().append(Util.getDeviceIDorMacAddress(this))
                .append(Util.creatTime()).toString());
        // This uses the time field set in reportHuaweiCommon from the trade time, not the raw
        // trade time.
        payEntity.setDevelopSignContent(getDeveloperSignContent(initParams.getReportEntity().getOrderNo(),
                initParams.getReportEntity().getErrMsg(), time));
        payEntity.setRequestID(initParams.getRequestId());
        return new TradeServerThread(payEntity, null, huaweiPayHandler,
                1, 2, new IServerCallback() {

                    @Override
                    public boolean onSucess(String msg) {
                        // Blocks this report thread for up to 20000 ms so the balance query can
                        // finish first. An interrupt, a failure or a timeout is only printed, and
                        // false is returned either way.
                        if (futureTwo != null) {
                            try {
                                Util.logDetaile(TAG, "等待余额结果中");
                                futureTwo.get(20000L, TimeUnit.MILLISECONDS);
                                Util.logDetaile(TAG, "等待余额结果后");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onError(String msg) {
                        return false;
                    }

                });
    }

    /**
     * Puts six values, userName, orderID, amount, errMsg, time and requestId, into a map and
     * returns what Util.getSignData builds from them. Null values are kept, since HashMap accepts
     * nulls.
     */
    protected String getDeveloperSignContent(String orderId, String errMsg, String time) {
        Map<String, String> paramsa = new HashMap<String, String>();
        paramsa.put("userName", initParams.getUserName());
        paramsa.put("orderID", orderId);
        paramsa.put("amount", initParams.getAmount());
        paramsa.put("errMsg", errMsg);
        paramsa.put("time", time);
        paramsa.put("requestId", initParams.getRequestId());
        String noSigna = Util.getSignData(paramsa);
        Util.logDetaile(TAG, noSigna);
        return noSigna;
    }
}
