/*
 * Clears the stored upload records in HwIdConfigStore after a successful upload; a failure only
 * logs and leaves the records in place.
 */
package com.huawei.hwid.core.model.checkpwd;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.HwIdConfigStore;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.log.LogUtil;

/**
 * Result of an operation-log upload: once the server has the records, the kept copies go.
 */
class OpLogRequestCallback extends RequestHandler {
    OpLogRequestCallback(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // Calling super first writes the base class's log line before the stored records are
        // dropped.
        super.onSuccess(bundle);
        HwIdConfigStore.getInstance().setUploadLogInfos(null);
    }

    @Override
    public void onFail(Bundle bundle) {
        super.onFail(bundle);
        LogUtil.info("OpLogRequest", "upload failed, records kept for the next report");
    }
}
