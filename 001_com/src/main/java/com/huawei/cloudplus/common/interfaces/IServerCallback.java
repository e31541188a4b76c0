/*
 * Two outcomes of a server request, each receiving the raw result string.
 */
package com.huawei.cloudplus.common.interfaces;

/**
 * 服务器请求结果回调: 返回true表示结果已处理, 不再发送Handler消息
 */
public interface IServerCallback {

    public boolean onSucess(String result);

    public boolean onError(String result);

}
