/*
 * Validates the nickname field on the settings screen. Losing focus while isNickNameEmpty reports
 * true shows an error and disables save. Each text change clears the error, then either disables
 * save again or copies the trimmed text into the user info and lets the screen decide the save
 * button's state.
 */
package com.huawei.hwid.ui.common.setting;

import android.view.View;
import android.widget.TextView;

import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.watcher.BaseFocusWatcher;

class NicknameInputWatcher extends BaseFocusWatcher {

    final PIMSettings settings;


    NicknameInputWatcher(PIMSettings settings, TextView valueText) {
        super(valueText);
        this.settings = settings;
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            String errmsg = settings
                    .getString(ResourceUtils.getStringId(settings, "CS_input_exist_invalid_blank"));
            if (settings.isNickNameEmpty()) {
                settings.nickNameInput.setError(errmsg);
                settings.saveButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // The error is cleared first, so it only reappears on the next loss of focus.
        settings.nickNameInput.setError(null);
        if (settings.isNickNameEmpty()) {
            settings.saveButton.setEnabled(false);
        } else {
            final String nickName = settings.nickNameInput.getText().toString().trim();
            settings.userInfo.setNickName(nickName);
            settings.updateSaveButton();
        }
    }
}
