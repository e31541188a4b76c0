/*
 * Subclasses implement onComplete. RequestThread posts it to the main looper and skips it when the
 * handler is null.
 */
package com.huawei.cloudservice.opensdk;

import android.os.Bundle;

/**
 * Result of an open-API request (read it with OutReturn), on the main thread.
 */
public abstract class ResReqHandler {
    public abstract void onComplete(Bundle result);
}
