/*
 * Callback pair through which account SDK calls, such as the background-service request and the
 * password check, report back.
 */
package com.huawei.cloudservice;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

/**
 * Result of an account SDK call: the result bundle, or the error.
 */
public interface CloudRequestHandler {
    void onFinish(Bundle bundle);

    void onError(ErrorStatus error);
}
