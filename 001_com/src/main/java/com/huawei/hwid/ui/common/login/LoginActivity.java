/*
 * Full-screen log-in. The layout is set first so that initLoginViews can find the fields in the
 * decor view; the watchers are then attached to those fields, and the list's two rows are wired to
 * RegisterTypeItemClickListener.
 */
package com.huawei.hwid.ui.common.login;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huawei.hwid.core.util.ResourceUtils;

/**
 * The log-in screen (layout cs_login_activity) with its forgot-password / register list; other
 * apps start it for a result.
 */
public class LoginActivity extends LoginBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, replacing the base class's tag for this screen.
        logTag = "LoginActivity";
        setContentView(ResourceUtils.getLayoutId(this, "cs_login_activity"));
        initLoginViews(getWindow().getDecorView());
        new UsernameFocusWatcher(this, usernameEdit);
        new LoginTextWatcher(this, this, passwordEdit);
        // row 0 forgot password, row 1 register (RegisterTypeItemClickListener)
        ListView registerReset = (ListView) findViewById(ResourceUtils.getId(this, "listview_register_reset"));
        // The order of this array fixes the positions the item listener receives.
        registerReset.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] {
                getString(ResourceUtils.getStringId(this, "CS_forget_password")),
                getString(ResourceUtils.getStringId(this, "CS_register_now"))}));
        registerReset.setOnItemClickListener(new RegisterTypeItemClickListener(this));
    }

    void updateLoginButton() {
        // Same rule as LoginDialog.refreshInputState: the button is enabled only while canLogin
        // holds.
        loginButton.setEnabled(canLogin());
    }
}
