/*
 * Serializable holder for the fields of one card payment. Every field except hasBindCard is a
 * String, so a month such as "05" or a card number keeps its leading zeros exactly as entered. All
 * fields start as null or false and are set one by one through setters.
 */
package com.huawei.cloudplus.biz.bank.bean;

import java.io.Serializable;

/**
 * 银行卡支付信息: 一张银行卡(或已绑定的卡)的卡号、有效期、CVV2、手机号、短信验证码和绑定信息。
 * creditCardNumber 可以是掩码后的卡号; bindid 为空或"0"表示未绑定。
 */
public class BankPayEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 银行名称
    private String bankName;
    // 卡号
    private String creditCardNumber;
    // 有效期: 月
    private String month;
    // 有效期: 年
    private String year;
    private String cvv2;
    // 预留手机号
    private String telephone;
    // 短信验证码
    private String smsCode;
    // 绑定ID
    private String bindid;
    // 绑定有效期
    private String bindvalidthru;
    // 是否已绑卡
    private boolean hasBindCard;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getBindid() {
        return bindid;
    }

    public void setBindid(String bindid) {
        this.bindid = bindid;
    }

    public String getBindvalidthru() {
        return bindvalidthru;
    }

    public void setBindvalidthru(String bindvalidthru) {
        this.bindvalidthru = bindvalidthru;
    }

    /**
     * Boolean read through a get-prefixed accessor; it defaults to false until setHasBindCard is
     * called.
     */
    public boolean getHasBindCard() {
        return hasBindCard;
    }

    public void setHasBindCard(boolean hasBindCard) {
        this.hasBindCard = hasBindCard;
    }

    @Override
    public String toString() {
        // toString prints only the bank name, card number and binding fields; month, year, cvv2,
        // telephone and smsCode are left out of the text.
        return "BankPayEntity [bankName=" + bankName + ", creditCardNumber=" + creditCardNumber
                + ", bindid=" + bindid + ", bindvalidthru=" + bindvalidthru + ", hasBindCard="
                + hasBindCard + "]";
    }
}
