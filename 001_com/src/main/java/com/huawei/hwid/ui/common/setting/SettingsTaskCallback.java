/*
 * Handles the result of a settings request whose follow-up depends on the type given at
 * construction. Type 1 closes the settings screen, type 13 sends the device info for the current
 * user id, and any other type does nothing extra.
 */
package com.huawei.hwid.ui.common.setting;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.ui.common.BaseLoginCallback;

class SettingsTaskCallback extends BaseLoginCallback {

    final PIMSettings settings;
    private int type;


    public SettingsTaskCallback(PIMSettings settings, Context context, BaseRequest request, int type) {
        super(settings, context);
        this.settings = settings;
        this.type = type;
    }


    @Override
    public void onSuccess(Bundle resultBundle) {
        super.onSuccess(resultBundle);
        if (1 == type) {
            settings.finish();
        } else if (13 == type) {
            settings.updateDeviceInfo(settings.getAccountUserId(), settings.deviceInfo);
        }
    }

    @Override
    public void onFail(Bundle resultBundle) {
        String isRequestSuccess = "isRequestSuccess";
        boolean isSuccess = resultBundle.getBoolean(isRequestSuccess, false);
        if (isSuccess) {
            // Reuses the success path with a null bundle, so the base onSuccess runs before the
            // base onFail.
            onSuccess(null);
        }
        super.onFail(resultBundle);
    }
}
