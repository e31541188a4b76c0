/*
 * Base for the reset steps that start a next step and wait for it; a RESULT_OK from that step is
 * passed back down the chain, so each step in turn closes back to the first caller.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Intent;

import com.huawei.hwid.ui.common.BaseActivity;

/**
 * A step of the forgot-password screens: the next step is started for a result, and a password
 * reset there (RESULT_OK) closes this step with RESULT_OK too, back to the log-in screen.
 */
class ResetStepActivity extends BaseActivity {
    static final int REQUEST_NEXT_STEP = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancel, leave this step open so the user can choose again.
        if (requestCode == REQUEST_NEXT_STEP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
