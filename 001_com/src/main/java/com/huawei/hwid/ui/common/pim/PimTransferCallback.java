/*
 * Handles the reply to the user info request that PimIntentHelper.runPimRequest sends. On success
 * it hides the progress dialog, saves the returned account entries for the activity's site, starts
 * the intent built by buildPimIntent and finishes the current activity. On failure it shows a
 * no-network toast and finishes only when the bundle flags isRequestSuccess, and the base failure
 * handling runs in both cases.
 */
package com.huawei.hwid.ui.common.pim;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.model.request.BaseRequest;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.core.log.LogUtil;
import com.huawei.hwid.ui.common.BaseActivity;
import com.huawei.hwid.ui.common.BaseLoginCallback;
import com.huawei.hwid.ui.common.CommonUiUtils;

import java.util.ArrayList;

class PimTransferCallback extends BaseLoginCallback
{
  final PimIntentHelper helper;

  public PimTransferCallback(PimIntentHelper helper, BaseActivity activity, BaseRequest request)
  {
    // The activity serves as both arguments of the base callback; the request is not kept.
    super(activity, activity);
    this.helper = helper;
  }

  @Override
  public void onSuccess(Bundle bundle)
  {
    super.onSuccess(bundle);
    this.helper.activity.dismissProgressDialog();
    ArrayList accountsInfo = bundle.getParcelableArrayList("accountsInfo");
    HwAccountFactory.saveUserAccountInfos(this.helper.activity, accountsInfo, this.helper.activity.getSiteId());
    Intent intent = this.helper.buildPimIntent(bundle, null, null);
    this.helper.activity.startActivity(intent);
    this.helper.activity.finish();
  }

  @Override
  public void onFail(Bundle bundle)
  {
    // isRequestSuccess defaults to false, so a bundle without it skips the toast and only reaches
    // super.onFail.
    if (bundle.getBoolean("isRequestSuccess", false))
    {
      LogUtil.e("RequestUserInfoTask", "goto PIM error !error = " + (ErrorStatus)bundle.getParcelable("requestError") + "++++");
      this.helper.activity.dismissProgressDialog();
      BaseActivity activity = this.helper.activity;
      String message = this.helper.activity.getString(ResourceUtils.getStringId(this.helper.activity, "CS_no_network_content"));
      CommonUiUtils.showToast(activity, message, 0);
      this.helper.activity.finish();
    }
    super.onFail(bundle);
  }
}
