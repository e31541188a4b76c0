/*
 * A no-argument callback for a tapped link; the implementer decides what follows.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 链接点击回调
 */
public interface ILinkOnClick {

    public void onClicked();

}
