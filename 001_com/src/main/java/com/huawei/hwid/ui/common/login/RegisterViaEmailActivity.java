/*
 * Checks an e-mail address and a password as they are typed, then runs the site check, the
 * registration and the log-in through RegisterBaseActivity's senders. requestSiteId and login read
 * the email and encryptedPassword fields instead of the views, so those fields must be filled
 * before the calls. register takes the account and password as arguments instead.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.core.util.ResourceUtils;
import com.huawei.hwid.ui.common.customctrl.EmailAutoCompleteEditText;

/**
 * Registration by e-mail (layout cs_register_email): address and password, then the site, the
 * registration and the log-in with the new account.
 */
public class RegisterViaEmailActivity extends RegisterBaseActivity {
    EmailAutoCompleteEditText emailEdit;

    String email;

    String encryptedPassword;

    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(ResourceUtils.getStringId(this, "CS_register_email"), ResourceUtils.getDrawableId(this, "cs_actionbar_icon"));
        setContentView(ResourceUtils.getLayoutId(this, "cs_register_email"));
        // The cast gives the field its custom auto-complete type instead of a plain EditText.
        emailEdit = (EmailAutoCompleteEditText) findViewById(ResourceUtils.getId(this, "email_name"));
        passwordEdit = findViewById(ResourceUtils.getId(this, "email_password"));
        nextButton = findViewById(ResourceUtils.getId(this, "btn_next"));
        // The focus listener and the text watcher are given the fields and are not stored.
        new RegisterViaEmailFocusListener(this, emailEdit);
        new RegisterViaEmailTextWatcher(this, this, passwordEdit);
        ((CheckBox) findViewById(ResourceUtils.getId(this, "display_pwd")))
                .setOnCheckedChangeListener(new RegisterViaEmailCheckListener(this));
        nextButton.setOnClickListener(new RegisterViaEmailNextClickListener(this));
        updateNextButtonState();
    }

    /** Next needs a valid e-mail address and a password of at least 6 characters. */
    void updateNextButtonState() {
        // Both conditions are checked on every call; a valid address with "12345" stays disabled
        // until a sixth character is typed.
        nextButton.setEnabled(AccountNameValidator.isValidEmail(emailEdit.getText().toString())
                && passwordEdit.getText().length() >= 6);
    }

    void requestSiteId() {
        sendSiteRequest(email, new RegisterViaEmailSiteHandler(this, this));
    }

    void register(String account, String encPassword, int siteId) {
        sendRegister(account, encPassword, siteId, new RegisterViaEmailRegisterHandler(this, this));
    }

    void login() {
        // Uses the encryptedPassword field rather than passwordEdit, so the log-in uses the value
        // stored earlier.
        sendLogin(email, encryptedPassword, new RegisterViaEmailLoginHandler(this, this, null));
    }
}
