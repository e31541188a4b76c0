/*
 * Static bridges from an Activity to the application-wide event dispatchers. Each method casts the
 * activity's Application to PayApplication, gets the account, pay or report dispatcher from it,
 * and either registers a listener or fires an event. Because the dispatchers belong to the
 * application, a listener registered from one activity receives events fired from any other
 * activity. The cast throws ClassCastException if the application is of another type.
 */
package com.huawei.cloudplus.common.util;

import android.app.Activity;

import com.huawei.android.hwpay.PayApplication;
import com.huawei.cloudplus.biz.bank.bean.BankPayEntity;
import com.huawei.cloudplus.common.bean.AccountEvent;
import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.bean.PayEvent;
import com.huawei.cloudplus.common.bean.ReportEntity;
import com.huawei.cloudplus.common.bean.ReportEvent;
import com.huawei.cloudplus.common.interfaces.IReportListener;

public class EventUtil
{
    /** 
     * 
     * 设置监听接口
     * 
     * @param act
     * @param activityToken
     * @param initParams
     */
    public static void setAccountListener(Activity act, String activityToken, InitParams initParams)
    {
        PayApplication application = (PayApplication) act.getApplication();
        // A new listener is built from initParams on every call and registered under the token,
        // replacing any listener already there.
        application.getAccountEvent().addAccountListener(activityToken, AccountListenerFactory.createAccountListener(initParams));
    }

    /** 
     * 
     * 触发监听事件
     * 
     * @param act
     * @param accountEvent
     * @param card
     */
    public static void onAccountEvent(Activity act, AccountEvent accountEvent, BankPayEntity card)
    {
        PayApplication application = (PayApplication) act.getApplication();
        application.getAccountEvent().triggerAccountEvent(accountEvent, card);
    }

    /** 
     * 
     * 触发监听事件
     * 
     * @param act
     * @param payEvent
     * @param reportEntity
     */
    public static void onPayEvent(Activity act, PayEvent payEvent, ReportEntity reportEntity)
    {
        PayApplication application = (PayApplication) act.getApplication();
        application.getPayEvent().triggerPayEvent(payEvent, reportEntity);
    }

    public static void setReportListener(Activity act, String activityToken, IReportListener reportListener)
    {
        PayApplication application = (PayApplication) act.getApplication();
        // Report listeners are registered through the dispatcher's addAccountListener method and
        // keyed by activity token.
        application.getReportEvent().addAccountListener(activityToken, reportListener);
    }

    public static void onReportEvent(Activity act, ReportEvent reportEvent)
    {
        PayApplication application = (PayApplication) act.getApplication();
        application.getReportEvent().triggerReportEvent(reportEvent);
    }

}
