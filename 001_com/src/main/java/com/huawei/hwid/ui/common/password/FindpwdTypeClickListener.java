/*
 * Confirm handler for the reset-type list. It passes the stored input and request type to
 * selectType, with the flag true only when the first row is checked.
 */
package com.huawei.hwid.ui.common.password;

import android.view.View;

class FindpwdTypeClickListener implements View.OnClickListener {
    final FindpwdTypeActivity activity;
    private final String input;
    private final int requestType;

    FindpwdTypeClickListener(FindpwdTypeActivity act, String s, int i) {
        this.activity = act;
        input = s;
        requestType = i;
    }

    @Override
    public void onClick(View view) {
        int i = activity.typeList.getCheckedItemPosition();
        boolean flag = false;
        // Any other position, including -1 for no checked row, leaves the flag false.
        if (i == 0) {
            flag = true;
        }
        activity.selectType(input, requestType, flag);
    }
}
