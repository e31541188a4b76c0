/*
 * One method per dialog button; LoadOtherApk's failure dialog implements both identically.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 对话框按钮点击回调
 */
public interface IButtonOnClick {

    public void positiveButtonClick();

    public void negativeButtonClick();

}
