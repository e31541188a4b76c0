/*
 * One method, onCancel, whose boolean tells the caller whether cancelling was consumed.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 取消回调: 返回true表示已处理
 */
public interface ICancelListener {

    public boolean onCancel();

}
