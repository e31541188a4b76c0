/*
 * Shows a fixed screen: onCreate sets the title and layout, fills the intro text from the caller's
 * registerAppName extra, and gives the OK button a QuickLoginCancelListener that holds this
 * activity.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.BaseActivity;

/**
 * Quick registration found the phone's account and logged it in (layout cs_quick_login), for the
 * app named by registerAppName; "OK" answers 19.
 */
public class QuickLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_quick_login"));
        // setContentView must come before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(ResourceUtils.getLayoutId(this, "cs_quick_login"));
        ((TextView) findViewById(ResourceUtils.getId(this, "introduce_tv"))).setText(
                getString(ResourceUtils.getStringId(this, "CS_quickregister_login_intro"), getIntent().getStringExtra("registerAppName")));
        findViewById(ResourceUtils.getId(this, "ok_btn")).setOnClickListener(new QuickLoginCancelListener(this));
    }
}
