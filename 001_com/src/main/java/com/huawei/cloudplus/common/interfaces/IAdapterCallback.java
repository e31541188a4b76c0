/*
 * Receives the clicked row's position together with its card number and bank name.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 列表项点击回调
 */
public interface IAdapterCallback {

    public void onClicked(int position, String cardNo, String bankName);

}
