/*
 * Serializable holder of the server's notice, FAQ and license texts and a string-to-string
 * dictionary. dicOs is stored and returned by reference, so callers look entries up in the map
 * itself, and changes made through the getter change this object. Because the map is a HashMap,
 * the whole object can be serialised.
 */
package com.huawei.cloudplus.common.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 系统信息(服务器字典 sysinfor): 公告, 常见问题, 用户协议和字典项(如 CustomerService, SupportedCredit, RCHGTIP)
 */
public class SystemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String notice;

    private String faq;

    private String license;

    private HashMap<String, String> dicOs;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public HashMap<String, String> getDicOs() {
        return dicOs;
    }

    public void setDicOs(HashMap<String, String> dicOs) {
        this.dicOs = dicOs;
    }
}
