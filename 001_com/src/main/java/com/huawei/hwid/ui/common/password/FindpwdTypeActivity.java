/*
 * Offers the two ways to reset for the account passed on by the first step, and starts the chosen
 * one. The list holds the e-mail row and then the phone row, in single-choice mode. The Next
 * button's FindpwdTypeClickListener is given the account and REQUEST_NEXT_STEP and calls
 * selectType. ResetStepActivity turns the result of that step into this screen's own RESULT_OK.
 */
package com.huawei.hwid.ui.common.password;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huawei.hwid.core.util.ResourceUtils;

/**
 * Forgot password, step 2: reset through a security e-mail address (row 0) or a security phone
 * number (row 1) of the account (extra "userAccount"). RESULT_OK once the password was reset.
 */
public class FindpwdTypeActivity extends ResetStepActivity {
    ListView typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceUtils.getStringId(this, "CS_reset_pwd_step2"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_reset_pwd_type"));
        typeList = (ListView) findViewById(ResourceUtils.getId(this, "reset_pwd_type_lostview"));
        typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        typeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                new String[] {getString(ResourceUtils.getStringId(this, "CS_findpwdbyemail")),
                        getString(ResourceUtils.getStringId(this, "CS_findpwdbyphonenumbertitle"))}));
        // Only the exact string "1" in the e-mail flag preselects the e-mail row (0); a missing
        // flag or any other value, such as "0", preselects the phone row (1).
        typeList.setItemChecked("1".equals(getIntent().getStringExtra("acctSecurityEmailFlag")) ? 0 : 1, true);
        findViewById(ResourceUtils.getId(this, "btn_next")).setOnClickListener(
                new FindpwdTypeClickListener(this, getIntent().getStringExtra("userAccount"), REQUEST_NEXT_STEP));
    }

    /**
     * requestType must be REQUEST_NEXT_STEP for a successful reset further on to close this
     * screen, since ResetStepActivity checks that code.
     */
    void selectType(String input, int requestType, boolean byEmail) {
        Intent intent = new Intent(this, byEmail ? FindpwdbyEmailActivity.class : FindpwdbyPhonenumberActivity.class);
        intent.putExtra("userAccount", input);
        startActivityForResult(intent, requestType);
    }
}
