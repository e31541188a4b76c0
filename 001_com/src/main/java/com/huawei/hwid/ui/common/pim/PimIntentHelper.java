/*
 * Fetches the user's profile for the current account and turns the reply into an Intent for a
 * target activity. runPimRequest sends a GetUserInfoRequest under the activity's account name,
 * shows a progress dialog, and hands the reply to PimTransferCallback, which calls buildPimIntent
 * with the result bundle. buildPimIntent puts this device's entry, the user info fields and copies
 * of the account entries into extras, then sets the class name and attaches the account.
 */
package com.huawei.hwid.ui.common.pim;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwid.core.datatype.DeviceInfo;
import com.huawei.hwid.core.datatype.UserAccountInfo;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.GetUserInfoRequest;
import com.huawei.hwid.core.util.RequestHelper;
import com.huawei.hwid.ui.common.BaseActivity;

import java.util.List;

public class PimIntentHelper
{
  BaseActivity activity;

  public PimIntentHelper(BaseActivity activity)
  {
    this.activity = activity;
  }

  public Intent buildPimIntent(Bundle bundle, Account account, String className)
  {
    Intent intent = new Intent();
    UserInfo userInfo = (UserInfo)bundle.getParcelable("userInfo");
    // userInfo, devices and accounts are used without null checks, so the bundle must carry
    // userInfo, devicesInfo and accountsInfo.
    List devices = bundle.getParcelableArrayList("devicesInfo");
    DeviceInfo newDeviceInfo = new DeviceInfo();
    String deviceId = RequestHelper.getDeviceId(this.activity);
    int deviceCount = devices.size();
    int i = 0;
    DeviceInfo deviceInfo;
    // Use the entry of this device, or an empty one if no entry matches
    while (true)
    {
      if (i >= deviceCount)
      {
        deviceInfo = newDeviceInfo;
        break;
      }
      deviceInfo = (DeviceInfo)devices.get(i);
      if (deviceId.equals(deviceInfo.getDeviceID()))
      {
        break;
      }
      i++;
    }
    // A fresh entry, or a match when the local ID is itself empty, is filled with the local device
    // ID, type and model; its alias stays unset.
    if (TextUtils.isEmpty(deviceInfo.getDeviceID()))
    {
      deviceInfo.setDeviceID(deviceId);
      deviceInfo.setDeviceType(RequestHelper.getDeviceType(this.activity));
      deviceInfo.setTerminalType(RequestHelper.getDeviceModel());
    }
    intent.putExtra("deviceAliasName", deviceInfo.getDeviceAliasName());
    intent.putExtra("deviceID", deviceInfo.getDeviceID());
    intent.putExtra("terminalType", deviceInfo.getTerminalType());
    intent.putExtra("deviceType", deviceInfo.getDeviceType());
    intent.putExtra("nickName", userInfo.getNickName());
    intent.putExtra("gender", userInfo.getGender());
    intent.putExtra("birthDate", userInfo.getBirthDate());
    intent.putExtra("nationalCode", userInfo.getNationalCode());
    List accounts = bundle.getParcelableArrayList("accountsInfo");
    int accountCount = accounts.size();
    // Each copy keeps only state, type and account, so the extra holds new objects instead of the
    // bundle's entries. An empty list gives an empty array.
    UserAccountInfo[] accountInfos = new UserAccountInfo[accountCount];
    for (int m = 0; m < accountCount; m++)
      accountInfos[m] = new UserAccountInfo();
    for (int n = 0; n < accountCount; n++)
    {
      accountInfos[n].setAccountState(((UserAccountInfo)accounts.get(n)).getAccountState());
      accountInfos[n].setAccountType(((UserAccountInfo)accounts.get(n)).getAccountType());
      accountInfos[n].setUserAccount(((UserAccountInfo)accounts.get(n)).getUserAccount());
    }
    intent.putExtra("accountList", accountInfos);
    intent.setClassName(this.activity, className);
    intent.putExtra("account", account);
    return intent;
  }

  public void runPimRequest(String userId, String queryRange)
  {
    Bundle bundle = new Bundle();
    // The bundle passed to the request starts empty.
    GetUserInfoRequest request = new GetUserInfoRequest(this.activity, userId, queryRange, bundle);
    RequestSender.sendRequest(this.activity, request, this.activity.getAccountName(),
        this.activity.wrapCallback(new PimTransferCallback(this, this.activity, request)));
    this.activity.showProgressDialog((String) null);
  }
}
