/*
 * Declares ICC ID, IMSI, operator and state queries that each take an int, plus getSimCount and a
 * sendMessage call taking two PendingIntents.
 */
package com.huawei.hwid.core.sim;

import android.app.PendingIntent;

public interface SimService {
    String getIccId(int i);

    String getImsi(int i);

    int getSimCount();

    String getSimOperator(int i);

    int getSimState(int i);

    void sendMessage(String str, String str2, String str3, PendingIntent pendingIntent, PendingIntent pendingIntent2, int i);
}
