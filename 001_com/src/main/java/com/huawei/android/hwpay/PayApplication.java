/*
 * Application subclass that creates one each of the pay, account and report event dispatchers when
 * the process's application object is built, and hands them out through getters. Components that
 * reach this object through the application context therefore share the same dispatcher instances
 * for the life of the process; onCreate only calls the superclass.
 */
package com.huawei.android.hwpay;

import android.app.Application;

import com.huawei.cloudplus.common.util.AccountEventDispatcher;
import com.huawei.cloudplus.common.util.PayEventDispatcher;
import com.huawei.cloudplus.common.util.ReportEventDispatcher;

/**
 * app和sdk通信的消息队列自定义对象
 *
 */
public class PayApplication extends Application {

    PayEventDispatcher payEvent = new PayEventDispatcher();

    AccountEventDispatcher accountEvent = new AccountEventDispatcher();

    ReportEventDispatcher reportEvent = new ReportEventDispatcher();

    @Override
    public void onCreate() {

        super.onCreate();

    }

    public PayEventDispatcher getPayEvent() {

        return payEvent;
    }

    public AccountEventDispatcher getAccountEvent() {

        return accountEvent;
    }

    public ReportEventDispatcher getReportEvent() {

        return reportEvent;
    }
}
