package com.huawei.hwid.core.model.checkpwd;

/**
 * 校验的使用场景
 */
public enum VerifyScene {
    /**
     * 帐号登录及注册
     */
    REGISTER_LOGIN,

    /**
     * 帐号校验及注册
     */
    REGISTER_VERIFY,

    /**
     * 账号找回密码
     */
    FINDPASSWORD_VERIFY;
}
