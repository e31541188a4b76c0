/*
 * Collects the result of one payment and delivers it two ways in finish: as a JSON string stored
 * in HuaweiPayService.payInfo under pid, and as string extras on the activity's result Intent. The
 * constructor fixes the request fields, while returnCode, errMsg, orderID and sign are set
 * afterwards and must be set before finish, which serialises the fields at that moment.
 */
package com.huawei.cloudplus.common.bean;

import android.app.Activity;
import android.content.Intent;

import com.huawei.android.hwpay.service.HuaweiPayService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给调用方的支付结果。toString() 为 JSON 字符串(AIDL 调用方经 HuaweiPayService.payInfo 取得),
 * finish() 保存结果, 设置 Activity 的返回数据并结束 Activity。
 */
public class PayResult {

    private Activity activity;

    private String pid;

    private String returnCode;

    private String errMsg;

    private String userName;

    private String orderID;

    private String amount;

    private String time;

    private String requestId;

    private String sign;

    public PayResult(Activity activity, String pid, String userName, String requestId, String amount,
            String time) {
        this.activity = activity;
        this.pid = pid;
        this.userName = userName;
        this.requestId = requestId;
        this.amount = amount;
        this.time = time;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /** 错误信息取自字符串资源 */
    public void setErrMsg(int errMsgId) {
        // The resource is resolved at call time through the held activity.
        this.errMsg = activity.getString(errMsgId);
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 保存结果到 HuaweiPayService.payInfo (键为流程 pid), 同样的字段作为 Activity 的返回数据
     * (returnCode "0" 为 RESULT_OK, 否则 RESULT_CANCELED), 然后结束 Activity。
     */
    public void finish() {
        JSONObject json = toJson();
        // pid serves only as the key and is not written into the JSON itself.
        HuaweiPayService.payInfo.put(pid, json.toString());
        Intent data = new Intent();
        // Only keys present in the JSON become extras, so unset fields are missing from the Intent
        // too; each value is added as a String through optString.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.putExtra(key, json.optString(key));
        }
        // Any returnCode other than exactly "0", including null, gives RESULT_CANCELED.
        activity.setResult("0".equals(returnCode) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        activity.finish();
    }

    @Override
    public String toString() {
        // The JSON is rebuilt on every call, so it reflects fields set after construction.
        return toJson().toString();
    }

    /** 未设置的字段不出现在结果中 */
    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, which is how unset fields are left
            // out of the result.
            json.put("returnCode", returnCode);
            json.put("errMsg", errMsg);
            json.put("userName", userName);
            json.put("orderID", orderID);
            json.put("amount", amount);
            json.put("time", time);
            json.put("requestId", requestId);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
