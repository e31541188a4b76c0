/*
 * Declares only string constants that name payment-flow events such as button clicks and page
 * views, and each value is spelled exactly like its field name, so an event string can be matched
 * back to its constant by text. There are no methods or mutable state, and nothing needs calling
 * in any order.
 */
package com.huawei.cloudplus.common.constant;

/**
 * Every field is a public static final String set from a literal, which makes it a compile-time
 * constant that Java copies into each referencing class. A changed value therefore reaches only
 * classes recompiled afterwards.
 */
public class AnalyticsEvents {
    /**
     * Code that uses these constants sees only the string value, not the field name. Renaming a
     * field leaves the identifier unchanged, but editing the string changes it.
     */
    public static final String title_back           = "title_back";       // 标题退出按钮点击
    public static final String next_button          = "next_button";      // 下一步按钮点击
    public static final String accept_button        = "accept_button";    // 同意按钮点击
    public static final String unaccept_button      = "unaccept_button";  // 不同意按钮点击
    public static final String keyback              = "keyback";          // 标题手机物理键点击
    public static final String license_link         = "license_link";    // 手机支付协议超链接点击
    public static final String pay_button           = "pay_button";     //  支付按钮点击
    /**
     * This constant and recharge_money_button carry the same description but different strings, so
     * the two clicks stay separate identifiers.
     */
    public static final String recharge_button      = "recharge_button"; // 充值提交按钮点击
    public static final String repay_button         = "repay_button";   // 余额不足重新选择支付方式按钮
    public static final String pay_success_page     = "pay_success_page";   // 支付成功页面
    public static final String pay_fail_page        = "pay_fail_page";   // 支付失败页面
    /**
     * These two recharge result pages follow the pay_success_page and pay_fail_page pair, with
     * success and failure as two distinct identifiers rather than one value plus a flag.
     */
    public static final String recharge_success_page = "recharge_success_page";
    public static final String recharge_fail_page   = "recharge_fail_page";

    public static final String select_pay_page      = "select_pay_page";   // 选择支付方式页面
    public static final String mypurse_page         = "mypurse_page";   // 我的钱包页面
    public static final String alipay_button        = "alipay_button";  // 支付宝支付按钮点击
    public static final String mobilepay_button     = "mobilepay_button"; // 话费支付按钮点击
    public static final String smspay_button        = "smspay_button";    // 短信支付按钮点击
    public static final String creditpay_button     = "creditpay_button";    // 华为支付（信用卡支付）按钮点击
    public static final String gamepay_button       = "gamepay_button";     // 游戏支付 按钮点击
    public static final String hwpursepay_button    = "hwpursepay_button"; // 华为钱包支付 按钮点击
    public static final String otherpay_link        = "otherpay_link"; // 其他支付方式点击
    public static final String recharge_link        = "recharge_link";  // 充值链接点击
    public static final String cancel_button        = "cancel_button";  // 退出按钮点击
    public static final String recharge_select_page     = "recharge_select_page";   // 充值面额页面
    public static final String recharge_money_page      = "recharge_money_page";  // 自定义充值面额页面
    public static final String recharge_money_button    = "recharge_money_button";  // 充值提交按钮点击

    // creditpay
    public static final String creditpay_page       = "creditpay_page";     // 信用卡支付页面
    public static final String verifycode_button    = "verifycode_button";  // 信用卡安全验证点击
    public static final String forget_password      = "forget_password";    // 忘记密码点击
    public static final String sure_button          = "sure_button";        // 确定按钮点击
    public static final String customer_tele_button = "customer_tele_button"; // 客服电话按钮点击
    public static final String bind_button          = "bind_button";          // 绑定账号按钮点击
    public static final String unbind_button        = "unbind_button";          // 解绑账号按钮点击
    public static final String license_page         = "license_page";          // 手机支付协议点击
    public static final String bind_card_page       = "bind_card_page";       // 绑定信用卡信息页面
    /**
     * The field name and its value share the same spelling, so changing one without the other
     * would break the name-equals-value rule that the whole class keeps.
     */
    public static final String  samll_bind_card_page= "samll_bind_card_page";       // 绑定信用卡信息页面
    public static final String cvv2_note_button     = "cvv2_note_button"; // cvv2帮助点击
    /**
     * These card-flow page identifiers have no description, so their meaning rests only on their
     * strings.
     */
    public static final String bind_account_success_card_page = "bind_account_success_card_page";
    public static final String bind_account_fail_card_page = "bind_account_fail_card_page";
    public static final String unbind_pay_success_card_page = "unbind_pay_success_card_page";
    public static final String unbind_pay_fail_card_page = "unbind_pay_fail_card_page";
    public static final String unlogin_card_page = "unlogin_card_page";
    public static final String login_card_page = "login_card_page";
    public static final String sms_card_page = "sms_card_page";
    /**
     * This constant is distinct from title_back and keyback, so the three ways of leaving a screen
     * remain separate identifiers.
     */
    public static final String back_button = "back_button";                  // 用户点击返回

    public static final String  small_account_password_page = "small_account_password_page";
    public static final String  small_purse_page = "small_purse_page";

    /**
     * Only these four values begin with pay_170, so a prefix match on the string picks out exactly
     * this group.
     */
    public static final String pay_170                  = "pay_170"; //170传统支付
    public static final String pay_170_recharge         = "pay_170_recharge"; //170充值
    public static final String pay_170_purse_pay        = "pay_170_purse_pay";//170钱包支付
    public static final String pay_170_credit_pay       = "pay_170_credit_pay";//170信用卡支付

}
