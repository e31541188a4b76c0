/*
 * Handles the result of a device-unbind request for the settings screen. Success closes the
 * screen. A failure with "isRequestSuccess" set dismisses the progress dialog and checks the
 * returned error code. For 70002013 it clears the login state and device alias for the current
 * account and refreshes the bind state; any other code closes the screen. Base failure handling
 * runs last.
 */
package com.huawei.hwid.ui.common.setting;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hwid.core.device.DeviceAliasHelper;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.ui.common.BaseLoginCallback;

class DeviceUnbindCallback extends BaseLoginCallback {

    final PIMSettings settings;


    public DeviceUnbindCallback(PIMSettings settings, Context context, BaseRequest request) {
        super(settings, context);
        this.settings = settings;
    }


    @Override
    public void onSuccess(Bundle resultBundle) {
        super.onSuccess(resultBundle);
        settings.finish();
    }

    @Override
    public void onFail(Bundle resultBundle) {
        String isRequestSuccess = "isRequestSuccess";
        boolean isSuccess = resultBundle.getBoolean(isRequestSuccess, false);
        if (isSuccess) {
            ErrorStatus errorStatus =resultBundle.getParcelable("requestError");
            settings.dismissProgressDialog();
            // 用户未绑定该设备
            if (70002013 == errorStatus.getErrorCode()) {
                LoginStateManager.getInstance(settings).clearLoginState(settings.getAccountName(), "com.huawei.hwid");
                LogUtil.log("PIMSettings", "USER_NOT_BIND_DEVICE");
                new DeviceAliasHelper(settings).clearDeviceAlias(settings.getAccountName(),
                        settings.deviceInfo.getDeviceAliasName());

                // The screen stays open in this branch so that it can show the refreshed bind
                // state.
                settings.refreshBindState();
            } else {
                settings.finish();
            }
        }
        super.onFail(resultBundle);
    }

}
