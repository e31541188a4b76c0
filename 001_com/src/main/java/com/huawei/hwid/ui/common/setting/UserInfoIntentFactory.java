/*
 * Builds the intent for the user-info flow. It ignores the account and operation type it is given
 * and passes the activity's own account and the PIMSettings class name to the base builder.
 */
package com.huawei.hwid.ui.common.setting;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwid.ui.common.BaseActivity;
import com.huawei.hwid.ui.common.pim.PimIntentHelper;

class UserInfoIntentFactory extends PimIntentHelper {

    final RequestUserInfoActivity activity;


    UserInfoIntentFactory(RequestUserInfoActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public Intent buildPimIntent(Bundle mbundle, Account account, String operatetype) {
        return super.buildPimIntent(mbundle, activity.account, PIMSettings.class.getName());
    }
}
