/*
 * Holds one text message read from the inbox; -1 in id and receiveTime marks a value that was
 * never set.
 */
package com.huawei.cloudplus.common.sms;

public class Sms {

    //短信序号，如100
    public int id = -1;

    //短信接收时间
    public long receiveTime = -1;

    //短信内容
    public String body;

    @Override
    public String toString() {
        return "Sms [id=" + id + ", body=" + body + ", receiveTime=" + receiveTime + "]";
    }
}
