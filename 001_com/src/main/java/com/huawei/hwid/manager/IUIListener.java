package com.huawei.hwid.manager;

/**
 * The screen a login callback reports to (given to LoginActivityCallback with its activity).
 */
public interface IUIListener {
}
