package com.huawei.hwid.api.common.request;

import android.content.Context;

import com.huawei.cloudservice.opensdk.ResReqHandler;

/**
 * Description: 请求启动器。
 * 
 */
public class RequestStarter {
    /**
     * 启动OpenSDK请求
     *  
     * @param context
     *            上下文对象
     * @param helper
     *            cloud session helper.
     * @param handler
     *            结果处理回调对象
     */
    public static void startRequest(Context context, CloudSessionHelper helper,
            ResReqHandler handler) {
        (new RequestThread(context, helper, handler)).start();
    }
}
