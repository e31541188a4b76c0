/*
 * Holds one entry of a card BIN table as mutable fields that are filled through the setters and
 * read back through the getters. No setter checks its value, so any String field may be null and
 * the length may be any int. toString prints every field in one line, with null fields shown as
 * "null".
 */
package com.huawei.cloudplus.common.bean;

/**
 * 卡BIN表中的一条: 银行、卡名、卡号前缀、卡类型和卡号长度
 */
public class BankCardInfo {

    // 银行代码
    private String bank_code;

    // 银行名称
    private String bank_name;

    // 卡名称
    private String card_name;

    // 卡BIN(卡号前缀)
    private String card_no;

    // 卡类型
    private String card_type;

    // 卡类型名称
    private String card_type_name;

    // 卡号长度, <=0 表示未知
    private int legth;

    // 其他信息: "0", "" 或 "ERROR"
    private String other_info;

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getcard_type() {
        return card_type;
    }

    public void setcard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public void setCard_type_name(String card_type_name) {
        this.card_type_name = card_type_name;
    }

    /**
     * A new object returns 0 here because the int field defaults to 0, which the field's own rule
     * treats as an unknown length.
     */
    public int getlegth() {
        return legth;
    }

    public void setlegth(int legth) {
        this.legth = legth;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    @Override
    public String toString() {
        // Plain string concatenation puts every field in the text, including the card BIN, so
        // anything that logs this string also records that prefix.
        return "BankCardInfo [bank_code=" + bank_code + ", bank_name=" + bank_name + ", card_name=" + card_name + ", card_no=" + card_no + ", card_type=" + card_type + ", card_type_name=" + card_type_name + ", legth=" + legth + ", other_info=" + other_info + "]";
    }
}
