/*
 * Shows a finished quick registration. onCreate reads the huaweiid, password and ori_phoneNum
 * extras into fields and puts the first two on screen. Both buttons get listeners that are given
 * this activity, so they can reach those fields.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * The account a quick registration made (layout cs_quick_register_confirm): its name and initial
 * password; "start" answers 19, "change password" opens the quick reset (request 25).
 */
public class QuickRegisterConfirmActivity extends BaseActivity {
    String huaweiId;

    String password;

    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_quickregister_regsucc"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_quick_register_confirm"));
        // A missing extra gives null, and setText(null) leaves that text view empty.
        huaweiId = getIntent().getStringExtra("huaweiid");
        password = getIntent().getStringExtra("password");
        // The original phone number is only stored, not displayed.
        phoneNumber = getIntent().getStringExtra("ori_phoneNum");
        ((TextView) findViewById(ResourceUtils.getId(this, "quickregister_hwid_tv"))).setText(huaweiId);
        ((TextView) findViewById(ResourceUtils.getId(this, "quickregister_showpswd_tv"))).setText(password);
        findViewById(ResourceUtils.getId(this, "start_use_btn")).setOnClickListener(new QuickRegisterConfirmClickListener(this));
        findViewById(ResourceUtils.getId(this, "change_password_btn")).setOnClickListener(new QuickResetPasswordClickListener(this));
    }
}
