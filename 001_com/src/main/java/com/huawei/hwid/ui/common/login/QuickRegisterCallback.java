/*
 * Reacts to a request result on behalf of the quick-register activity. On success it copies the
 * activity's prepared request data into its register request and sends that request as a
 * foreground request, using the activity's handler and tag. If the data is empty, it posts message
 * 9 to that handler instead of sending. On failure it closes the progress dialog and shows a
 * no-network dialog built from string resources.
 */
package com.huawei.hwid.ui.common.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.core.util.RequestSource;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.helper.handler.RequestHandler;

class QuickRegisterCallback extends RequestHandler {
    final QuickRegisterActivity quickRegisterActivity;

    @Override
    public void onSuccess(Bundle data) {
        this.quickRegisterActivity.registerRequest.setRequestData(this.quickRegisterActivity.requestData);
        // The check runs after setRequestData, so it tests the value just copied in.
        if (TextUtils.isEmpty(this.quickRegisterActivity.registerRequest.getRequestData())) {
            this.quickRegisterActivity.handler.sendEmptyMessage(9);
            return;
        }
        this.quickRegisterActivity.registerRequest.sendRequest(this.quickRegisterActivity.handler, this.quickRegisterActivity.requestTag, -999, RequestSource.FROMFOREGROUND);
    }

    @Override
    public void onFail(Bundle data) {
        this.quickRegisterActivity.dismissProgressDialog();
        QuickRegisterActivity.createNoNetworkDialog(this.quickRegisterActivity, this.quickRegisterActivity.context, ResourceUtils.getStringId(this.quickRegisterActivity, "CS_no_network_content"), ResourceUtils.getStringId(this.quickRegisterActivity, "CS_no_network_title")).show();
    }

    QuickRegisterCallback(QuickRegisterActivity this$0, Context context) {
        super(context);
        this.quickRegisterActivity = this$0;
    }
}
