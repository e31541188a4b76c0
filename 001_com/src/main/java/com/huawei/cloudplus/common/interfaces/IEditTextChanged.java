/*
 * EditTextUtil's watchers call it after every edit, passing the text before and after.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 输入框内容变化回调
 */
public interface IEditTextChanged {

    public void onTextChanged(String beforeText, String afterText);

}
