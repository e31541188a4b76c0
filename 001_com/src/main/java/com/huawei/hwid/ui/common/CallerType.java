/*
 * Index 0, FromApp, is also the default when the extra is absent.
 */
package com.huawei.hwid.ui.common;

/**
 * Who started an account screen; the ordinal travels in the Intent extra
 * "StartCheckLoginPasswordWay", so the order stays.
 */
public enum CallerType {
    FromApp,
    FromHwIDAccountManagerActivity
}
