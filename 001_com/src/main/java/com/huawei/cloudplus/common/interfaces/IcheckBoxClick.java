/*
 * isShow decides whether the box appears; the other two report its checked state.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 复选框回调
 */
public interface IcheckBoxClick {

    /** 是否显示复选框 */
    public boolean isShow();

    public void isChecked();

    public void isNotChecked();

}
