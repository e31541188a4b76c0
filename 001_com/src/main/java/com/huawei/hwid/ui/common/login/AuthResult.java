/*
 * Holds the outcome of one authentication attempt and turns it into a Bundle for the caller, keyed
 * as "completed", "authAccount", "accountType" and "authtoken".
 */
package com.huawei.hwid.ui.common.login;

import android.os.Bundle;

public class AuthResult {
    boolean completed = false;

    String authAccount = "";

    String accountType = "com.huawei.hwid";

    String authToken = "";

    AuthResult() {
        
    }
    
    AuthResult(boolean completed, String authAccount, String accountType, String authToken) {
        this.completed = completed;
        this.authAccount = authAccount;
        this.accountType = accountType;
        this.authToken = authToken;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("completed", completed);
        // The account fields are written only on success, so a failed result carries nothing but
        // completed=false.
        if (completed) {
            bundle.putString("authAccount", authAccount);
            bundle.putString("accountType", accountType);
            bundle.putString("authtoken", authToken);
        }
        return bundle;
    }
}
