package com.huawei.cloudplus.common.interfaces;

/**
 * 支付错误回调: 返回true表示由调用方显示错误对话框
 */
public interface ICallback {

    /** 密码错误 */
    public boolean passwordErrorCallback();

    /** 短信验证码错误 */
    public boolean smsErrorCallback();

}
